/*
 * Share screen. bindView takes the image path from the path extra or from ShareParams' share
 * paths, or else waits for SaveTaskManager's save to end; showImages then loads the first path
 * into the preview. A horizontal list of targets from ShareAppAdapter sends taps through
 * FilterHolder, either to the system chooser, the saved-path toast, or an explicit send to one
 * installed app. pathToUri gives a FileProvider content Uri from Android N on, and a file Uri
 * before that. Home goes to a ShareParams delegate when one exists, otherwise to MainActivity.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveTaskListener;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.view.SharePreviewView;
import com.prisario.photoeditorpro.activity.MainActivity;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Shows the saved image with a row of share targets. appIcons, packageNames and appNames are
 * parallel arrays: index 0 opens the system chooser, and index 1 only repeats the saved-path
 * toast. Opened by an editor with ShareParams, it first waits for the editor's save task and
 * shows the pictures it wrote.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, SaveTaskListener {
    /**
     * Intent extra with a single image path, read in bindView.
     */
    public final static String KEY_PATH = "path";
    String mImagePath;
    /**
     * Null when the screen was opened without ShareParams; the home button then falls back to
     * MainActivity.
     */
    private ShareParams shareParams;
    private SharePreviewView imageView;
    private View progressView;
    /**
     * Set by the first onSaveTaskEnd, so a second end (one from the listener and one from the
     * finished check) does nothing.
     */
    private boolean saveEnded;
    /**
     * Slots 0 and 1 hold localized labels rather than package names, and FilterHolder tells them
     * apart by string comparison.
     */
    String[] packageNames;
    String[] appNames;
    /**
     * Eight icons, one per share target, in the same order as packageNames and appNames.
     */
    int[] appIcons = {
            R.drawable.share, R.drawable.save_icon,
            R.drawable.instagram_icon, R.drawable.whatsapp_icon,
            R.drawable.fackbook_icon, R.drawable.messenger_icon,
            R.drawable.twitter_icon, R.drawable.gmail_icon
    };

    /**
     * Queries the package manager on each call and returns the class of the first image-send
     * activity of pkgName. Returns null when that app is absent or has no such activity.
     */
    private String getShareActivity(String pkgName) {
        List<ResolveInfo> info = getShareApps();
        for (int i = 0; i < info.size(); i++) {
            ResolveInfo resolveInfo = info.get(i);
            if (resolveInfo.activityInfo.packageName.equals(pkgName)) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }

    final void normalShare() {
        // Nothing is shared until a path is known, for example while the save task is still
        // running.
        if (mImagePath == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, pathToUri(mImagePath));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N the stream is a FileProvider content Uri, so the receiving app needs
        // these grant flags to read it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    private Uri pathToUri(String mImagePath) {
        File file = new File(mImagePath);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the FileProvider declared for this package; a package x.y
            // gives x.y.authorities.fileprovider. getUriForFile throws IllegalArgumentException
            // for a file outside that provider's configured paths.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".authorities.fileprovider", file);
        }
        if (uri == null) {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Sends the image straight to the named package's share activity, without the chooser.
     */
    final void shareByApp(String packageName) {
        String activityInfo = getShareActivity(packageName);
        // A missing app, or an app with no activity that accepts an image send, shows the no-app
        // toast instead.
        if (TextUtils.isEmpty(activityInfo)) {
            showCustomToast(Toast.LENGTH_SHORT, getString(R.string.no_app));
            return;
        }
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setComponent(new ComponentName(packageName, activityInfo));
            Uri uri = pathToUri(mImagePath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share step of an editor: shows params.getSharePaths(), or when it has none what the
     * save task started last writes.
     */
    public static void openActivity(Activity activity, ShareParams params) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(ShareParams.EXTRA_KEY, params);
        activity.startActivity(intent);
    }

    @Override
    protected void bindView(View root, Bundle savedInstanceState) {
        Intent intent = getIntent();
        mImagePath = intent.getStringExtra(KEY_PATH);
        shareParams = intent.getParcelableExtra(ShareParams.EXTRA_KEY);
        imageView = findViewById(R.id.share_image);
        progressView = findViewById(R.id.share_progress);
        // Three sources, in this order: without ShareParams the path extra is shown; non-empty
        // share paths are shown at once; otherwise the screen waits for the save task.
        if (shareParams == null) {
            showImages(java.util.Collections.singletonList(mImagePath));
        } else if (shareParams.getSharePaths() != null && !shareParams.getSharePaths().isEmpty()) {
            showImages(shareParams.getSharePaths());
        } else {
            // Set before the check, so an end that comes in between still reaches this screen.
            progressView.setVisibility(View.VISIBLE);
            // Registered before the finished check, so the save end arrives by one of the two
            // routes.
            SaveTaskManager.getInstance().setListener(this);
            // Handles a save that had already finished at registration time; saveEnded keeps the
            // end from being handled twice.
            if (SaveTaskManager.getInstance().isFinished()) {
                onSaveTaskEnd();
            }
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.home).setOnClickListener(this);
        // Labels in slots 0 and 1, package names after that; the order must match appIcons and
        // appNames.
        packageNames = new String[]{
                getString(R.string.other_app), getString(R.string.save), "com.instagram.android", "com.whatsapp",
                "com.facebook.katana", "com.facebook.orca", "com.twitter.android", "com.google.android.gm"
        };
        appNames = new String[]{
                getString(R.string.other_app), getString(R.string.save), getString(R.string.instagram), getString(R.string.whatsapp),
                getString(R.string.fackbook), getString(R.string.messenger), getString(R.string.twitter), getString(R.string.gmail)
        };
        // One horizontal row of share targets, filled by ShareAppAdapter from this activity's
        // arrays.
        RecyclerView recyclerView = findViewById(R.id.puzzle_popup_share_recycler);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ShareAppAdapter adapter = new ShareAppAdapter(this, getLayoutInflater());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onSaveTaskEnd() {
        // Ignores repeated ends and ends that arrive after the activity was destroyed.
        if (saveEnded || isDestroyed()) {
            return;
        }
        saveEnded = true;
        progressView.setVisibility(View.GONE);
        List<String> paths = SaveTaskManager.getInstance().getSavedPaths();
        // An empty or null list means the save produced nothing: the progress view is already
        // hidden and the preview stays blank.
        if (paths == null || paths.isEmpty()) {
            showCustomToast(Toast.LENGTH_SHORT, getString(R.string.save_failed));
            return;
        }
        showImages(paths);
    }

    /**
     * Shows the first picture (as a stack of cards when there are several) and confirms the save
     * with its path. The Save entry shows the same text again.
     */
    private void showImages(List<String> paths) {
        // Only the first path is shared; the count only sets how many cards the preview stacks.
        mImagePath = paths.get(0);
        imageView.setImageCount(paths.size());
        // photoeditor_saved is a format string that takes the path as its one argument.
        showCustomToast(Toast.LENGTH_LONG, String.format(getString(R.string.photoeditor_saved), mImagePath));
        // Both Glide caches are skipped, so a file rewritten at the same path is decoded fresh
        // instead of coming from an older cached image.
        Glide.with(this).load(mImagePath).skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(imageView);
    }

    /**
     * Path of the (first) picture shown, once known; null while the save runs.
     */
    public String getImagePath() {
        return mImagePath;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    public List<ResolveInfo> getShareApps() {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
        return resInfo;
    }

    @Override
    public void onClick(View v) {
        // A ShareParams go-home delegate takes priority. Otherwise home opens MainActivity with
        // CLEAR_TOP, which closes the activities above an existing MainActivity.
        if (v.getId() == R.id.home && shareParams != null && shareParams.getGoHomeDelegate() != null) {
            shareParams.getGoHomeDelegate().goHome(this, null);
        } else if (v.getId() == R.id.home) {
            Intent home = new Intent(this, MainActivity.class);
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
        } else if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    public void showCustomToast(int toastTime, String text) {
        Toast toast = Toast.makeText(this, text, toastTime);
        // Keeps the gravity and x offset and scales the y offset by 2.8, truncating; for example
        // 64 px becomes 179 px.
        toast.setGravity(toast.getGravity(), toast.getXOffset(), (int) (toast.getYOffset() * 2.8f));
        toast.show();
    }

    /**
     * Row holder for one share target. bind stores its icon, label and package, and a tap on the
     * row calls onClick.
     */
    class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageView;
        private TextView mTextView;
        private String mPackageName;
        /**
         * Explicit reference to the enclosing activity, used by onClick to reach the arrays and
         * share methods.
         */
        final ShareActivity activity = ShareActivity.this;

        public FilterHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.item_puzzle_popup_image);
            mTextView = itemView.findViewById(R.id.item_puzzle_popup_name);
            itemView.setOnClickListener(this);
        }

        public void bind(int svgSrcId, String name, String packageName) {
            mImageView.setImageResource(svgSrcId);
            mTextView.setText(name);
            mPackageName = packageName;
        }

        @Override
        public void onClick(View v) {
            // Compares with the labels in slots 0 and 1 first; any other value is treated as a
            // package name for shareByApp.
            if (mPackageName.equals(activity.packageNames[0])) {
                activity.normalShare();
            } else if (mPackageName.equals(activity.packageNames[1])) {
                activity.showCustomToast(Toast.LENGTH_SHORT, String.format(activity.getString(R.string.photoeditor_saved), activity.mImagePath));
            } else {
                activity.shareByApp(mPackageName);
            }
        }
    }
}
