/*
 * Stitches a list of photos into one vertical strip that the user can reorder, edit, border and
 * decorate with text stickers before saving. Photos arrive in the launching Intent under
 * "PHOTO_DATUM" and are loaded on the thread pool. The shared photos list backs the adapter, and
 * edit results from other screens replace or extend it in onActivityResult. At most one bottom
 * panel is tracked in mBottomState, and back, touch, edit and save each close that panel first.
 * Nearly every change sets needPopSaveDialog, which makes back ask whether to save before leaving.
 */
package com.prisario.photoeditor.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.WindowManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.adapter.PicSewAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.PicSewPhoto;
import com.prisario.photoeditor.model.download.DownloadTaskManager;
import com.prisario.photoeditor.myview.PicRecyclerView;
import com.prisario.photoeditor.view.sticker.StickerDeleteEvent;
import com.prisario.photoeditor.view.sticker.StickerIcon;
import com.prisario.photoeditor.view.sticker.StickerRotateEvent;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.ui.decoration.DividerDecoration;
import com.prisario.photoeditor.ui.picsew.BorderView;
import com.prisario.photoeditor.ui.picsew.BottomEditMenu;
import com.prisario.photoeditor.ui.picsew.BottomSheet;
import com.prisario.photoeditor.ui.picsew.FunctionViewController;
import com.prisario.photoeditor.ui.picsew.PicsewTextStickerView;
import com.prisario.photoeditor.utils.UiHelper;
import app.editor.config.AppConfig;
import com.prisario.photoeditor.utils.ItemTouchCallback;
import com.prisario.photoeditor.utils.LeakUtils;
import com.lb.library.thread.ThreadPool;
import com.lb.library.DensityUtils;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;

import photo.editor.photofilter.photocollage.R;

