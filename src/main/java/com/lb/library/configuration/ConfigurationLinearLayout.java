/*
 * Relays each configuration change the layout receives to at most one listener, after LinearLayout
 * has applied it; a later setter call replaces the listener, and null turns the relay off.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import configchange.ConfigurationChangeListener;

/**
 * LinearLayout that passes configuration changes it receives on to a listener, like
 * {@link ConfigurationFrameLayout}.
 */
public class ConfigurationLinearLayout extends LinearLayout {
    private ConfigurationChangeListener onConfigurationChangeListener;

    public ConfigurationLinearLayout(Context context) {
        super(context);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnConfigurationChangeListener(ConfigurationChangeListener listener) {
        this.onConfigurationChangeListener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The superclass runs first, so the listener is called after the layout has handled the
        // change.
        super.onConfigurationChanged(newConfig);
        // With no listener set, the change is handled by the superclass alone.
        if (onConfigurationChangeListener != null) {
            onConfigurationChangeListener.onViewConfigurationChanged(newConfig);
        }
    }
}
