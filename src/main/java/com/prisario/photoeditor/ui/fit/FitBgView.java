/*
 * Builds the fit tool's background strip and turns BgAdapter's group clicks into FitView
 * background changes, second-level menus or other screens. bgType holds the chosen entry and is
 * read back by the adapter through getSelectedIndex; setBgType refreshes the adapter's checks and
 * then the blur bar, which sits in the fragment's root view and shows only while this menu is
 * showing and bgType is -3. Picture groups come from ConfigHelper's background bean, reloaded by
 * refreshData and looked up by name in selectGroup. Colour, gradient, matte and picture groups
 * each open a new view in the two-level container, with this object passed in.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import java.util.List;

import app.editor.config.ImageLoader;
import app.editor.config.PhotoUtils;
import app.photo.config.ConfigHelper;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import decoration.SpaceItemDecoration;

/**
 * The fit tool's background menu: the background groups of BgAdapter (custom colour, white,
 * black, colour, gradient and matte lists, then the downloaded picture groups) and, while the
 * background is the blurred photo, the blur seek bar. The type is the index of the chosen group;
 * -3 is the blur of the photo the tool starts with.
 */
public class FitBgView implements BgAdapter.BgListener, SeekBarListener {
    private final PhotoEditorActivity mActivity;
    private final FitFragment fitFragment;
    private final FitTwoLevelView fitTwoLevelView;
    private final FitView fitView;
    private final View mView;
    private final View blurLayout;
    private final BgAdapter bgAdapter;
    /**
     * Null when no background bean is available; selectGroup then does nothing.
     */
    private List<ResourceBean.GroupBean> groups;
    /**
     * Starting at -3 lets the blur bar show before any choice is made.
     */
    private int bgType = -3;
    /**
     * Last value from setShowing, reapplied whenever setBgType runs.
     */
    private boolean showing;

