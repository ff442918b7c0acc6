/*
 * Single check for whether an ad may be shown over a given Activity.
 */
package app.ads;

import android.app.Activity;

public interface AdShowable {

    boolean canShow(Activity activity);
}
