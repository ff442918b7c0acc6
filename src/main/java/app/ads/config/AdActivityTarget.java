/*
 * Holds one activity Class as mutable config; the setter returns this for chaining, and copyFrom
 * overwrites this target's class with another target's.
 */
package app.ads.config;

public class AdActivityTarget {
    public Class activityClass;

    public Class getActivityClass() {
        return this.activityClass;
    }

    public AdActivityTarget setActivityClass(Class activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    public void copyFrom(AdActivityTarget o) {
        activityClass = o.getActivityClass();
    }
}
