/*
 * Turns content keys and category labels into display text. getLocalizedString looks a key up in a
 * JSON map of per-language tables, keyed by a code built from the system locale. getCategoryName
 * maps a fixed set of category labels to string resources. When no translation is found, both
 * return the input unchanged; an empty category yields an empty string.
 */
package app.editor.config;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.lb.library.LogUtils;

import java.util.Locale;

import app.resources.ResourceIds;

public abstract class LocaleUtils {

    /**
     * Builds the code from the system locale, not the app's own configuration. Only China adds
     * _CN, and Hong Kong and Taiwan share _TW, so zh-HK becomes zh_TW while en-US is plain en.
     * When the app-language setting is on, the code is forced to en whatever the locale.
     */
    public static String getLocalizedString(String key, JsonObject jsonMap) {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        StringBuilder lang = new StringBuilder();
        lang.append(locale.getLanguage());
        if (!TextUtils.isEmpty(locale.getCountry())) {
            if (locale.getCountry().equals("CN")) {
                lang.append("_CN");
            } else if (locale.getCountry().equals("HK") || locale.getCountry().equals("TW")) {
                lang.append("_TW");
            }
        }
        String code = lang.toString();
        if (AppConfig.getInstance().useAppLanguage()) {
            code = "en";
        }
        // If any step of the chained lookup fails, it logs the exception and returns the key
        // itself. A missing language table or key makes get return null, so the next call throws
        // and lands here.
        try {
            code = jsonMap.get(code).getAsJsonObject().get(key).getAsString();
        } catch (Exception e) {
            LogUtils.log("myLog", e.toString());
            code = key;
        }
        return code;
    }

    /**
     * Matches labels exactly and case-sensitively, including the spaced "New Year"; a label
     * outside the list falls to default and is returned unchanged instead of being looked up.
     */
    public static String getCategoryName(Context context, String category) {
        if (TextUtils.isEmpty(category)) {
            return "";
        }
        int resId=0;
        switch (category) {
            case "Flash":
                resId= ResourceIds.categoryFlash;
                break;
            case "Flower":
                resId= ResourceIds.categoryFlower;
                break;
            case "Food":
                resId= ResourceIds.categoryFood;
                break;
            case "Fruit":
                resId= ResourceIds.categoryFruit;
                break;
            case "Gradient":
                resId= ResourceIds.categoryGradient;
                break;
            case "Landscape":
                resId= ResourceIds.categoryLandscape;
                break;
            case "Magazine":
                resId= ResourceIds.categoryMagazine;
                break;
            case "Life":
                resId= ResourceIds.categoryLife;
                break;
            case "New Year":
                resId= ResourceIds.categoryNewYear;
                break;
            case "Other":
                resId= ResourceIds.categoryOther;
                break;
            case "Celebration":
                resId= ResourceIds.categoryCelebration;
                break;
            case "Animal":
                resId= ResourceIds.categoryAnimal;
                break;
            case "Bokeh":
                resId= ResourceIds.categoryBokeh;
                break;
            case "Building":
                resId= ResourceIds.categoryBuilding;
                break;
            case "Car":
                resId= ResourceIds.categoryCar;
                break;
            case "Christmas":
                resId= ResourceIds.categoryChristmas;
                break;
            case "Animation":
                resId= ResourceIds.categoryAnimation;
                break;
            case "Recent":
                resId= ResourceIds.categoryRecent;
                break;
            case "Season":
                resId= ResourceIds.categorySeason;
                break;
            case "Romantic":
                resId= ResourceIds.categoryRomantic;
                break;
            case "Wall":
                resId= ResourceIds.categoryWall;
                break;
            case "Sky":
                resId= ResourceIds.categorySky;
                break;
            case "Pattern":
                resId= ResourceIds.categoryPattern;
                break;
            default:
                return category;
        }
        return context.getString(resId);
    }
}
