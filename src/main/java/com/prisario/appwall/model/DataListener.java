package com.prisario.appwall.model;

import app.wall.AppWallDataSource;

/**
 * A view or screen of the app wall told when the gifts changed.
 */
public interface DataListener extends AppWallDataSource.DataChangeListener {
}
