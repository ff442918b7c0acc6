/*
 * An activity listing gifts from AppWallManager in two grids split by entry index, with a progress
 * view and an empty view as alternatives. onCreate builds the views, then either shows progress
 * while a cached dataset is still empty or fills the grids at once and may auto-open the first
 * gift. It listens for load and data events until destroyed, refilling both adapters on each data
 * change or finished load. setViewShown keeps exactly one of content, progress and empty visible.
 */
package com.prisario.appwall;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.prisario.adv.R;
import com.prisario.appwall.model.DataListener;
import com.prisario.appwall.model.GiftDataset;
import com.prisario.appwall.model.LoadStateListener;
import com.lb.library.ScreenMetrics;
import com.lb.library.SystemBarUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftActivity extends Activity
        implements DataListener, LoadStateListener {

    GridView mFirstGridView;
    private GridView mSecondGridView;
    private View mGridContentView;
    private View mProgressView;
    private View mEmpityView;
    private View mGridContentFirstView;
    private View mGridContentSecondView;

    private GiftAdapter mFirstAdapter;
    private GiftAdapter mSecondAdapter;

    /**
     * The three states accepted by setViewShown.
     */
    private static final int SHOW_CONTENT = 1, SHOW_PROGRESS = 2, SHOW_EMPTY = 3;


    /**
     * Entries keep their input order. Example: indices 0 to 8 put 0 to 5 in the first grid and 6
     * to 8 in the second; an empty list shows the empty view.
     */
    private void fillGiftData(List<GiftEntity> entities) {
        List<GiftEntity> firstAdapter = new ArrayList<>();
        List<GiftEntity> secondAdapter = new ArrayList<>();
        for (GiftEntity entity : entities) {
            if (entity.getIndex() < 6) {
                firstAdapter.add(entity);
            } else
                secondAdapter.add(entity);
        }
        mFirstAdapter.setEntities(firstAdapter);
        mSecondAdapter.setEntities(secondAdapter);
        setViewShown(entities.isEmpty() ? SHOW_EMPTY : SHOW_CONTENT);
    }

    private void setViewShown(int shownType) {
        mGridContentView.setVisibility(shownType == SHOW_CONTENT ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(shownType == SHOW_PROGRESS ? View.VISIBLE : View.GONE);
        mEmpityView.setVisibility(shownType == SHOW_EMPTY ? View.VISIBLE : View.GONE);
        // Each grid section shows only in the content state and only when its adapter has items,
        // so a list whose indices are all 6 or more hides the first section.
        mGridContentFirstView.setVisibility(shownType == SHOW_CONTENT && !mFirstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mGridContentSecondView.setVisibility(shownType == SHOW_CONTENT && !mSecondAdapter.isEmpty() ? View.VISIBLE : View.GONE);

    }

    private void setupView() {
        SystemBarUtils.setStatusBarPadding(findViewById(R.id.app_wall_gift_activity));

        mGridContentView = findViewById(R.id.grid_content);
        mGridContentFirstView = findViewById(R.id.grid_content_first);
        mGridContentSecondView = findViewById(R.id.grid_content_second);
        mProgressView = findViewById(R.id.progress_spinner);
        mEmpityView = findViewById(R.id.empty);

        // Both grids share the column count: 4 when ScreenMetrics.isPad reports true, 3 otherwise.
        int columns = ScreenMetrics.isPad(this) ? 4 : 3;

        mFirstGridView = mGridContentView.findViewById(R.id.grid_view_1);
        mFirstGridView.setNumColumns(columns);
        mFirstAdapter = new GiftAdapter(this);
        mFirstGridView.setAdapter(mFirstAdapter);

        mSecondGridView = mGridContentView.findViewById(R.id.grid_view_2);
        mSecondGridView.setNumColumns(columns);
        mSecondAdapter = new GiftAdapter(this);
        mSecondGridView.setAdapter(mSecondAdapter);


        findViewById(R.id.app_wall_gift_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the manager disabled the activity closes before any content is set or listeners are
        // registered.
        if (!AppWallManager.getInstance().isEnabled()) {
            finish();
            return;
        }

        SystemBarUtils.setStatusBarTransparent(this, true);
        setContentView(R.layout.adv_gift_activity);
        setupView();

        GiftDataset dataset = AppWallManager.getInstance().getDataset();
        // Progress shows only when a cache exists and a non-null dataset holds no entities yet; in
        // every other case the current entities are shown at once.
        if (AppWallManager.getInstance().hasCache() && dataset != null && dataset.getEntities().isEmpty()) {
            setViewShown(SHOW_PROGRESS);
        } else {
            fillGiftData(AppWallManager.getInstance().getEntities());

            // The intent extra "autoSkip" overrides the gift config's setting.
            boolean autoSkip = getIntent().getBooleanExtra("autoSkip", AppWallManager.getInstance().getGiftConfig().isAutoSkip());
            if (autoSkip && !mFirstAdapter.isEmpty()) {
                GiftEntity autoGift = mFirstAdapter.getEntity(0);
                // Auto-open needs the first grid's first entry to have index 0 and be unlocked;
                // AutoSkipTask then runs 200 ms later on the grid content view.
                if (autoGift != null && autoGift.getIndex() == 0 && !autoGift.isLocked()) {
                    mGridContentView.postDelayed(new AutoSkipTask(this, autoGift), 200);
                }
            }
        }

        // Registered after the initial fill; from here onDataChanged and onLoadFinished refill the
        // grids, until onDestroy removes both listeners.
        AppWallManager.getInstance().addLoadListener(this);
        AppWallManager.getInstance().addDataListener(this);
        if (dataset != null) {
            dataset.onShown();
        }
    }

    @Override
    public void onDataChanged() {
        fillGiftData(AppWallManager.getInstance().getEntities());
    }

    @Override
    protected void onDestroy() {
        AppWallManager.getInstance().removeLoadListener(this);
        AppWallManager.getInstance().removeDataListener(this);
        super.onDestroy();
    }

    @Override
    public void onLoadBegined() {
        // During a reload existing content stays visible; progress shows only when both grids are
        // empty.
        setViewShown(mFirstAdapter.isEmpty() && mSecondAdapter.isEmpty() ? SHOW_PROGRESS : SHOW_CONTENT);
    }

    @Override
    public void onLoadFinished() {
        List<GiftEntity> list = AppWallManager.getInstance().getEntities();
        fillGiftData(list);
        // A finished load with no entries shows the empty view and also a short toast.
        if (list.isEmpty()) {
            Toast.makeText(this, R.string.app_wall_gift_empty, Toast.LENGTH_SHORT).show();
        }
    }

}
