/*
 * Lists the downloadable background or sticker groups and returns the one the user picks. The
 * caller starts it through openActivity with a module index and source; bindView reads those, sets
 * up the spinner and the shared result intent, then checkVersion either parses cached JSON or
 * starts a version download whose listener is given this activity. setData builds the list whose
 * GroupHolder rows read this activity's package-visible fields, and onDestroy cancels outstanding
 * downloads.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import app.editor.config.AppConfig;
import com.prisario.photoeditor.utils.UiHelper;
import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    public static final String INDEX_KEY = "INDEX_KEY";
    public static final String SOURCE_KEY = "SOURCE_KEY";
    public static final String USE_GROUP = "USE_GROUP";
    public static final String LOCAL_DATA_CHANGE = "LOCAL_DATA_CHANGE";
    /**
     * 0 gives the backgrounds title and list; GroupHolder reads it to choose which list a row
     * shows.
     */
    int mModuleIndex = 0;
    int mSource = 0;
    /**
     * Written by each GroupHolder.bind just before its downloaded check.
     */
    String savePath;
    /**
     * One result intent for the whole screen, created in bindView; GroupHolder adds the group name
     * to it before it is returned as the result or reused to start PictureSelectActivity.
     */
    Intent intent;
    DownloadBean downloadBean;
    private CircularProgressDrawable mProgressDrawable;
    private FrameLayout contentLayout;
    private MoreGroupAdapter groupAdapter;


    /**
     * For sources 1 to 3 the chosen group comes back to the caller as an OK result under USE_GROUP
     * with this requestCode.
     */
    public static void openActivity(Activity activity, int moduleIndex, int source, int requestCode) {
        Intent intent = new Intent(activity, MoreActivity.class);
        intent.putExtra(INDEX_KEY, moduleIndex);
        intent.putExtra(SOURCE_KEY, source);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Missing extras default to 0, meaning backgrounds and source 0.
        mModuleIndex = getIntent().getIntExtra(INDEX_KEY, 0);
        mSource = getIntent().getIntExtra(SOURCE_KEY, 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setTitle(mModuleIndex == 0 ? R.string.background : R.string.sticker);
        contentLayout = findViewById(R.id.content_layout);
        mProgressDrawable = UiHelper.createLoadingDrawable(this);
        findViewById(R.id.process_progress).setBackground(mProgressDrawable);
        // Has to exist before any row can be tapped, because GroupHolder writes extras into it.
        intent = new Intent();
        checkVersion();
    }

    private void checkVersion() {
        processing(true);
        long cacheTime = AppConfig.getInstance().getLastRequestTime();
        // The cached list is reused if it was stored within the last 86400000 ms (24 hours), and a
        // stored time of 0 is never treated as fresh. Example: a cache from 23 hours ago gives a
        // difference of 82800000, so the JSON is parsed with no network request.
        if (cacheTime != 0 && (System.currentTimeMillis() - cacheTime <= 86400000)) {
            String data = AppConfig.getInstance().getDataJson();
            downloadBean = new Gson().fromJson(data, DownloadBean.class);
            setData();
        } else {
            DownloadManager.downloadFile(DownloadUrls.versionUrl, DownloadUrls.localVersionPath, true, new MoreVersionDownloadListener(this));
        }

    }

    /**
     * Fetches the group list to its local path; the listener is given saveCachePath along with
     * this activity.
     */
    final void requestData(String saveCachePath) {
        DownloadManager.downloadFile(DownloadUrls.listUrl, DownloadUrls.localListPath, true, new MoreDownloadListener(this, saveCachePath));
    }

    /**
     * Stops the spinner, then builds the list in code: a vertical RecyclerView filling
     * contentLayout, with 1 dp side and 6 dp top and bottom spacing converted to pixels for this
     * screen's density.
     */
    final void setData() {
        processing(false);
        groupAdapter = new MoreGroupAdapter(this);
        RecyclerView recyclerView = new RecyclerView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);
        contentLayout.addView(recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        int leftRight = DensityUtils.dp2px(this, 1.0F);
        int topBottom = DensityUtils.dp2px(this, 6.0F);
        recyclerView.addItemDecoration(new SpacingDecoration(leftRight, topBottom));
        recyclerView.setAdapter(groupAdapter);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the version and list downloads started from this screen so they don't keep running
        // after it is gone.
        DownloadManager.cancelAll();
    }

    /**
     * Rebinding every row re-runs GroupHolder.bind, which re-checks each group's downloaded state;
     * before setData there is no adapter and nothing happens.
     */
    public void upDataState() {
        if (groupAdapter != null) {
            groupAdapter.notifyDataSetChanged();
        }
    }



    /**
     * Only starts or stops the drawable's animation; the progress view's visibility is not
     * changed.
     */
    public void processing(boolean visible) {
        if (visible) {
            mProgressDrawable.start();
        } else {
            mProgressDrawable.stop();
        }
    }

    /**
     * The null check skips inflation once the stub is no longer in the view tree, as after an
     * earlier call.
     */
    final void showNetworkWrong() {
        processing(false);
        ViewStub viewStub = findViewById(R.id.network_wrong);
        if (viewStub != null) {
            viewStub.inflate();
        }
    }
}
