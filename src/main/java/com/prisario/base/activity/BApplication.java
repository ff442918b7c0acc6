package com.prisario.base.activity;

import android.app.Application;

/**
 * Base of the host app's Application. The app overrides attachBaseContext, onCreate and
 * onConfigurationChanged to set up its libraries; this class adds nothing of its own yet.
 */
public class BApplication extends Application {
}
