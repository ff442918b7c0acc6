/*
 * Holds the minimum gap between app-open ads, 30 seconds by default, and a filter that decides per
 * activity whether one may show. The filter object is final: addFilter and copyFrom only swap the
 * delegate inside it, so copyFrom shares the other config's delegate instead of wrapping its
 * filter.
 */
package app.ads.config;

import android.app.Activity;

import app.activity.AdAwareActivity;
import app.ads.AdShowable;
import com.lb.library.CollectionUtils;

import java.util.List;

public class AppOpenAdConfig {

    public long intervalMillis = 30 * 1000L;
    public final AppOpenAdFilter filter = new AppOpenAdFilter();

    public AppOpenAdFilter getFilter() {
        return filter;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    /**
     * An interval of zero or less turns the check off; with 30000 ms, an elapsed time of 29999
     * gives false and 30000 gives true.
     */
    public boolean isIntervalElapsed(long elapsed) {
        return intervalMillis <= 0 || elapsed >= intervalMillis;
    }

    @SuppressWarnings("UnusedReturnValue")
    public AppOpenAdConfig addFilter(AdShowable filter) {
        this.filter.setDelegate(filter);
        return this;
    }

    public void copyFrom(AppOpenAdConfig config) {
        this.intervalMillis = config.getIntervalMillis();
        this.filter.setDelegate(AppOpenAdFilter.unwrap(config.getFilter()));
    }

    public List<String> toDebugList() {
        return CollectionUtils.asList("appOpenAdTime:" + intervalMillis);
    }

    public static class AppOpenAdFilter implements AdShowable {

        public AdShowable delegate;

        /**
         * May return null, in which case copyFrom leaves this filter with no delegate.
         */
        public static AdShowable unwrap(AppOpenAdFilter filter) {
            return filter.delegate;
        }

        @Override
        public boolean canShow(Activity activity) {
            // Activities that know about ads decide for themselves
            if (activity instanceof AdAwareActivity) {
                return ((AdAwareActivity) activity).allowAppOpenAdShown();
            }
            // With no delegate set, activities that are not AdAwareActivity never get an app-open
            // ad.
            return delegate != null && delegate.canShow(activity);
        }

        public void setDelegate(AdShowable delegate) {
            this.delegate = delegate;
        }
    }
}
