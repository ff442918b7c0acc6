package app.activity;

/**
 * An activity that decides itself whether an app-open ad may cover it when the app comes back to
 * the foreground.
 */
public interface AdAwareActivity {

    boolean allowAppOpenAdShown();
}
