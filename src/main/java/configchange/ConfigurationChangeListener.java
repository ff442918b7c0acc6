package configchange;

import android.content.res.Configuration;

/**
 * Told when a view that watches the configuration sees it change (rotation, screen size, ...).
 */
public interface ConfigurationChangeListener {
    void onViewConfigurationChanged(Configuration newConfig);
}
