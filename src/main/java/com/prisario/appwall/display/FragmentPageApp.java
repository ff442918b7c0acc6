/*
 * Shows the app wall's gifts in two grids, and setViewShown swaps between the grids, a progress
 * view and an empty view. onBindView builds both grids and adapters and fills them from a
 * GiftListFilter query, unless a load is running with nothing cached. It then registers for load
 * and data-change callbacks, which onDestroyView removes. Each refill runs the query again and
 * splits the result around the wall's stored start index.
 */
package com.prisario.appwall.display;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import app.wall.AppWallDataSource;

import giftfilter.GiftListFilter;

import com.prisario.adv.AdConstants;
import com.prisario.adv.AdvAnimIds;
import com.prisario.adv.AdvLayoutIds;
import com.prisario.adv.AdvStringIds;
import com.prisario.appwall.GiftAdapter;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import com.prisario.appwall.AppWallManager;

import wallprefs.WallPreferences;

public class FragmentPageApp extends FragmentGiftBase implements AppWallDataSource.LoadListener, AppWallDataSource.DataChangeListener {

    /**
     * For each of these values, setViewShown makes exactly one of content, progress and empty
     * visible.
     */
    private static final int SHOW_CONTENT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int SHOW_EMPTY = 3;

    private View mGridContentView;
    private View mGridContentFirstView;
    private View mGridContentSecondView;
    private View mProgressView;
    private View mEmptyView;

    private GridView mFirstGridView;
    private GiftAdapter mFirstAdapter;

    private GridView mSecondGridView;
    private GiftAdapter mSecondAdapter;

    /**
     * The start index is read on every call, so a changed value moves gifts between the grids at
     * the next refill.
     */
    private void fillGiftData(List<GiftEntity> list) {
        List<GiftEntity> firstList = new ArrayList<>();
        List<GiftEntity> secondList = new ArrayList<>();
        int wallIndex = WallPreferences.getStartIndex("wall");
        // The six gifts from the wall's start index go to the first grid, later ones to the second
        for (GiftEntity giftEntity : list) {
            // With wallIndex 10, index 12 goes to the first grid and 16 to the second, while 7 is
            // skipped because it falls below 10.
            if (giftEntity.getIndex() < wallIndex + 6) {
                if (giftEntity.getIndex() >= wallIndex) {
                    firstList.add(giftEntity);
                }
            } else {
                secondList.add(giftEntity);
            }
        }
        mFirstAdapter.setEntities(firstList);
        mSecondAdapter.setEntities(secondList);
        // The choice uses the whole query result, so if every gift sits below the start index,
        // content mode is chosen but setViewShown hides both grid sections.
        setViewShown(list.isEmpty() ? SHOW_EMPTY : SHOW_CONTENT);
    }

    @Override
    public void onLoadBegined() {
        if (!isDestroyed()) {
            // Grids that already hold gifts stay visible during a reload; the spinner shows only
            // when both are empty.
            setViewShown(mFirstAdapter.isEmpty() && mSecondAdapter.isEmpty() ? SHOW_PROGRESS : SHOW_CONTENT);
        }
    }

    @Override
    public void onLoadFinished() {
        if (!isDestroyed()) {
            List<GiftEntity> list = AppWallManager.getInstance().getDataSource().runQuery(new GiftListFilter());
            fillGiftData(list);
            // A finished load with an empty result also shows a toast.
            if (list.isEmpty()) {
                ToastUtil.show(mActivity, AdvStringIds.gift_load_failed);
            }
        }
    }

    @Override
    public int getViewLayoutId() {
        return AdvLayoutIds.fragment_gift_app;
    }

    @Override
    public void onDataChanged() {
        fillGiftData(AppWallManager.getInstance().getDataSource().runQuery(new GiftListFilter()));
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        mGridContentView = rootView.findViewById(AdConstants.gift_grid_content);
        mProgressView = rootView.findViewById(AdConstants.gift_progress);
        mEmptyView = rootView.findViewById(AdConstants.gift_empty);

        mGridContentFirstView = rootView.findViewById(AdConstants.grid_content_first);
        mGridContentSecondView = rootView.findViewById(AdConstants.grid_content_second);

        // Four columns in landscape and three in portrait, applied to both grids.
        int columnCount = ScreenMetrics.isLandscape(mActivity) ? 4 : 3;

        mFirstGridView = mGridContentView.findViewById(AdConstants.grid_first);
        mFirstGridView.setNumColumns(columnCount);
        mFirstAdapter = new GiftAdapter(mActivity);
        mFirstGridView.setAdapter(mFirstAdapter);

        mSecondGridView = mGridContentView.findViewById(AdConstants.grid_second);
        mSecondGridView.setNumColumns(columnCount);
        mSecondAdapter = new GiftAdapter(mActivity);
        mSecondGridView.setAdapter(mSecondAdapter);

        AppWallDataSource dataSource = AppWallManager.getInstance().getDataSource();
        List<GiftEntity> list = dataSource.runQuery(new GiftListFilter());
        // The spinner shows only while loading with nothing cached; cached gifts appear at once,
        // even during a load.
        if (dataSource.isLoading() && list.isEmpty()) {
            setViewShown(SHOW_PROGRESS);
        } else {
            fillGiftData(list);
        }
        // Registered after the first fill and removed in onDestroyView before the base class marks
        // the view destroyed.
        AppWallManager.getInstance().addLoadListener(this);
        AppWallManager.getInstance().addDataListener(this);
    }

    @Override
    public void onDestroyView() {
        AppWallManager.getInstance().removeLoadListener(this);
        AppWallManager.getInstance().removeDataListener(this);
        super.onDestroyView();
    }

    private void setViewShown(int showType) {
        mGridContentView.setVisibility(showType == SHOW_CONTENT ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(showType == SHOW_PROGRESS ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(showType == SHOW_EMPTY ? View.VISIBLE : View.GONE);
        // A grid section shows only in content mode and only when its own adapter has items, so
        // one half can hide while the other shows.
        mGridContentFirstView.setVisibility(showType == SHOW_CONTENT && !mFirstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mGridContentSecondView.setVisibility(showType == SHOW_CONTENT && !mSecondAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        // The animation is cleared on every call and restarted only when the spinner is visible,
        // so a hidden spinner stops rotating.
        mProgressView.clearAnimation();
        if (mProgressView.getVisibility() == View.VISIBLE) {
            mProgressView.startAnimation(AnimationUtils.loadAnimation(mActivity, AdvAnimIds.progress_rotate));
        }
    }
}
