package app.editor.config;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.lb.library.LogUtils;

import java.util.Locale;

import app.resources.ResourceIdsTwo;

public abstract class LocaleUtils {

    /**
     * Builds the lookup code from the system locale. zh-CN gives "zh_CN", zh-HK and zh-TW give
     * "zh_TW", and other countries are dropped, so en-US gives "en". Forced English overrides
     * this. A missing language, missing key or non-object entry throws and falls back to the key
     * itself.
     */
    public static String getLocalizedString(String key, JsonObject jsonMap) {
        // Reads the system configuration, not the app context's, so a per-app locale override is
        // ignored.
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
        try {
            code = jsonMap.get(code).getAsJsonObject().get(key).getAsString();
        } catch (Exception e) {
            LogUtils.log("myLog", e.toString());
            code = key;
        }
        return code;
    }

    /**
     * Category matching is exact and case-sensitive. Null or empty input gives "", and unknown
     * names are returned unchanged rather than translated.
     */
    public static String getCategoryName(Context context, String category) {
        if (TextUtils.isEmpty(category)) {
            return "";
        }
        // Every case assigns a real id and the default returns early, so getString never receives
        // 0.
        int resId=0;
        switch (category) {
            case "Flash":
                resId= ResourceIdsTwo.categoryFlash;
                break;
            case "Flower":
                resId= ResourceIdsTwo.categoryFlower;
                break;
            case "Food":
                resId= ResourceIdsTwo.categoryFood;
                break;
            case "Fruit":
                resId= ResourceIdsTwo.categoryFruit;
                break;
            case "Gradient":
                resId= ResourceIdsTwo.categoryGradient;
                break;
            case "Landscape":
                resId= ResourceIdsTwo.categoryLandscape;
                break;
            case "Magazine":
                resId= ResourceIdsTwo.categoryMagazine;
                break;
            case "Life":
                resId= ResourceIdsTwo.categoryLife;
                break;
            case "New Year":
                resId= ResourceIdsTwo.categoryNewYear;
                break;
            case "Other":
                resId= ResourceIdsTwo.categoryOther;
                break;
            case "Celebration":
                resId= ResourceIdsTwo.categoryCelebration;
                break;
            case "Animal":
                resId= ResourceIdsTwo.categoryAnimal;
                break;
            case "Bokeh":
                resId= ResourceIdsTwo.categoryBokeh;
                break;
            case "Building":
                resId= ResourceIdsTwo.categoryBuilding;
                break;
            case "Car":
                resId= ResourceIdsTwo.categoryCar;
                break;
            case "Christmas":
                resId= ResourceIdsTwo.categoryChristmas;
                break;
            case "Animation":
                resId= ResourceIdsTwo.categoryAnimation;
                break;
            case "Recent":
                resId= ResourceIdsTwo.categoryRecent;
                break;
            case "Season":
                resId= ResourceIdsTwo.categorySeason;
                break;
            case "Romantic":
                resId= ResourceIdsTwo.categoryRomantic;
                break;
            case "Wall":
                resId= ResourceIdsTwo.categoryWall;
                break;
            case "Sky":
                resId= ResourceIdsTwo.categorySky;
                break;
            case "Pattern":
                resId= ResourceIdsTwo.categoryPattern;
                break;
            default:
                return category;
        }
        return context.getString(resId);
    }
}
