package com.prisario.appwall.model;

import app.wall.AppWallDataSource;

/**
 * A screen of the app wall told when a load of the gifts from the server begins and ends.
 */
public interface LoadStateListener extends AppWallDataSource.LoadListener {
}
