package app.testconfig;

import java.util.List;

import org.json.JSONArray;

/**
 * Each string becomes one array element, in list order.
 */
public abstract class JsonUtils {
    /**
     * 转为json数组
     */
    public static JSONArray toJsonArray(List<String> strList) {
        // The JSON array reflects the list's contents at the time of the call.
        return new JSONArray(strList);
    }

}
