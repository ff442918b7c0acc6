package com.prisario.photoeditor.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.fragment.AdjustFragment;
import com.prisario.photoeditor.fragment.BlurFragment;
import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.photoeditor.fragment.DoodleFragment;
import com.prisario.photoeditor.fragment.EffectFragment;
import com.prisario.photoeditor.fragment.FilterFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.fragment.HDRFragment;
import com.prisario.photoeditor.fragment.MosaicFragment;
import com.prisario.photoeditor.fragment.StickerFragment;
import com.prisario.photoeditor.fragment.StickerTextFragment;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.model.StackListener;
import com.prisario.photoeditor.model.autofix.AutoFixFilter;
import com.prisario.photoeditor.model.autofix.GpuImageEditor;
import com.prisario.photoeditor.utils.ImageLoader;
import com.prisario.photoeditor.utils.PhotoSettings;
import com.prisario.photoeditor.utils.UiHelper;
import com.prisario.photoeditor.utils.task.SaveBitmapTask;
import com.lb.library.ToastUtil;

import java.util.concurrent.Executors;

import photo.editor.photofilter.photocollage.R;

public class PhotoEditorActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, View.OnTouchListener, StackListener {
    ImageView mImage;
    ImageView mImageSource;
    private CircularProgressDrawable mProgressDrawable;
    private Uri mSourceUri;
    View mToolbarBtns;
    View mUndoBtn;
    View mRedoBtn;
    private View mAutoFixBtn;
    boolean needPopSaveDialog;

    private void initView() {
        this.mProgressDrawable = UiHelper.createLoadingDrawable(this);
        findViewById(R.id.process_progress).setBackground(this.mProgressDrawable);
        Toolbar toobar = (Toolbar) findViewById(R.id.toolbar);
        toobar.setNavigationOnClickListener(this);
        toobar.inflateMenu(R.menu.photo_edit_main_menu);
        toobar.setOnMenuItemClickListener(this);
        this.mToolbarBtns = findViewById(R.id.toolbar_btns);
        this.mUndoBtn = findViewById(R.id.main_undo_btn);
        this.mUndoBtn.setOnClickListener(this);
        // Undo and redo start disabled and dimmed until onStackChanged reports entries.
        this.mUndoBtn.setEnabled(false);
        this.mUndoBtn.setAlpha(0.4f);
        this.mRedoBtn = findViewById(R.id.main_redo_btn);
        this.mRedoBtn.setOnClickListener(this);
        this.mRedoBtn.setEnabled(false);
        this.mRedoBtn.setAlpha(0.4f);
        EditHistory.getInstance().setListener(this);
        this.mImage = (ImageView) findViewById(R.id.photoeditor_main_image);
        this.mImageSource = (ImageView) findViewById(R.id.photoeditor_main_image_source);
        loadBitmap();
        this.mAutoFixBtn = findViewById(R.id.auto_fix_btn);
        this.mAutoFixBtn.setOnClickListener(this);
        findViewById(R.id.main_compare_btn).setOnTouchListener(this);
        LinearLayout stickers = (LinearLayout) findViewById(R.id.sticker_btn);
        stickers.setOnClickListener(this);
        setupImageBtn(stickers, R.drawable.vector_main_sticker, R.string.photoeditor_main_stickers);
        LinearLayout stickerText = (LinearLayout) findViewById(R.id.sticker_text_btn);
        stickerText.setOnClickListener(this);
        setupImageBtn(stickerText, R.drawable.vector_main_sticker_text, R.string.photoeditor_main_text);
        LinearLayout filter = (LinearLayout) findViewById(R.id.filter_btn);
        filter.setOnClickListener(this);
        setupImageBtn(filter, R.drawable.vector_main_filter, R.string.photoeditor_main_filters);
        LinearLayout blur = (LinearLayout) findViewById(R.id.blur_btn);
        blur.setOnClickListener(this);
        setupImageBtn(blur, R.drawable.vector_main_blur, R.string.photoeditor_main_blur);
        LinearLayout crop = (LinearLayout) findViewById(R.id.crop_btn);
        crop.setOnClickListener(this);
        setupImageBtn(crop, R.drawable.vector_main_crop, R.string.photoeditor_main_crop);
        LinearLayout effect = (LinearLayout) findViewById(R.id.effect_btn);
        effect.setOnClickListener(this);
        setupImageBtn(effect, R.drawable.vector_main_effect, R.string.photoeditor_main_effect);
        LinearLayout hdr = (LinearLayout) findViewById(R.id.hdr_btn);
        hdr.setOnClickListener(this);
        setupImageBtn(hdr, R.drawable.vector_main_hdr, R.string.photoeditor_main_hdr);
        LinearLayout adjust = (LinearLayout) findViewById(R.id.adjust_btn);
        adjust.setOnClickListener(this);
        setupImageBtn(adjust, R.drawable.vector_main_adjust, R.string.photoeditor_main_adjust);
        LinearLayout mosaic = (LinearLayout) findViewById(R.id.mosaic_btn);
        mosaic.setOnClickListener(this);
        setupImageBtn(mosaic, R.drawable.vector_main_mosaic, R.string.photoeditor_main_mosaic);
        LinearLayout doodle = (LinearLayout) findViewById(R.id.doodle_btn);
        doodle.setOnClickListener(this);
        setupImageBtn(doodle, R.drawable.vector_main_doodle, R.string.photoeditor_main_doodle);
        LinearLayout frame = (LinearLayout) findViewById(R.id.frame_btn);
        frame.setOnClickListener(this);
        setupImageBtn(frame, R.drawable.vector_main_frame, R.string.photoeditor_frame);
        // A freshly opened image has nothing to save, so back exits directly.
        this.needPopSaveDialog = false;
    }

