/*
 * Abstract BaseAd subtype that adds no behaviour and only passes construction on to BaseAd.
 */
package app.ads;

import android.content.Context;

public abstract class FullScreenAd  extends BaseAd{


    public FullScreenAd(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
    }
}
