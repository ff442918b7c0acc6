package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

/**
 * Chooses the language of the app's resources. The app gives a {@link LocaleProvider}: it tells
 * whether the app's own language (English, the language of the default resources) is wanted and
 * otherwise which locale to follow.
 */
public final class LocaleHelper {
    private static final LocaleHelper INSTANCE = new LocaleHelper();
    private static final Locale APP_LOCALE = Locale.ENGLISH;

    private static LocaleProvider provider;

    private LocaleHelper() {
    }

    public static LocaleHelper getInstance() {
        return INSTANCE;
    }

    public static void setProvider(LocaleProvider localeProvider) {
        provider = localeProvider;
    }

    /**
     * The first locale of the context's configuration, on every API level.
     */
    public static Locale getLocale(Context context) {
        return getLocale(context.getResources().getConfiguration());
    }

    private static Locale getLocale(Configuration configuration) {
        return ConfigurationCompat.getLocales(configuration).get(0);
    }

    /**
     * Puts the chosen locale into config and updates the context's resources with it. Without a
     * provider the configuration is left as the system made it.
     */
    public static void applyLocale(Context context, Configuration config) {
        if (provider == null) {
            return;
        }
        Locale locale = provider.isAppLanguage() ? APP_LOCALE : provider.getLocale();
        updateResources(context, config, locale);
    }

    /**
     * After the language choice changed: the application's and the activity's resources take the
     * app's own language, or else the system's language again, and the activity is recreated to
     * show it.
     */
    public static void refresh(Activity activity) {
        Locale locale = provider != null && provider.isAppLanguage()
                ? APP_LOCALE : getLocale(Resources.getSystem().getConfiguration());
        Context application = activity.getApplicationContext();
        updateResources(application, new Configuration(application.getResources().getConfiguration()), locale);
        updateResources(activity, new Configuration(activity.getResources().getConfiguration()), locale);
        activity.recreate();
    }

    private static void updateResources(Context context, Configuration config, Locale locale) {
        config.setLocale(locale);
        Resources resources = context.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * True when the app's resources are currently in Chinese.
     */
    public boolean isChinese() {
        return provider != null && !provider.isAppLanguage()
                && "zh".equals(provider.getLocale().getLanguage());
    }

    public interface LocaleProvider {
        /**
         * The locale to follow when the app's own language is not wanted.
         */
        Locale getLocale();

        boolean isAppLanguage();
    }
}
