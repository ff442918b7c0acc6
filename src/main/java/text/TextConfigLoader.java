package text;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisario.photoeditor.entity.TextConfig;
import com.lb.library.LogUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * The text panel's style presets (preview icon, font, text, background, border and shadow
 * colours), read from assets/text/text_config.json; an empty list when it can't be read.
 */
public class TextConfigLoader {
    private static final String FILE = "text/text_config.json";

    public static List<TextConfig> loadTextConfigs(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE), "UTF-8")) {
            List<TextConfig> list = new Gson().fromJson(reader, new TypeToken<List<TextConfig>>() {
            }.getType());
            if (list != null) {
                return list;
            }
        } catch (Exception e) {
            LogUtils.error("TextConfigLoader", e);
        }
        return new ArrayList<>();
    }
}
