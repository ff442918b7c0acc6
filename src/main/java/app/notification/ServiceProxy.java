/*
 * Wraps a remote service interface in a holder object. asInterface returns null when the binder is
 * null or cannot be turned into that interface.
 */
package app.notification;

import android.os.IBinder;

import app.aidl.IRemoteService;

public class ServiceProxy {

    public final IRemoteService service;

    public ServiceProxy(IRemoteService binder) {
        this.service = binder;
    }

    public static ServiceProxy asInterface(IBinder iBinder) {
        IRemoteService remoteService;
        if (iBinder == null) {
            remoteService = null;
        } else {
            remoteService = IRemoteService.Stub.asInterface(iBinder);
        }
        if (remoteService == null) {
            return null;
        } else {
            return new ServiceProxy(remoteService);
        }
    }
}
