package app.ads;

import android.content.Context;

/**
 * The native ad of an ad group of type 7, shown when the user leaves the app.
 */
public class AppExitAdAgent extends NativeAdAgent {

    public AppExitAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, 7, admobId);
    }
}
