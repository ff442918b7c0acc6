package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import configchange.ConfigurationChangeListener;

/**
 * FrameLayout that passes configuration changes it receives on to a listener, so that a dialog
 * or other non-activity owner can react to rotation.
 */
public class ConfigurationFrameLayout extends FrameLayout {
    private ConfigurationChangeListener onConfigurationChangeListener;

    public ConfigurationFrameLayout(Context context) {
        super(context);
    }

    public ConfigurationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnConfigurationChangeListener(ConfigurationChangeListener listener) {
        this.onConfigurationChangeListener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (onConfigurationChangeListener != null) {
            onConfigurationChangeListener.onViewConfigurationChanged(newConfig);
        }
    }
}
