/*
 * Lists photo groups by address in a grid so the user can pick one, and passes a picked result
 * back to its caller. The activity is its own Runnable: run queries GalleryDatabase on the
 * TaskExecutor pool and posts the list back to the UI thread inside PickAddressLoadEndedRunnable.
 * onCreate and both bus handlers start that same load. When a request with code 5 returns OK, the
 * result is passed on with setResult and the screen ends.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.prisario.photoeditor.gallery.adapter.AddressAdapter;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.event.AlbumChangeEvent;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenMetrics;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class PickAddressAlbumActivity extends BaseActivity implements Runnable {
    private GalleryRecyclerView mRecyclerView;
    private AddressAdapter mAlbumAdapter;
    private TextView mAlbumCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_address_album);
        MainThreadDispatcher.getInstance().register(this);
        assignViews();
        TaskExecutor.getPoolExecutor().execute(this);
        setActionBarHeight();
    }

    private void assignViews() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AndroidUtil.end(PickAddressAlbumActivity.this);
            }
        });
        ((TextView) findViewById(R.id.photo_name)).setText(getString(R.string.address));
        mAlbumCount = findViewById(R.id.pic_count);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setEmptyView(findViewById(R.id.empty_layout));
        mRecyclerView.setHasFixedSize(true);
        // Puts 2 dp of padding around the grid, on top of the 4-unit item spacing from the
        // decoration.
        int paddint = DensityUtils.dp2px(this, 2.0f);
        mRecyclerView.setPadding(paddint, paddint, paddint, paddint);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(4));
        mRecyclerView.setLayoutManager(new GridLayoutManager(mRecyclerView.getContext(), getGridColumns()));
        mAlbumAdapter = new AddressAdapter(this);
        // Switches the shared address adapter into pick mode for this screen.
        mAlbumAdapter.setPickMode(true);
        mRecyclerView.setAdapter(mAlbumAdapter);
    }

    final void onLoadEnded(List<GroupEntity> datas) {
        mAlbumAdapter.setData(datas);
        // Shows the group count in parentheses beside the title, e.g. 3 groups become "(" plus the
        // selected_count string formatted with 3 plus ")".
        mAlbumCount.setText("("+getString(R.string.selected_count, datas.size()) + ")");
    }

    @Override
    public void run() {
        // Runs on a pool thread, so the query stays off the UI thread; only the posted runnable
        // runs on the UI thread.
        List<GroupEntity> data = GalleryDatabase.getInstance().queryPhotoAddressGroups();
        runOnUiThread(new PickAddressLoadEndedRunnable(this, data));
    }

    public static void openAddressForPick(BaseActivity activity) {
        // Uses request code 5, the code onActivityResult checks before passing a result on.
        activity.startActivityForResult(new Intent(activity, PickAddressAlbumActivity.class), 5);
    }


    @Override
    public void onBackPressed() {
        // Back first leaves the adapter's select mode, and ends the screen only when no selection
        // is active.
        if (mAlbumAdapter.getSelector().isSelectMode()) {
            mAlbumAdapter.exitSelectMode();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Subscribe
    public void onDataChange(PositionedEntity event) {
        // Any positioned or album change reloads the whole list on the pool.
        TaskExecutor.getPoolExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        TaskExecutor.getPoolExecutor().execute(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and results that are not OK, leave this screen open.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            AndroidUtil.end(this);
        }
    }

    @Override
    protected void onDestroy() {
        MainThreadDispatcher.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Columns depend on orientation and device: landscape tablet 3, landscape phone 2, portrait
     * tablet 2, portrait phone 1.
     */
    private int getGridColumns() {
        boolean isLand = ScreenMetrics.isLandscape(this);
        if (isLand) {
            if (ScreenMetrics.isPad(this)) {
                return 3;
            }
            return 2;
        } else {
            if (ScreenMetrics.isPad(this)) {
                return 2;
            }
            return 1;
        }
    }
}
