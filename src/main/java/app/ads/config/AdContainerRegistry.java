/*
 * Keeps one static, app-wide list of ad container views and releases them on demand. register adds
 * a view only once, and unregister drops it. releaseAll walks a snapshot, so containers that
 * unregister themselves during release do not disturb the loop.
 */
package app.ads.config;

import android.view.View;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.adv.RectangleAdsContainer;

import java.util.ArrayList;
import java.util.List;

public abstract class AdContainerRegistry {

    public static final List<View> containers = new ArrayList<>();

    public static void register(View container) {
        if (!containers.contains(container)) {
            containers.add(container);
        }
    }

    public static void unregister(View container) {
        containers.remove(container);
    }

    public static void releaseAll() {
        // Iterate over a copy, release may unregister the container
        List<View> snapshot = new ArrayList<>(containers);
        for (View container : snapshot) {
            // Views of any other class get no call and stay in the list; only these three
            // container types are released.
            if (container instanceof BannerAdsContainer) {
                ((BannerAdsContainer) container).release();
            } else if (container instanceof NativeAdsContainer) {
                ((NativeAdsContainer) container).release();
            } else if (container instanceof RectangleAdsContainer) {
                ((RectangleAdsContainer) container).release();
            }
        }
    }
}
