package com.prisario.appwall.model;

import com.prisario.appwall.GiftEntity;

import java.util.List;

import app.wall.AppWallDataSource;
import giftfilter.GiftListFilter;

/**
 * The gifts as the gift screen lists them, read from the wall's data each time.
 */
public class GiftDataset {
    private final AppWallDataSource dataSource;

    public GiftDataset(AppWallDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * The gifts not installed here, in list order.
     */
    public List<GiftEntity> getEntities() {
        return dataSource.runQuery(new GiftListFilter());
    }

    /**
     * The screen is showing the gifts: a list that is missing or old is fetched again.
     */
    public void onShown() {
        dataSource.checkUpdate();
    }
}
