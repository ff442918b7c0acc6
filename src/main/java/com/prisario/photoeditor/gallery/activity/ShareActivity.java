/*
 * Share screen that receives an image list and a selection through DataHolder and shows the images
 * in a horizontal strip. It lists, in two rows, the apps that accept a send of the selected media.
 * The app query runs on a pool thread through run(), and the split lists come back on the UI
 * thread to dataLoadFinish. When a tap in the strip moves the selection across the one-item
 * boundary, changeTitleSize rebuilds the share intent and reloads the apps, since single and
 * multiple sends match different activities. Any result from a launched app closes this screen
 * with RESULT_OK.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.ImageSelection;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.prisario.photoeditor.gallery.view.recyclerview.ItemSpacingDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.DataHolder;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class ShareActivity extends BaseActivity implements Runnable {

    /**
     * DataHolder keys: the static launchers put values under them and initData reads them back.
     */
    private static final String DATA = "share_data";
    private static final String PICTURE_SELECTOR = "share_selector";
    /**
     * Matches the request code AppHolder launches with.
     */
    private static final int REQUEST_CODE = 2018;
    RecyclerView mImageRecyclerView;
    private RecyclerView mAppRecyclerView1;
    private RecyclerView mAppRecyclerView2;
    private ShareAppAdapter mLineOneAdapter;
    private ShareAppAdapter mLineTwoAdapter;
    private GridLayoutManager mLineOneLayoutManager;
    private GridLayoutManager mLineTwoLayoutManager;
    LinearLayoutManager mImageLayoutManager;
    List<ImageEntity> mAllImages;
    ImageSelection mPictureSelector;
    /**
     * Selected count as of the last intent build. It is compared with the live selection to detect
     * a crossing of the one-item boundary.
     */
    int selectedSize;
    private TextView mSelectCount;
    /**
     * Volatile because run reads it on a pool thread while changeTitleSize replaces it on the UI
     * thread. The object's identity marks which load is current.
     */
    private volatile Intent mShareIntent;


    public static void share(BaseActivity activity, List<ImageEntity> list, ImageSelection selection) {
        // Without a caller's selection, a fresh ImageSelection is created and retainSelected is
        // applied to the list.
        if (selection == null) {
            selection = new ImageSelection();
            selection.retainSelected(list);
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        DataHolder.put(DATA, list);
        DataHolder.put(PICTURE_SELECTOR, selection);
        // Launched for a result with request code 6, so the caller receives the RESULT_OK set in
        // onActivityResult.
        activity.startActivityForResult(intent, 6);
    }

    public static void shareInPreview(BaseActivity activity, List<ImageEntity> list, ImageSelection selection, ImageEntity currentItem) {
        if (selection == null) {
            selection = new ImageSelection();
            selection.retainSelected(list);
            // The previewed item is also marked selected, so the screen opens with at least that
            // picture chosen.
            selection.setItemSelected(currentItem, true);
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        DataHolder.put(DATA, list);
        DataHolder.put(PICTURE_SELECTOR, selection);
        // Started without a result, unlike share.
        activity.startActivity(intent);
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_share);
        initView();
        initData();
        setActionBarHeight();
    }

    private void initView() {
        mImageRecyclerView = findViewById(R.id.image_recyclerview);
        mAppRecyclerView1 = findViewById(R.id.app_recyclerview1);
        mAppRecyclerView2 = findViewById(R.id.app_recyclerview2);
        mSelectCount = findViewById(R.id.select_count);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setLayoutManager();
    }

    private void setLayoutManager() {
        mImageLayoutManager = new LinearLayoutManager(mImageRecyclerView.getContext(), 0, false);
        mImageRecyclerView.setLayoutManager(mImageLayoutManager);
        mImageRecyclerView.addItemDecoration(new ItemSpacingDecoration(4));
    }

    private void initData() {
        mAllImages = (List<ImageEntity>) DataHolder.get(DATA, false);
        mPictureSelector = (ImageSelection) DataHolder.get(PICTURE_SELECTOR, false);
        // A missing list or selection shows a toast and ends the screen before any adapter or app
        // query is set up.
        if (mAllImages == null || mPictureSelector == null) {
            ToastUtil.show(this, R.string.data_error);
            AndroidUtil.end(this);
            return;
        }
        selectedSize = mPictureSelector.getSelectedItems().size();
        mImageRecyclerView.setAdapter(new ShareImageAdapter(this));
        // The strip's scroll step is posted half a second after the adapter is attached.
        mImageRecyclerView.postDelayed(new ShareScrollRunnable(this), 500);
        mSelectCount.setText(getString(R.string.share_selected_count, selectedSize));

        // Each app row is a grid whose span count dataLoadFinish later sets to that row's app
        // count, so all icons sit side by side in one line.
        mLineOneLayoutManager = new GridLayoutManager(mAppRecyclerView1.getContext(), 1);
        mLineTwoLayoutManager = new GridLayoutManager(mAppRecyclerView2.getContext(), 1);
        mAppRecyclerView1.setLayoutManager(mLineOneLayoutManager);
        mAppRecyclerView2.setLayoutManager(mLineTwoLayoutManager);

        mLineOneAdapter = new ShareAppAdapter(this);
        mLineTwoAdapter = new ShareAppAdapter(this);
        mAppRecyclerView1.setAdapter(mLineOneAdapter);
        mAppRecyclerView2.setAdapter(mLineTwoAdapter);
        // The intent must exist before the background query starts, because getShareApps reads
        // mShareIntent.
        mShareIntent = buildShareIntent();
        TaskExecutor.getPoolExecutor().execute(this);
    }


    @Override
    public void run() {
        // Snapshot of the intent this load is for. If changeTitleSize swaps in a new intent before
        // delivery, the identity check below drops this stale result.
        final Intent shareIntent = mShareIntent;
        List<ResolveInfo> shareApps = getShareApps();
        ShareLoadResult loadResult = new ShareLoadResult(this);
        loadResult.resolveInfos = getLineOneAppList(shareApps);
        // Row two gets, by index, whatever row one did not take.
        loadResult.shareResolveInfos = getLineTwoAppList(shareApps, loadResult.resolveInfos);
        final Runnable deliver = new ShareDataLoadRunnable(this, loadResult);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareIntent == mShareIntent) {
                    deliver.run();
                }
            }
        });
    }


    /**
     * Span counts are kept at 1 or more because GridLayoutManager rejects values below 1, so an
     * empty list still leaves a valid layout.
     */
    final void dataLoadFinish(ShareLoadResult result) {
        if (result.resolveInfos != null) {
            mLineOneLayoutManager.setSpanCount(Math.max(result.resolveInfos.size(), 1));
            mLineOneAdapter.setApps(result.resolveInfos);
        }
        if (result.shareResolveInfos != null) {
            mLineTwoLayoutManager.setSpanCount(Math.max(result.shareResolveInfos.size(), 1));
            mLineTwoAdapter.setApps(result.shareResolveInfos);
        }
    }

    private Intent buildShareIntent() {
        Intent intent = new Intent();
        // Uses the same action and type choice as AppHolder.onClick, so the listed apps match the
        // intent actually sent.
        if (selectedSize == 1) {
            intent.setAction(Intent.ACTION_SEND);
            if (!mPictureSelector.getSelectedItems().get(0).isImage()) {
                intent.setType("video/*");
            } else {
                intent.setType("image/*");
            }
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
        }
        // With this category set, only activities whose filters declare CATEGORY_DEFAULT are
        // matched.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    private List<ResolveInfo> getShareApps() {
        PackageManager packageManager = getPackageManager();
        return packageManager.queryIntentActivities(mShareIntent, 0);
    }


    /**
     * True when all apps fit in one row: always in landscape, or when size cards of 80dp are
     * narrower than the screen. Example: at 3x density 80dp is 240px, so on a 1080px screen 4 apps
     * (960px) fit and 5 (1200px) do not.
     */
    private boolean isOneSpan(int size) {
        if (ScreenMetrics.isLandscape(this)) return true;
        if (size * DensityUtils.dp2px(this, 80) < ScreenMetrics.getDisplayMetrics(this).widthPixels)
            return true;
        return false;
    }

    private List<ResolveInfo> getLineOneAppList(List<ResolveInfo> resolveInfos) {
        int size = resolveInfos == null ? 0 : resolveInfos.size();
        // In the one-row case the full list is row one and row two comes out empty.
        if (isOneSpan(size)) {
            return resolveInfos;
        }
        List<ResolveInfo> list = new ArrayList<>();
        int cardWidth = DensityUtils.dp2px(this, 80);
        DisplayMetrics displayMetrics = ScreenMetrics.getDisplayMetrics(this);
        // Number of whole 80dp cards across the screen, e.g. 1080 / 240 = 4.
        int count = displayMetrics.widthPixels / cardWidth;
        // With fewer apps than two full rows, row one is filled to count. Otherwise row one takes
        // the larger half: 9 apps give halfCount 4 + 1 = 5, leaving 4 for row two.
        if (size < count * 2) {
            for (int i = 0; i < count; i++) {
                list.add(resolveInfos.get(i));
            }
        } else {
            int halfCount = size / 2 + size % 2;
            for (int i = 0; i < halfCount; i++) {
                list.add(resolveInfos.get(i));
            }
        }
        return list;
    }


    private List<ResolveInfo> getLineTwoAppList(List<ResolveInfo> resolveInfos, List<ResolveInfo> lineOneApps) {
        List<ResolveInfo> list = new ArrayList<>();
        // Starts at row one's size, so the two rows cover the list once, in order.
        for (int i = lineOneApps.size(); i < resolveInfos.size(); i++) {
            list.add(resolveInfos.get(i));
        }
        return list;
    }


    final void changeTitleSize() {
        // Reloads only when the selection moves between exactly one item and any other count,
        // because only that switch changes the intent's action and type. Going from 2 to 3 keeps
        // the current lists.
        if ((selectedSize != 1 && mPictureSelector.getSelectedItems().size() == 1) || (selectedSize == 1 && mPictureSelector.getSelectedItems().size() != 1)) {
            selectedSize = mPictureSelector.getSelectedItems().size();
            mShareIntent = buildShareIntent();
            // Called directly, so here the query runs on the UI thread and delivery goes through
            // runOnUiThread with the new intent as the current one.
            run();
        }
        // Refreshed on every toggle so the label tracks the live count, including when no reload
        // happened.
        selectedSize = mPictureSelector.getSelectedItems().size();
        mSelectCount.setText(getString(R.string.share_selected_count, selectedSize));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result, whatever its code, closes this screen and reports RESULT_OK to the
        // caller.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Width over height, capped at 1. For example, 4000x3000 gives 1.333, capped to 1; 3000x4000
     * gives 0.75; a zero dimension falls back to 0.75.
     */
    final float getRatio(ImageEntity entity) {
        float levelSize;
        if (entity.getHeight() != 0 && entity.getWidth() != 0) {
            levelSize = entity.getWidth() / (entity.getHeight() * 1F);
        } else {
            levelSize = 0.75f;
        }
        return Math.min(levelSize, 1.0f);
    }
}