    private void setupImageBtn(LinearLayout btn, int imageResId, int textResId) {
        ((AppCompatImageView) btn.findViewById(R.id.btn_icon)).setImageResource(imageResId);
        ((TextView) btn.findViewById(R.id.btn_name)).setText(textResId);
    }

    private void startFragment(Fragment fragment) {
        androidx.fragment.app.FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // onBackPressed finds fragments by getSimpleName(), so the same string must be used as the
        // tag here.
        t.addToBackStack("");
        t.add(android.R.id.content, fragment, fragment.getClass().getSimpleName()).commit();
    }

    @Override
    public void beforeSuperOnCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Dropping the saved fragment state before super.onCreate keeps the support
            // FragmentManager from re-creating editor fragments on top of an edit history that
            // onDestroy has already reset.
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    protected void bindView(View root, Bundle savedInstanceStateBundle) {
        // A URI that is already set wins over the intent data. Otherwise the intent's data URI is
        // the image to edit.
        if (this.mSourceUri == null) {
            this.mSourceUri = getIntent().getData();
        }
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photoeditor_main;
    }

    public void loadBitmap() {
        processing(true);
        // The low export size bounds both width and height of the decoded bitmap.
        int size = PhotoSettings.getInstance().getExportSizeLow();
        com.bumptech.glide.Glide.with(this).asBitmap().load(this.mSourceUri).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true)
                .format(DecodeFormat.PREFER_ARGB_8888).into(new PhotoEditorBitmapTarget(this, size, size));
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        StickerFragment sticker = (StickerFragment) fm.findFragmentByTag(StickerFragment.class.getSimpleName());
        if (sticker == null || !sticker.onBackPressed()) {
            StickerTextFragment sticker_text = (StickerTextFragment) fm.findFragmentByTag(StickerTextFragment.class.getSimpleName());
            if (sticker_text == null || !sticker_text.onBackPressed()) {
                // Sticker and text fragments get the first chance to consume back. The save dialog
                // appears only when no fragment is on the back stack and there are edits to lose.
                if (fm.getBackStackEntryCount() != 0 || !this.needPopSaveDialog) {
                    super.onBackPressed();
                } else {
                    UiHelper.showSaveDialog(this, new SaveDialogClickListener(this), new PhotoEditorExitListener(this));
                }
            }
        }
    }

    public void onBitmapChanged(Bitmap bitmap) {
        EditHistory.getInstance().pushBitmap(bitmap, false);
        this.mImage.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.auto_fix_btn) {
            AutoFixFilter autoFixFilter = new AutoFixFilter();
            GpuImageEditor glImage = new GpuImageEditor(this);
            glImage.setImage(EditHistory.getInstance().getBitmap());
            glImage.setFilter(autoFixFilter);
            Bitmap dstBitmap = glImage.getResult();
            this.mImage.setImageBitmap(dstBitmap);
            EditHistory.getInstance().pushBitmap(dstBitmap, true);
            // Auto fix is applied at most once until undo restores the matching entry.
            view.setEnabled(false);
            view.setAlpha(0.4f);
        } else if (id == -1) {
            onBackPressed();
        } else if (id == R.id.sticker_btn) {
            startFragment(new StickerFragment());
        } else if (id == R.id.sticker_text_btn) {
            startFragment(new StickerTextFragment());
        } else if (id == R.id.filter_btn) {
            startFragment(new FilterFragment());
        } else if (id == R.id.crop_btn) {
            startFragment(new CropFragment());
        } else if (id == R.id.mosaic_btn) {
            startFragment(new MosaicFragment());
        } else if (id == R.id.doodle_btn) {
            startFragment(new DoodleFragment());
        } else if (id == R.id.adjust_btn) {
            startFragment(new AdjustFragment());
        } else if (id == R.id.blur_btn) {
            startFragment(new BlurFragment());
        } else if (id == R.id.hdr_btn) {
            startFragment(new HDRFragment());
        } else if (id == R.id.effect_btn) {
            startFragment(new EffectFragment());
        } else if (id == R.id.frame_btn) {
            startFragment(new FrameFragment());
        } else if (id == R.id.main_undo_btn) {
            byte[] src_data = EditHistory.getInstance().undo();
            // When the entry left by undo matches the saved hash, auto fix becomes available
            // again.
            if (src_data.hashCode() == EditHistory.getInstance().getSavedHash()) {
                this.mAutoFixBtn.setAlpha(1.0f);
                this.mAutoFixBtn.setEnabled(true);
            }
            // After undo the view shows the new top of the history, not the returned array.
            ImageLoader.setImageFromBytes(this.mImage, EditHistory.getInstance().peek());
        } else if (id == R.id.main_redo_btn) {
            byte[] dst_data = EditHistory.getInstance().redo();
            // Redo onto the entry matching the saved hash disables auto fix again, mirroring the
            // undo branch.
            if (dst_data.hashCode() == EditHistory.getInstance().getSavedHash()) {
                this.mAutoFixBtn.setAlpha(0.4f);
                this.mAutoFixBtn.setEnabled(false);
            }
            ImageLoader.setImageFromBytes(this.mImage, dst_data);
        }
    }

    @Override
    protected void onDestroy() {
        EditHistory.getInstance().reset();
        System.gc();
        UiHelper.clearCache();
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        saveCurrentBitmap();
        return false;
    }

    @Override
    public void onStackChanged(int undoSize, int redoSize) {
        // Button state goes through runOnUiThread, so this callback may arrive on any thread.
        runOnUiThread(new UndoRedoStateUpdater(this, undoSize, redoSize));
        // The save prompt is armed only while the undo stack holds more than one entry. With a
        // single entry, back leaves without asking.
        this.needPopSaveDialog = undoSize > 1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() != R.id.main_compare_btn) {
            return false;
        }
        switch (event.getAction()) {
            // 0 is ACTION_DOWN, 1 ACTION_UP, 3 ACTION_CANCEL and 4 ACTION_OUTSIDE. The source
            // image shows only while the button is held. INVISIBLE (4) rather than GONE keeps both
            // images laid out in the same place.
            case 0:
                this.mImage.setVisibility(4);
                this.mImageSource.setVisibility(0);
                v.setPressed(true);
                break;
            case 1:
            case 3:
            case 4:
                this.mImage.setVisibility(0);
                this.mImageSource.setVisibility(4);
                v.setPressed(false);
                break;
        }
        return true;
    }

    public void processing(boolean isStart) {
        if (isStart) {
            this.mProgressDrawable.start();
            // 16 is WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, which blocks all touches while
            // work runs. Every processing(true) needs a matching processing(false), or the screen
            // stays unresponsive.
            getWindow().setFlags(16, 16);
            return;
        }
        this.mProgressDrawable.stop();
        getWindow().clearFlags(16);
    }

    public void saveCurrentBitmap() {
        // The limit is 50,000,000 bytes (about 50 MB). At or below it, the save is refused before
        // the progress state starts, so no processing(false) is owed.
        if (UiHelper.getAvailableStorage() <= 50000000L) {
            ToastUtil.show(this, R.string.space_is_running_out_of);
            return;
        }
        processing(true);
        // Each save runs on a newly created cached thread pool. The callback is expected to end
        // the progress state.
        new SaveBitmapTask((Application) getApplicationContext(), new PhotoEditorSaveCallback(this)).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
    }
}