    public FitBgView(PhotoEditorActivity activity, FitFragment fitFragment, FitTwoLevelView fitTwoLevelView, FitView fitView) {
        mActivity = activity;
        this.fitFragment = fitFragment;
        this.fitTwoLevelView = fitTwoLevelView;
        this.fitView = fitView;
        mView = activity.getLayoutInflater().inflate(LayoutIds.fitBgLayout, null);
        RecyclerView recyclerView = mView.findViewById(ViewIds.rvBg);
        int sp4 = DensityUtils.dp2px(activity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, true, false, sp4, sp4));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        bgAdapter = new BgAdapter(activity, this, false);
        recyclerView.setAdapter(bgAdapter);
        // Found in the fragment's root view, not in mView; this class only toggles it and listens
        // to its bar.
        blurLayout = fitFragment.getRootView().findViewById(ViewIds.blurSeekBarLayout);
        ((CustomSeekBar) fitFragment.getRootView().findViewById(ViewIds.blur_seek_bar)).setOnSeekBarChangeListener(this);
        // Groups are read once here; later changes need another refreshData call.
        refreshData();
    }

    public void attach(FrameLayout parent) {
        reattach(parent);
    }

    public void reattach(FrameLayout parent) {
        // mView moves between containers; a view can have only one parent, so it is removed from
        // the old one before addView.
        if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        // The container is cleared so this menu is the only view in it.
        parent.removeAllViews();
        parent.addView(mView);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        blurLayout.setVisibility(showing && bgType == -3 ? View.VISIBLE : View.GONE);
    }

    /**
     * The chosen group (negative: a built-in one) becomes the selected entry.
     */
    public void setBgType(int bgType) {
        this.bgType = bgType;
        // Checks are refreshed first, then the blur bar follows the new type.
        bgAdapter.refreshChecks();
        setShowing(showing);
    }

    /**
     * Reloads the downloaded background groups.
     */
    public void refreshData() {
        ResourceBean bean = ConfigHelper.getBackgroundBean();
        // The adapter receives null when there is no bean.
        groups = bean == null ? null : bean.getBackgrounds();
        bgAdapter.setGroups(groups);
    }

    /**
     * Opens the picture group of that name (coming back from the shop).
     */
    public void selectGroup(String groupName) {
        if (groups == null) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            // The first group with an equal name opens with its list index; equals is called on
            // the stored name, so it must not be null.
            if (groups.get(i).getGroup_name().equals(groupName)) {
                // Takes the same path as a tap on that group.
                onGroupClick(new BgGroup(i, groups.get(i)));
                return;
            }
        }
    }

    /**
     * A picture the user chose: the background, blurred when asked.
     */
    public void onPictureSelected(String path, final boolean blur) {
        // Loads asynchronously; the background and bgType change only when the bitmap arrives.
        ImageLoader.loadBitmap(mActivity, path, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (blur) {
                    fitView.setBlurBg(resource);
                    setBgType(-3);
                } else {
                    fitView.setImageBg(resource);
                    setBgType(-10);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        // The path is stored on FitView straight away, before the bitmap is ready.
        if (blur) {
            fitView.setBlurImagePath(path);
        } else {
            fitView.setImagePath(path);
        }
    }

    /**
     * The colour picker's colour, for the custom colour entry.
     */
    public void setPickedColor(int color) {
        // Passed with true, unlike the white and black choices; getSelectedColor reports the
        // colour only while FitView marks it as a picker colour.
        fitView.setColorBg(color, true);
        setBgType(-2);
    }

    @Override
    public void onGroupClick(BgGroup bgGroup) {
        int index = bgGroup.getResourcesIndex();
        // These two indexes start the colour picker and leave bgType unchanged; every other click
        // ends the picker first.
        if (index == -2 || index == -4) {
            fitFragment.onColorPickerStart();
            return;
        }
        fitFragment.onColorPickerEnd();
        if (index == -1) {
            // The shop opens on its background page with request 34; bgType stays as it was.
            ShopActivity.openActivity(mActivity, 0, ShopActivity.PAGER_BACKGROUND, false, 34);
        } else if (index == -5) {
            fitView.setColorBg(Color.WHITE, false);
            setBgType(-5);
        } else if (index == -6) {
            fitView.setColorBg(Color.BLACK, false);
            setBgType(-6);
        } else if (index == -7) {
            // Colour, gradient and matte open second-level views given the fit view and this
            // object; bgType is not changed here.
            new FitBgColorView(mActivity, fitView, this).attach(fitTwoLevelView);
        } else if (index == -8) {
            new FitBgGradientView(mActivity, fitView, this).attach(fitTwoLevelView);
        } else if (index == -9) {
            new FitBgMatteView(mActivity, fitView, this).attach(fitTwoLevelView);
        } else if (index >= 0) {
            ResourceBean.GroupBean groupBean = bgGroup.getGroupBean();
            // Paths are built from the group's data list and name, and the image view gets them
            // with the group's index.
            List<String> paths = PhotoUtils.buildResourcePaths(groupBean.getDataList(), groupBean.getGroup_name(), 0);
            new FitBgImageView(mActivity, fitView, this, index, paths, groupBean.getGroup_name()).attach(fitTwoLevelView);
        }
    }

    /**
     * A group not downloaded yet: its shop page, where it downloads; "use" comes back as request 39.
     */
    @Override
    public void onGroupDownloaded(ResourceBean.GroupBean groupBean) {
        ShopDetailsActivity.openActivity(fitFragment, 0, groupBean, 39);
    }

    @Override
    public int getSelectedIndex() {
        // The adapter compares its entries against this to draw the check.
        return bgType;
    }

    @Override
    public int getSelectedColor() {
        // 0 unless the background is a picker colour stored as an Integer.
        return fitView.isPickerColor() && fitView.getBgObject() instanceof Integer ? (Integer) fitView.getBgObject() : 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the blur; setProgress calls made in code do not.
        if (fromUser) {
            fitView.setBlurProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
