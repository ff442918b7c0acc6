/*
 * Lets the user pick photos from a tabbed pager or the camera, and either returns a single pick or
 * collects up to nine photos to pass to a collage module. bindView reads the intent extras (module
 * id, SELECT_ONE action, open key and group name, preselected paths) and wires the toolbar, pager
 * and horizontal selection strip. Every gallery or preview pick goes through notifyAddPath, which
 * checks the count and the aspect ratio, then opens the editor, finishes with one photo, or
 * appends to the strip. Next starts the chosen module for a result, and its RESULT_OK photo list
 * replaces the selection. The activity registers with the media observer only while paused and
 * reloads on resume when media changed.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.adapter.PhotoPagerAdapter;
import com.prisario.photoeditor.adapter.SelectImageAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.OriginalPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.model.callback.AlbumPicsListener;
import com.prisario.photoeditor.model.media.ImageListManager;
import com.prisario.photoeditor.model.media.MediaObserverManager;
import com.prisario.photoeditor.ui.PreviewController;
import com.prisario.photoeditor.ui.SelectAlbumPictures;
import com.prisario.photoeditor.utils.IntentLauncher;
import com.lb.library.thread.ThreadPool;
import com.lb.library.AndroidUtil;
import com.lb.library.ToastUtil;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public class PictureSelectActivity extends BaseActivity implements View.OnClickListener, AlbumPicsListener {
    /**
     * Intent extra holding one of the *_ID constants; bindView falls back to -1, which matches no
     * module, so Next then does nothing.
     */
    public static final String MODULE_ID = "MODULE_ID";
    /**
     * Intent action for single-pick mode: the selection strip is hidden, and the first accepted
     * photo opens the editor or ends the activity.
     */
    public static final String SELECT_ONE = "PICTURE_SELECT_ACTIVITY_SELECT_ONE";

    /**
     * Module ids that mModuleId is compared against when a photo is accepted and when Next is
     * pressed.
     */
    public final static int EDIT_ID = 0;
    public final static int GRID_COLLAGE_ID = 1;
    public final static int FREESTYLE_ID = 2;
    public final static int PIC_SEW_ID = 3;

    /**
     * Key for the single Photo returned in single-pick mode, and for the photo list sent to and
     * returned from the grid collage and Picsew modules.
     */
    public static final String PHOTO_DATUM = "PHOTO_DATUM";
    /**
     * Paths to preselect on open; each one passes through notifyAddPath, so the same limit and
     * ratio checks apply.
     */
    public static final String SELECTED_PATH = "SELECTED_PATH";

    /**
     * Request codes that onActivityResult tells apart from 1, the camera request.
     */
    private static final int START_GRID_COLLAGE = 17;
    private static final int START_FREE_STYLE = 18;
    private static final int START_PICSEW = 19;

    private AppCompatImageView mTakePicture;
    private PreviewController mPreviewPager;
    private String intentAction;
    private int mModuleId;
    private int openKey;
    private String openGroupName;
    private Toolbar mToolBar;
    private SelectAlbumPictures mAlbumPicsUI;
    /**
     * Blocks a second editor launch from repeated picks until onResume clears it.
     */
    private boolean isClicked;
    private ArrayList<OriginalPhoto> allPhotos;

    SelectImageAdapter mSelectImageAdapter;
    PhotoPagerAdapter mPagerAdapter;

    private RecyclerView mSelectImageRecyclerView;


    /**
     * Starts the picker with request code 3. selectOne only sets the SELECT_ONE action; the module
     * id is always passed.
     */
    public static void openActivity(BaseActivity context, int mudleId, boolean selectOne) {
        Intent intent = new Intent(context, PictureSelectActivity.class);
        intent.putExtra(MODULE_ID, mudleId);
        if (selectOne) {
            intent.setAction(SELECT_ONE);
        }
        context.startActivityForResult(intent, 3);
    }

    public ArrayList<OriginalPhoto> getAllPath() {
        return allPhotos;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_select;
    }

    @Override
    protected void bindView(View target, Bundle savedInstanceState) {
        intentAction = getIntent().getAction();
        mModuleId = getIntent().getIntExtra(MODULE_ID, -1);
        openKey = getIntent().getIntExtra("OPEN_KEY", -1);
        openGroupName = getIntent().getStringExtra("OPEN_GROUP_NAME");
        allPhotos = ImageListManager.getInstance().getAllPhotos();

        mToolBar = findViewById(R.id.toolbar);

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTakePicture = findViewById(R.id.take_picture);
        mTakePicture.setOnClickListener(PictureSelectActivity.this);

        TabLayout mTabLayout = findViewById(R.id.tab_layout);
        ViewPager mViewPager = findViewById(R.id.select_pager);
        mTabLayout.setupWithViewPager(mViewPager);
        mPagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

        mSelectImageRecyclerView = findViewById(R.id.select_image_list);
        // horizontal orientation
        LinearLayoutManager manager = new LinearLayoutManager(mSelectImageRecyclerView.getContext(), 0, false);
        mSelectImageRecyclerView.setLayoutManager(manager);
        mSelectImageAdapter = new SelectImageAdapter(this);
        mSelectImageRecyclerView.setAdapter(mSelectImageAdapter);

        TextView selectTextAmount = findViewById(R.id.select_text);
        selectTextAmount.setText(String.format(getString(R.string.selected_amount), 0));

        TextView selectNextBtn = findViewById(R.id.select_btn_next);
        selectNextBtn.setOnClickListener(this);

        mSelectImageAdapter.bindViews(selectTextAmount, selectNextBtn);

        View cuttingShadow = findViewById(R.id.picture_select_shadow);
        View cuttingLineView = findViewById(R.id.line);
        View selectClearBtn = findViewById(R.id.select_btn_clear);
        selectClearBtn.setOnClickListener(this);

        // Single-pick mode ends on the first accepted photo, so the strip, its counter and its
        // buttons are hidden.
        if (intentAction != null && intentAction.equals(SELECT_ONE)) {
            cuttingShadow.setVisibility(View.GONE);
            cuttingLineView.setVisibility(View.GONE);
            mSelectImageRecyclerView.setVisibility(View.GONE);
            selectClearBtn.setVisibility(View.GONE);
            selectNextBtn.setVisibility(View.GONE);
            selectTextAmount.setVisibility(View.GONE);
        }

        mPreviewPager = new PreviewController(this);

        mAlbumPicsUI = new SelectAlbumPictures(this);

        ArrayList<String> paths = getIntent().getStringArrayListExtra(SELECTED_PATH);
        // In single-pick mode the first valid path already opens the editor or finishes, so any
        // later paths have no effect.
        if (paths != null && paths.size() > 0) {
            for (String path : paths) {
                notifyAddPath(path);
            }
        }
    }

    public void notifyAddPath(String path) {

        // Nine photos at most: a tenth shows a tip and is dropped.
        if (mSelectImageAdapter.getItemCount() >= 9) {
            ToastUtil.show(this, R.string.collage_photo_amount_tip);
            return;
        }
        // inJustDecodeBounds reads only the width and height without decoding pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Width over height must lie strictly between 0.25 and 4. For example, 3000x1000 gives 3.0
        // and is accepted, while 4000x1000 gives 4.0 and is rejected.
        float p = options.outWidth / (float) options.outHeight;
        if (!(p > 0.25F && p < 4.0F)) {
            ToastUtil.show(this, R.string.proportion_is_not_supported_tip);
            return;
        }

        Photo photo = new Photo(path, options.outWidth, options.outHeight);
        if (intentAction != null && intentAction.equals(SELECT_ONE)) {
            if (mModuleId == EDIT_ID) {
                // In edit mode one pick opens the editor; later picks return here until onResume
                // resets the flag.
                if (isClicked)
                    return;
                isClicked = true;
                IntentLauncher.editPhoto(this, Uri.parse("file://" + path));
                return;
            }
            // Other modules get the Photo, with its measured size, under PHOTO_DATUM, and the
            // picker ends with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra(PHOTO_DATUM, photo);
            setResult(RESULT_OK, intent);
            AndroidUtil.end(this);
            return;
        }
        mSelectImageAdapter.addPhoto(photo);
        // Scrolls the strip toward the photo just appended at its end.
        mSelectImageRecyclerView.smoothScrollToPosition(mSelectImageAdapter.getItemCount());
    }

    public void notifyExpandImage(ArrayList<OriginalPhoto> paths, int index) {
        mPreviewPager.show(paths, index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: camera capture request
        if (requestCode == 1 && resultCode == RESULT_OK) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The capture path is read from the static IntentLauncher.lastCapturePath, so the
            // capture launch must have set it before this result arrives.
            BitmapFactory.decodeFile(IntentLauncher.lastCapturePath, options);
            float p = options.outWidth / (float) options.outHeight;
            if (p > 0.25F && p < 4.0F) {
                // The edit module opens the editor straight away, whatever the action, without the
                // isClicked guard.
                if (mModuleId == EDIT_ID) {
                    IntentLauncher.editPhoto(this, Uri.parse("file://" + IntentLauncher.lastCapturePath));
                    return;
                }
                if (intentAction != null && intentAction.equals(SELECT_ONE)) {
                    // notifyAddPath measures the file again and then returns the photo or opens
                    // the editor.
                    notifyAddPath(IntentLauncher.lastCapturePath);
                    return;
                }
                // No nine-photo check is needed here, because onClick refuses to start the camera
                // when the strip already holds nine.
                mSelectImageAdapter.addPhoto(new Photo(IntentLauncher.lastCapturePath, options.outWidth, options.outHeight));
                mSelectImageRecyclerView.smoothScrollToPosition(mSelectImageAdapter.getItemCount());
            } else {
                ToastUtil.show(this, R.string.proportion_is_not_supported_tip);
            }
        } else if (requestCode == START_GRID_COLLAGE || requestCode == START_FREE_STYLE || requestCode == START_PICSEW) {
            if (resultCode == RESULT_OK) {
                // A module that finishes with RESULT_OK sends back its photo list, which replaces
                // the current selection (the freestyle screen under "key_selected_photo").
                ArrayList<Photo> photoArrayList = data.getParcelableArrayListExtra(requestCode == START_FREE_STYLE ? "key_selected_photo" : PHOTO_DATUM);
                mSelectImageAdapter.setPhotos(photoArrayList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mPreviewPager.isPreviewShown()) {
            mPreviewPager.hide();
            if (mAlbumPicsUI.isListShown()) {
                // If an album list is still open under the preview, the toolbar goes back to that
                // album's name.
                mToolBar.setTitle(mAlbumPicsUI.getAlbumName());
            } else {
                mToolBar.setTitle(R.string.select_photos_title);
            }
            // setToolbarTitle switches this icon while previewing, so it is set back to the
            // camera.
            mTakePicture.setImageResource(R.drawable.vector_camera);
        } else if (mAlbumPicsUI.isListShown()) {
            mAlbumPicsUI.hide();
            mToolBar.setTitle(R.string.select_photos_title);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_picture:
                // The limit is checked before either adding the previewed photo or starting the
                // camera.
                if (mSelectImageAdapter.getItemCount() >= 9) {
                    ToastUtil.show(this, R.string.collage_photo_amount_tip);
                    return;
                }
                // While a preview is shown, this button adds the previewed photo instead of taking
                // a picture.
                if (mPreviewPager.isPreviewShown()) {
                    notifyAddPath(mPreviewPager.getCurrentPath());
                } else {
                    IntentLauncher.captureImage(this);
                }
                break;
            case R.id.select_btn_clear:
                if (mSelectImageAdapter.getItemCount() > 0)
                    mSelectImageAdapter.clearPhotos();
                break;
            case R.id.select_btn_next:
                // With an empty strip, or a module id that is not PIC_SEW_ID, GRID_COLLAGE_ID or
                // FREESTYLE_ID (such as EDIT_ID or -1), Next does nothing.
                if (mSelectImageAdapter.getItemCount() > 0) {
                    if (mModuleId == PIC_SEW_ID) {
                        Intent intent = new Intent(this, PicsewActivity.class);
                        intent.putParcelableArrayListExtra(PHOTO_DATUM, mSelectImageAdapter.getPhotos());
                        startActivityForResult(intent, START_PICSEW);
                    } else if (mModuleId == GRID_COLLAGE_ID) {
                        Intent intent = new Intent(this, GridCollageActivity.class);
                        intent.putParcelableArrayListExtra(PHOTO_DATUM, mSelectImageAdapter.getPhotos());
                        // Only open keys 0 and 1 are passed on with the group name; any other
                        // value, including the -1 default, sends neither.
                        if (openKey == 0) {
                            intent.putExtra("OPEN_KEY", 0);
                            intent.putExtra("OPEN_GROUP_NAME", openGroupName);
                        }

                        if (openKey == 1) {
                            intent.putExtra("OPEN_KEY", 1);
                            intent.putExtra("OPEN_GROUP_NAME", openGroupName);
                        }
                        startActivityForResult(intent, START_GRID_COLLAGE);
                    } else if (mModuleId == FREESTYLE_ID) {
                        Intent intent = new Intent(this, FreestyleActivity.class);
                        // Freestyle takes the photos inside FreestyleParams, not under
                        // PHOTO_DATUM, and sends its result back under "key_selected_photo".
                        intent.putExtra(FreestyleParams.EXTRA_PARAMS, new FreestyleParams().setPhotos(mSelectImageAdapter.getPhotos()));
                        startActivityForResult(intent, START_FREE_STYLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the media observer keeps no reference to a destroyed activity.
        MediaObserverManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered only while in the background, so media changes are noted while the user is
        // away; onResume removes it again.
        MediaObserverManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the editor be opened again after coming back from it.
        isClicked = false;

        MediaObserverManager.getInstance().removeActivity(this);

        // The isMediaDataChanged flag is inherited. When it is set, the photo list reloads on
        // ThreadPool through PictureSelectLoadRunnable, and an open album list is refreshed as
        // well.
        if (isMediaDataChanged) {
            ThreadPool.execute(new PictureSelectLoadRunnable(this));
            if (mAlbumPicsUI.isListShown()) {
                mAlbumPicsUI.refresh();
            }
        }
    }

    @Override
    public void onShowAlbumPicsList(Album album) {
        // Called through AlbumPicsListener when an album is chosen; the list shows that album and
        // the toolbar takes its display name.
        mAlbumPicsUI.setAlbum(album);
        mToolBar.setTitle(album.getBucketDisplayName());
    }

    public void setToolbarTitle(String title) {
        mToolBar.setTitle(title);
        // The edit module shows a select icon and the others an add icon, matching what the camera
        // button does during preview.
        mTakePicture.setImageResource(mModuleId == EDIT_ID ? R.drawable.vector_selected : R.drawable.vector_add);
    }
}
