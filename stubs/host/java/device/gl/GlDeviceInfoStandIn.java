package device.gl;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * STAND-IN for the device's GPU (OpenGL ES 2), with GlStandIn, for the test host only (loaded by
 * src/test/resources/robolectric.properties): the device configuration reports OpenGL ES 2, as a
 * device with a GL driver does; the rest of Robolectric's activity manager stays as it is.
 */
@Implements(ActivityManager.class)
public class GlDeviceInfoStandIn extends ShadowActivityManager {

    @Implementation
    @Override
    protected ConfigurationInfo getDeviceConfigurationInfo() {
        ConfigurationInfo info = new ConfigurationInfo(super.getDeviceConfigurationInfo());
        info.reqGlEsVersion = 0x20000;
        return info;
    }
}
