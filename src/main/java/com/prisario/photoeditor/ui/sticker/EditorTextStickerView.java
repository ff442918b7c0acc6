/*
 * Builds the photo editor's text sticker panel from four tab buttons and a pager holding the
 * bubble, font, color and style pages in that order. Each tab button selects its page by a fixed
 * index and becomes the single highlighted button. The edit button defers to the activity, and the
 * ok button releases the sticker being edited and hides the panel. The public refresh methods let
 * the activity reload individual pages, or all of them, after data changes.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.adapter.EditorPagerAdapter;
import com.prisario.photoeditor.ui.sticker.pager.TextBubblePagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextColorPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextFontPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextStylePagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lfj.common.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class EditorTextStickerView extends FunctionMenuView implements View.OnClickListener {

    private StickerView mStickerView;
    private View mView;
    private ImageView mBubbleBtn, mFontBtn, mColorBtn, mStyleBtn;
    /**
     * Tracks the last highlighted tab button so the next selection can clear it.
     */
    private View mCurrentSelectBtn;
    private List<BasePagerItem> pagerItemList;
    private NoScrollViewPager viewPager;
    private TextBubblePagerItem textBubblePagerItem;
    private TextFontPagerItem textFontPagerItem;
    private TextColorPagerItem textColorPagerItem;
    private TextStylePagerItem textStylePagerItem;

    public EditorTextStickerView(PhotoEditorActivity activity, StickerView stickerView) {
        super(activity);
        this.mStickerView = stickerView;
        mView = activity.getLayoutInflater().inflate(R.layout.layout_text_sticker_view, null);
        // Returning true swallows touches on the panel background so they never reach the views
        // beneath.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.edit_btn).setOnClickListener(this);
        mView.findViewById(R.id.ok_btn).setOnClickListener(this);
        mBubbleBtn = mView.findViewById(R.id.bubble_btn);
        mFontBtn = mView.findViewById(R.id.font_btn);
        mColorBtn = mView.findViewById(R.id.color_btn);
        mStyleBtn = mView.findViewById(R.id.style_btn);
        mBubbleBtn.setOnClickListener(this);
        mFontBtn.setOnClickListener(this);
        mColorBtn.setOnClickListener(this);
        mStyleBtn.setOnClickListener(this);
        viewPager = mView.findViewById(R.id.text_sticker_viewpager);
        // Swiping between pages is disabled; onClick drives every page change.
        viewPager.setScrollable(false);
        pagerItemList = new ArrayList<>();
        // The adds below must keep this order, because onClick selects the pages by the indexes 0
        // to 3 in the same sequence.
        textBubblePagerItem = new TextBubblePagerItem(mActivity, this, mStickerView, true);
        textFontPagerItem = new TextFontPagerItem(mActivity, this, mStickerView, true);
        textColorPagerItem = new TextColorPagerItem(mActivity, this, mStickerView, true);
        textStylePagerItem = new TextStylePagerItem(mActivity, mStickerView, true);
        pagerItemList.add(textBubblePagerItem);
        pagerItemList.add(textFontPagerItem);
        pagerItemList.add(textColorPagerItem);
        pagerItemList.add(textStylePagerItem);
        viewPager.setAdapter(new EditorPagerAdapter(mActivity, pagerItemList));
    }

    /**
     * Deselects the previous button before selecting the new one. Passing null just removes the
     * highlight and keeps the old reference, which a later call deselects again with no effect.
     */
    private void setSelectBtnState(View selectBtn) {
        if (mCurrentSelectBtn != null) {
            mCurrentSelectBtn.setSelected(false);
        }
        if (selectBtn != null) {
            mCurrentSelectBtn = selectBtn;
            selectBtn.setSelected(true);
        }
    }

    @Override
    public void hide(boolean anim) {
        super.hide(anim);
        // Clears the tab highlight after the base hide.
        setSelectBtnState(null);
    }

    /**
     * add is true only when the panel is first attached; otherwise the existing child is brought
     * to the front, since a repeated addView throws IllegalStateException.
     */
    public void show(boolean anim, boolean add) {
        super.show(anim);
        if (add) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The next line casts mActivity to PhotoEditorActivity, so this relies on mActivity
        // holding that type.
        if (id == R.id.edit_btn) {
            ((PhotoEditorActivity) mActivity).showEditLayout();
        } else if (id == R.id.bubble_btn) {
            // Calls the base show(boolean), which does not add or reorder mView, then changes the
            // page without animation.
            show(false);
            viewPager.setCurrentItem(0, false);
            setSelectBtnState(mBubbleBtn);
        } else if (id == R.id.font_btn) {
            show(false);
            viewPager.setCurrentItem(1, false);
            setSelectBtnState(mFontBtn);
        } else if (id == R.id.color_btn) {
            show(false);
            viewPager.setCurrentItem(2, false);
            setSelectBtnState(mColorBtn);
        } else if (id == R.id.style_btn) {
            show(false);
            viewPager.setCurrentItem(3, false);
            setSelectBtnState(mStyleBtn);
        } else if (id == R.id.ok_btn) {
            // With no handled sticker set, invalidate redraws the StickerView without a sticker
            // under edit, and then the panel hides.
            mStickerView.setHandlingSticker(null);
            mStickerView.invalidate();
            hide(true);
        }
    }

    /**
     * Same effect as refreshColorData; both reload only the color page.
     */
    public void refreshBackgroundData() {
        textColorPagerItem.refreshData();
    }

    /**
     * Hands the font entity to the font page.
     */
    public void useFontEntity(FontEntity fontEntity) {
        textFontPagerItem.useFontEntity(fontEntity);
    }

    public void refreshStyleData() {
        textStylePagerItem.refreshData();
    }

    public void refreshFontData() {
        textFontPagerItem.refreshData();
    }

    public void refreshColorData() {
        textColorPagerItem.refreshData();
    }

    /**
     * Reloads the bubble, font, color and style pages in that order.
     */
    public void refreshData() {
        textBubblePagerItem.refreshData();
        textFontPagerItem.refreshData();
        textColorPagerItem.refreshData();
        textStylePagerItem.refreshData();
    }
}
