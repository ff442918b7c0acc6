/*
 * Shows gifts from GiftRepository in two grids with progress and empty states, reusing the app
 * page's layout. Data is read off the UI thread through loadData, which the first bind, a finished
 * load and a data change all trigger. Results are applied on the UI thread only while the view
 * exists. onBindView registers the load and data callbacks with AppWallManager, and onDestroyView
 * removes them.
 */
package com.prisario.appwall.display;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import app.wall.AppWallDataSource;

import com.prisario.adv.AdConstants;
import com.prisario.adv.AdvAnimIds;
import com.prisario.adv.AdvLayoutIds;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

import com.prisario.appwall.AppWallManager;
import com.lb.library.thread.ThreadPool;
import giftrepo.GiftRepository;

public class FragmentPageGame extends FragmentGiftBase implements AppWallDataSource.LoadListener, AppWallDataSource.DataChangeListener {

    private static final int SHOW_CONTENT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int SHOW_EMPTY = 3;

    private View mGridContentView;
    private View mGridContentFirstView;
    private View mGridContentSecondView;
    private View mProgressView;
    private View mEmptyView;

    private GridView mFirstGridView;
    private GameListAdapter mFirstAdapter;

    private GridView mSecondGridView;
    private GameListAdapter mSecondAdapter;

    /**
     * Stays true until the first fillGiftData call; it lives on the fragment instance, so a
     * recreated view does not reset it.
     */
    private boolean mFirstDataLoaded = true;

    @Override
    public int getViewLayoutId() {
        // The same layout id as the app page, so onBindView finds the same view ids.
        return AdvLayoutIds.fragment_gift_app;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        mGridContentView = rootView.findViewById(AdConstants.gift_grid_content);
        mGridContentFirstView = rootView.findViewById(AdConstants.grid_content_first);
        mGridContentSecondView = rootView.findViewById(AdConstants.grid_content_second);
        mProgressView = rootView.findViewById(AdConstants.gift_progress);
        mEmptyView = rootView.findViewById(AdConstants.gift_empty);


        int columnCount = ScreenMetrics.isLandscape(mActivity) ? 4 : 3;

        mFirstGridView = mGridContentView.findViewById(AdConstants.grid_first);
        mFirstGridView.setNumColumns(columnCount);
        mFirstAdapter = new GameListAdapter(mActivity);
        mFirstGridView.setAdapter(mFirstAdapter);

        mSecondGridView = mGridContentView.findViewById(AdConstants.grid_second);
        mSecondGridView.setNumColumns(columnCount);
        mSecondAdapter = new GameListAdapter(mActivity);
        mSecondGridView.setAdapter(mSecondAdapter);

        // During a load only the spinner shows, and the data is read once onLoadFinished arrives.
        if (AppWallManager.getInstance().isLoading()) {
            setViewShown(SHOW_PROGRESS);
        } else {
            loadData();
        }

        AppWallManager.getInstance().addLoadListener(this);
        AppWallManager.getInstance().addDataListener(this);
    }

    @Override
    public void onDestroyView() {
        AppWallManager.getInstance().removeLoadListener(this);
        AppWallManager.getInstance().removeDataListener(this);
        super.onDestroyView();
    }

    // Loads the gifts in the background and fills the grids on the UI thread
    private void loadData() {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so the repository read does not block the UI thread.
                List<GiftEntity> gifts = GiftRepository.getInstance().loadGifts(mActivity);

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be destroyed while the background read runs; this check
                        // keeps fillGiftData away from the views of a destroyed page.
                        if (!isDestroyed()) {
                            fillGiftData(gifts);
                        }
                    }
                });
            }
        });
    }

    private void setViewShown(int showType) {
        mGridContentView.setVisibility(showType == SHOW_CONTENT ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(showType == SHOW_PROGRESS ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(showType == SHOW_EMPTY ? View.VISIBLE : View.GONE);
        mGridContentFirstView.setVisibility(showType == SHOW_CONTENT && !mFirstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mGridContentSecondView.setVisibility(showType == SHOW_CONTENT && !mSecondAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mProgressView.clearAnimation();
        if (mProgressView.getVisibility() == View.VISIBLE) {
            mProgressView.startAnimation(AnimationUtils.loadAnimation(mActivity, AdvAnimIds.progress_rotate));
        }
    }

    @Override
    public void onLoadBegined() {
        if (!isDestroyed()) {
            // The spinner replaces the grids only when both adapters are empty; otherwise the
            // current gifts stay visible.
            setViewShown(mFirstAdapter.isEmpty() && mSecondAdapter.isEmpty() ? SHOW_PROGRESS : SHOW_CONTENT);
        }
    }

    @Override
    public void onLoadFinished() {
        if (!isDestroyed()) {
            loadData();
        }
    }

    @Override
    public void onDataChanged() {
        // Reloads even when no view exists; the isDestroyed check on the UI thread then drops the
        // result.
        loadData();
    }

    private void fillGiftData(List<GiftEntity> list) {

        // On the first empty result, ask the data source to refresh
        if (mFirstDataLoaded) {
            // Cleared before the list is checked, so a refresh is asked for at most once per
            // fragment instance, even if later results are also empty.
            mFirstDataLoaded = false;

            if (list.isEmpty()) {
                AppWallManager.getInstance().getDataSource().refresh();
            }
        }


        List<GiftEntity> firstList = new ArrayList<>();
        List<GiftEntity> secondList = new ArrayList<>();
        for (GiftEntity giftEntity : list) {
            // Hidden gifts are left out of both grids and do not count toward the empty check.
            if (giftEntity.isHidden()) {
                continue;
            }
            // Indices 0 to 5 go to the first grid and 6 and above to the second; unlike the app
            // page, no start-index offset applies.
            if (giftEntity.getIndex() < 6) {
                firstList.add(giftEntity);
            } else {
                secondList.add(giftEntity);
            }
        }
        mFirstAdapter.setGifts(firstList);
        mSecondAdapter.setGifts(secondList);
        // The empty view shows only when both filtered lists are empty.
        setViewShown(firstList.isEmpty() && secondList.isEmpty() ? SHOW_EMPTY : SHOW_CONTENT);
    }
}