public class PicsewActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    public PicSewAdapter mPicSewAdapter;
    private BottomEditMenu mBottomEditMenu;
    StickerView mStickerView;
    /**
     * When true, back with no panel open shows the save dialog instead of returning straight away.
     */
    boolean needPopSaveDialog;
    TextView mTitleBtn;
    /**
     * Holds one of the BOTTOM_STATE_* values; back, touch, popupEditWindow and savePic read it to
     * decide which panel to close.
     */
    int mBottomState;
    /**
     * Starts empty in bindView and is handed to the adapter; the replace and add paths edit it and
     * then pass it back to the adapter.
     */
    ArrayList<PicSewPhoto> photos;
    int outputBmpWidth;
    public View mAdBannerView;
    PicRecyclerView picSewRecyclerView;
    DividerDecoration borderItemDecoration;
    /**
     * Which bottom panel is open: none, the border or text function view, the photo sheet, or the
     * per-photo edit menu.
     */
    public static final int BOTTOM_STATE_NONE = 0;
    public static final int BOTTOM_STATE_BAR_MENU = 1;
    public static final int BOTTOM_STATE_SHEET = 2;
    public static final int BOTTOM_STATE_EDIT_MENU = 3;
    /**
     * Request codes matched in onActivityResult, each paired with RESULT_OK.
     */
    public static final int REQUEST_SELECT_PHOTO_CODE = 1;
    public static final int REQUEST_ADD_PHOTO_CODE = 2;
    public static final int REQUEST_CROP_PHOTO_CODE = 3;
    public static final int REQUEST_MOSAIC_PHOTO_CODE = 4;

    private CircularProgressDrawable mProgressDrawable;
    /**
     * Three dp in pixels, used both as the divider thickness and as the adapter spacing when a
     * border is on.
     */
    private int mBorderWidth;
    private BottomSheet mBottomSheet;
    /**
     * Whichever of the border view or text sticker view was opened last; back, touch and save call
     * hide on it while the state is BOTTOM_STATE_BAR_MENU.
     */
    private FunctionViewController mFunctionView;
    private BorderView mBorderView;
    private PicsewTextStickerView mPicsewTextStickerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_sew;
    }

    @Override
    protected void bindView(View contenView, Bundle bundle) {
        ArrayList<Photo> photoDatum = getIntent().getParcelableArrayListExtra("PHOTO_DATUM");
        photos = new ArrayList<>();
        // Photo loading starts before the views below exist and runs off the main thread.
        ThreadPool.execute(new PicSewLoadRunnable(this, photoDatum));
        outputBmpWidth = AppConfig.getInstance().getExportSizeHigh();
        Toolbar toolbar = findViewById(R.id.picsew_toolbar);
        toolbar.setNavigationOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        this.mProgressDrawable = UiHelper.createLoadingDrawable(this);
        findViewById(R.id.progress_view).setBackground(this.mProgressDrawable);
        this.picSewRecyclerView = findViewById(R.id.recycler_view);
        // Orientation 1 is LinearLayoutManager.VERTICAL, so photos stack top to bottom without
        // reversal.
        this.picSewRecyclerView.setLayoutManager(new LinearLayoutManager(this.picSewRecyclerView.getContext(), 1, false));
        this.mPicSewAdapter = new PicSewAdapter(this, this.photos);
        // Enables drag reordering; the same callback object is also given to both panel listeners
        // below.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(this.mPicSewAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(this.picSewRecyclerView);
        this.picSewRecyclerView.setAdapter(this.mPicSewAdapter);
        this.mBorderWidth = DensityUtils.dp2px(this, 3.0f);
        this.borderItemDecoration = new DividerDecoration(this.mBorderWidth);
        this.mStickerView = findViewById(R.id.sticker_view);
        int iconRadius = DensityUtils.dp2px(this, 10.0f);
        StickerIcon deleteIcon = new StickerIcon(VectorDrawableCompat.create(getResources(), R.drawable.vector_sticker_delete, null), StickerIcon.LEFT_TOP);
        deleteIcon.setIconRadius((float) iconRadius);
        deleteIcon.setIconEvent(new StickerDeleteEvent());
        StickerIcon rotateIcon = new StickerIcon(VectorDrawableCompat.create(getResources(), R.drawable.vector_sticker_rotate, null), StickerIcon.RIGHT_BOTTOM);
        rotateIcon.setIconRadius((float) iconRadius);
        rotateIcon.setIconEvent(new StickerRotateEvent());
        // Delete sits at the top left and rotate at the bottom right, each with a 10 dp touch
        // radius.
        this.mStickerView.setIcons(Arrays.asList(new StickerIcon[]{deleteIcon, rotateIcon}));
        this.mStickerView.setLocked(false);
        this.mStickerView.setConstrained(true);
        this.picSewRecyclerView.setStickerView(this.mStickerView);
        // Touches anywhere on the root view go to onTouch, which closes the open panel.
        contenView.setOnTouchListener(this);
        this.mTitleBtn = findViewById(R.id.title_btn);
        this.mTitleBtn.setOnClickListener(this);
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.vector_pic_sew_down_tri, null);
        // setCompoundDrawables draws using the drawable's bounds, so without setBounds the arrow
        // would not appear.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.mTitleBtn.setCompoundDrawables(null, null, drawable, null);
        this.mBottomSheet = new BottomSheet(this, new PicsewPanelListener(this, itemTouchCallback));
        this.mBottomEditMenu = new BottomEditMenu(this, new PicsewBottomPanelListener(this, itemTouchCallback));
        this.mBottomState = BOTTOM_STATE_NONE;
        LinearLayout border = findViewById(R.id.border);
        border.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(border, R.drawable.vector_all_border, R.string.border);
        LinearLayout textSticker = findViewById(R.id.text_sticker);
        textSticker.setOnClickListener(this);
        UiHelper.setButtonIconAndNameRes(textSticker, R.drawable.vector_main_sticker_text, R.string.photoeditor_main_text);
        this.mAdBannerView = findViewById(R.id.main_adv_banner_layout);
        this.needPopSaveDialog = true;
    }

    public int getBottomState() {
        return this.mBottomState;
    }

    /**
     * Negated top of the first visible child: a top of -120 px gives 120, how far that item is
     * scrolled past the top. Needs at least one laid-out item, since findViewByPosition can return
     * null.
     */
    public int getFirstVisibleItemScrollY() {
        return -((LinearLayoutManager) this.picSewRecyclerView.getLayoutManager()).findViewByPosition(getFirstVisibleItemPosition()).getTop();
    }

    public int getFirstVisibleItemPosition() {
        return ((LinearLayoutManager) this.picSewRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results fall through to the final line, which still marks the
        // collage as changed.
        if (requestCode == REQUEST_SELECT_PHOTO_CODE && resultCode == RESULT_OK) {
            // Replaces the photo at the edit menu's current position and reopens the menu for the
            // new photo.
            PicSewPhoto photo = new PicSewPhoto(this, intent.getParcelableExtra("PHOTO_DATUM"));
            int position = this.mBottomEditMenu.getCurrentPosition();
            this.photos.set(position, photo);
            this.mPicSewAdapter.setPhotosAnimated(this.photos, position, false);
            this.mBottomEditMenu.showBottomEditMenu(position, photo, true);
        } else if (requestCode == REQUEST_ADD_PHOTO_CODE && resultCode == RESULT_OK) {
            // Appends to the end, updates the title count, refreshes the sheet, then tells the
            // adapter about the new last index.
            PicSewPhoto picSewPhoto = new PicSewPhoto(this, intent.getParcelableExtra("PHOTO_DATUM"));
            this.photos.add(picSewPhoto);
            notifyPictureAmountChanged(this.photos.size());
            this.mBottomSheet.refresh();
            this.mPicSewAdapter.setPhotosAt(this.photos, this.photos.size() - 1);
        } else if (requestCode == REQUEST_CROP_PHOTO_CODE && resultCode == RESULT_OK) {
            String cropPath = intent.getStringExtra("CROP_PATH");
            // The crop screen reports the cropped size as a Rect; only its width and height are
            // used.
            Rect rect = (Rect) intent.getParcelableExtra("CROP_BITMAP_SIZE");
            this.mBottomEditMenu.updateCurrentPhoto(cropPath, rect.width(), rect.height());
        } else if (requestCode == REQUEST_MOSAIC_PHOTO_CODE && resultCode == RESULT_OK) {
            String mosaicPath = intent.getStringExtra("MOSAIC_PATH");
            this.mBottomEditMenu.updateCurrentPhoto(mosaicPath);
        }
        this.needPopSaveDialog = true;
    }

    @Override
    public void onBackPressed() {
        // With a panel open, back only closes it and never leaves the screen.
        if (this.mBottomState == BOTTOM_STATE_BAR_MENU) {
            this.mFunctionView.hide();
            return;
        } else if (this.mBottomState == BOTTOM_STATE_SHEET) {
            this.mBottomSheet.hide();
            return;
        } else if (this.mBottomState == BOTTOM_STATE_EDIT_MENU) {
            this.mBottomEditMenu.hideMenu(false);
            return;
        } else if (this.needPopSaveDialog) {
            // Yes starts a save; No leaves without saving but still returns the current list.
            UiHelper.showSaveDialog(this, new PicsewSaveClickListener(this), new PicsewBackClickListener(this));
            return;
        } else {
            // Nothing to confirm, so the current order is returned before finishing.
            setBackData();
            super.onBackPressed();
            return;
        }
    }

    /**
     * Lets the dialog listeners finish through the base behaviour without rerunning the panel and
     * dialog checks above.
     */
    final void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the result from the adapter's list, so drag reordering is kept. Each file is decoded
     * with inJustDecodeBounds, which fills only outWidth and outHeight without loading pixels.
     */
    final void setBackData() {
        Intent intent = new Intent();
        ArrayList resultPhotos = new ArrayList();
        for (PicSewPhoto picSewPhoto : this.mPicSewAdapter.getPhotos()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picSewPhoto.getOriginalPath(), options);
            resultPhotos.add(new Photo(picSewPhoto.getOriginalPath(), options.outWidth, options.outHeight));
        }
        intent.putParcelableArrayListExtra("PHOTO_DATUM", resultPhotos);
        setResult(RESULT_OK, intent);
    }

    public void notifyPictureAmountChanged(int photoAmount) {
        // Shows the count in the title, for example 5 through the photo_amount format string.
        this.mTitleBtn.setText(String.format(getString(R.string.photo_amount), photoAmount));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases shared caches and the bottom sheet; the sheet is null-checked in case bindView
        // never got that far.
        UiHelper.clearCache();
        DownloadTaskManager.release();
        LeakUtils.detach(this);
        if (this.mBottomSheet != null) {
            this.mBottomSheet.release();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.mBottomState == BOTTOM_STATE_BAR_MENU) {
            this.mFunctionView.hide();
        } else if (this.mBottomState == BOTTOM_STATE_SHEET) {
            this.mBottomSheet.hide();
        } else if (this.mBottomState == BOTTOM_STATE_EDIT_MENU) {
            this.mBottomEditMenu.hideMenu(true);
        }
        return false;
    }

    /**
     * If a function view or sheet is open, this tap only closes it. Otherwise the edit menu opens
     * unless its animation is still running.
     */
    public void popupEditWindow(int position) {
        if (this.mBottomState == BOTTOM_STATE_BAR_MENU) {
            this.mFunctionView.hide();
        } else if (this.mBottomState == BOTTOM_STATE_SHEET) {
            this.mBottomSheet.hide();
        } else if (!this.mBottomEditMenu.isAnimatorRunning()) {
            PicSewPhoto picSewPhoto = (PicSewPhoto) this.photos.get(position);
            int selected = this.mPicSewAdapter.getSelectedPosition();
            this.mPicSewAdapter.setSelectedPosition(position);
            // Payload 1 asks for a partial rebind of just the new and previous selection; a
            // selected value below zero means nothing was selected.
            this.mPicSewAdapter.notifyItemChanged(position, 1);
            if (selected >= 0) {
                this.mPicSewAdapter.notifyItemChanged(selected, 1);
            }
            this.mBottomEditMenu.showBottomEditMenu(position, picSewPhoto, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.border:
                this.mAdBannerView.setVisibility(View.GONE);
                // The border view is created lazily once; show(true) on first creation,
                // show(false) on later openings.
                if (this.mBorderView == null) {
                    this.mBorderView = new BorderView(this);
                    this.mBorderView.show(true);
                } else {
                    this.mBorderView.show(false);
                }
                this.mFunctionView = this.mBorderView;
                this.needPopSaveDialog = true;
                return;
            case R.id.close_expand_btn:
                this.mBottomSheet.hide();
                return;
            case R.id.save_btn:
                savePic();
                return;
            case R.id.text_sticker:
                this.mAdBannerView.setVisibility(View.GONE);
                // Same lazy pattern as the border view, with the text view attached to the shared
                // sticker view.
                if (this.mPicsewTextStickerView == null) {
                    this.mPicsewTextStickerView = new PicsewTextStickerView(this, this.mStickerView);
                    this.mPicsewTextStickerView.show(true);
                } else {
                    this.mPicsewTextStickerView.show(false);
                }
                this.mFunctionView = this.mPicsewTextStickerView;
                this.needPopSaveDialog = true;
                return;
            case R.id.title_btn:
                // The title toggles: it closes an open function view, otherwise it opens the sheet
                // with the current photos.
                if (this.mBottomState == BOTTOM_STATE_BAR_MENU) {
                    this.mFunctionView.hide();
                    return;
                } else {
                    this.mBottomSheet.show(this.photos);
                    return;
                }
            default:
                // Covers the toolbar navigation icon, whose click listener is this activity.
                onBackPressed();
                return;
        }
    }

    public void savePic() {
        // If the reported available storage is 50,000,000 or less, only a toast is shown and
        // nothing is saved.
        if (UiHelper.getAvailableStorage() <= 50000000L) {
            ToastUtil.show(this, R.string.space_is_running_out_of);
            return;
        }
        // Touch is blocked before panels close and the save is queued; the three checks are
        // separate but at most one state can match.
        processing(true);
        if (this.mBottomState == BOTTOM_STATE_BAR_MENU) {
            this.mFunctionView.hide();
        }
        if (this.mBottomState == BOTTOM_STATE_SHEET) {
            this.mBottomSheet.hide();
        }
        if (this.mBottomState == BOTTOM_STATE_EDIT_MENU) {
            this.mBottomEditMenu.hideMenu(true);
        }
        // Clears the sticker view's handling sticker before the save runs on the pool.
        this.mStickerView.setHandlingSticker(null);
        ThreadPool.execute(new PicSewSaveRunnable(this));
    }

    public void processing(boolean processing) {
        // Each true call must be followed by a false call, or the spinner keeps running and the
        // window stays untouchable.
        if (processing) {
            this.mProgressDrawable.start();
            // block touch input while processing
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            return;
        }
        this.mProgressDrawable.stop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void updatePhotos(PicSewPhoto picSewPhoto, int index, boolean animated) {
        // Writes into the shared list, then lets the adapter redraw that index, animated if asked.
        this.photos.set(index, picSewPhoto);
        this.mPicSewAdapter.setPhotosAnimated(this.photos, index, animated);
    }

    public void setBorder(int color) {
        // Removed first so a second call cannot add the same decoration twice.
        this.picSewRecyclerView.removeItemDecoration(this.borderItemDecoration);
        this.borderItemDecoration.setColor(color);
        // The transparent colour means no border: no divider and zero spacing; any other colour
        // adds the divider and 3 dp spacing.
        if (color == getResources().getColor(R.color.transparent)) {
            this.mPicSewAdapter.setSpacing(0);
            this.mPicSewAdapter.setHasSpacing(false);
        } else {
            this.picSewRecyclerView.addItemDecoration(this.borderItemDecoration);
            this.mPicSewAdapter.setSpacing(this.mBorderWidth);
            this.mPicSewAdapter.setHasSpacing(true);
        }
        this.needPopSaveDialog = true;
    }

    public void setNeedPopSaveDialog(boolean needPopSaveDialog) {
        // Leaves the flag true whatever is passed; the argument only decides whether the adapter
        // refreshes.
        this.needPopSaveDialog = true;
        if (needPopSaveDialog) {
            this.mPicSewAdapter.refresh();
        }
    }

    public void setBottomState(int state) {
        // Panels report which one is open here; nothing checks that the value is one of the
        // BOTTOM_STATE_* constants.
        this.mBottomState = state;
    }
}
