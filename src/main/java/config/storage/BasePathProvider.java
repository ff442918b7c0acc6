package config.storage;

import com.google.gson.Gson;
import com.lb.library.StreamUtils;

import java.io.InputStream;

import config.OnlineConfigLoader;

/**
 * The version file of a config, loaded from the same three places as the config itself (online,
 * sdcard, assets); subclasses give its paths. Read as a ConfigVersion.
 */
public abstract class BasePathProvider extends OnlineConfigLoader {

    @Override
    public ConfigVersion parse(InputStream is) {
        return new Gson().fromJson(StreamUtils.readString(is), ConfigVersion.class);
    }
}
