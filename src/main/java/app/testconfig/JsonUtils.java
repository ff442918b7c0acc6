package app.testconfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

    /**
     * A JSON array of objects as a list of cls, each object's keys read into the fields of the
     * same names.
     */
    public static <T> List<T> parseList(String json, Class<T> cls) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
