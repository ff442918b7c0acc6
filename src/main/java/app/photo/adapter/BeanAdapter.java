package app.photo.adapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the deserializers the config loaders register for their beans. They read every field
 * by its JSON name instead of through Gson's reflection on the bean's fields, so the beans'
 * field names do not matter. A missing or null value reads as null, 0 or false.
 */
public abstract class BeanAdapter<T> implements JsonDeserializer<T> {

    /**
     * Reads one element of a JSON array.
     */
    protected interface ItemReader<E> {
        E read(JsonObject json);
    }

    private static JsonElement value(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element;
    }

    protected static String getString(JsonObject json, String name) {
        JsonElement element = value(json, name);
        return element == null ? null : element.getAsString();
    }

    protected static int getInt(JsonObject json, String name) {
        JsonElement element = value(json, name);
        return element == null ? 0 : element.getAsInt();
    }

    protected static long getLong(JsonObject json, String name) {
        JsonElement element = value(json, name);
        return element == null ? 0 : element.getAsLong();
    }

    protected static float getFloat(JsonObject json, String name) {
        JsonElement element = value(json, name);
        return element == null ? 0 : element.getAsFloat();
    }

    protected static boolean getBoolean(JsonObject json, String name) {
        JsonElement element = value(json, name);
        return element != null && element.getAsBoolean();
    }

    protected static JsonObject getObject(JsonObject json, String name) {
        JsonElement element = value(json, name);
        return element == null ? null : element.getAsJsonObject();
    }

    protected static List<String> getStringList(JsonObject json, String name) {
        JsonElement element = value(json, name);
        if (element == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (JsonElement item : element.getAsJsonArray()) {
            list.add(item.getAsString());
        }
        return list;
    }

    protected static <E> List<E> getList(JsonObject json, String name, ItemReader<E> reader) {
        JsonElement element = value(json, name);
        if (element == null) {
            return null;
        }
        JsonArray array = element.getAsJsonArray();
        List<E> list = new ArrayList<>(array.size());
        for (JsonElement item : array) {
            list.add(reader.read(item.getAsJsonObject()));
        }
        return list;
    }
}
