/*
 * Builds the collage screen's text sticker panel: four tab buttons over a pager that holds the
 * bubble, font, color and style pages in that order. onClick maps each button to its page index
 * and keeps at most one button highlighted through mCurrentSelectBtn. The ok button drops the
 * sticker being edited and hides the panel. The refresh methods and useFontEntity let the owning
 * screen push new data into single pages.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.CollageActivity;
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

public class CollageTextStickerView extends FunctionMenuView implements View.OnClickListener {

    private StickerView mStickerView;
    private View mView;
    private ImageView mBubbleBtn, mFontBtn, mColorBtn, mStyleBtn;
    /**
     * The highlighted tab button, or one already deselected by hide; setSelectBtnState reads it to
     * clear the old highlight.
     */
    private View mCurrentSelectBtn;
    private List<BasePagerItem> pagerItemList;
    private NoScrollViewPager viewPager;
    private TextBubblePagerItem textBubblePagerItem;
    private TextFontPagerItem textFontPagerItem;
    private TextColorPagerItem textColorPagerItem;
    private TextStylePagerItem textStylePagerItem;

    public CollageTextStickerView(CollageActivity activity, StickerView stickerView) {
        super(activity);
        this.mStickerView = stickerView;
        mView = activity.getLayoutInflater().inflate(R.layout.layout_text_sticker_view, null);
        // Consuming every touch on the panel background keeps taps on its empty areas from
        // reaching the views behind it.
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
        // Swipe paging is turned off, so pages are chosen by the tab buttons in onClick.
        viewPager.setScrollable(false);
        pagerItemList = new ArrayList<>();
        // The order of the adds below fixes the indexes that onClick uses: bubble 0, font 1, color
        // 2, style 3. Reordering the adds means changing those indexes as well.
        textBubblePagerItem = new TextBubblePagerItem(mActivity, this, mStickerView, false);
        textFontPagerItem = new TextFontPagerItem(mActivity, this, mStickerView, false);
        textColorPagerItem = new TextColorPagerItem(mActivity, this, mStickerView, false);
        textStylePagerItem = new TextStylePagerItem(mActivity, mStickerView, false);
        pagerItemList.add(textBubblePagerItem);
        pagerItemList.add(textFontPagerItem);
        pagerItemList.add(textColorPagerItem);
        pagerItemList.add(textStylePagerItem);
        viewPager.setAdapter(new EditorPagerAdapter(mActivity, pagerItemList));
    }

    /**
     * A null argument only clears the old highlight and keeps the reference. Deselecting that
     * button again later changes nothing.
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
        // No tab stays highlighted once the panel is hidden.
        setSelectBtnState(null);
    }

    /**
     * add must be true only for the first show; a second addView of the same view throws
     * IllegalStateException.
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
        // The cast on the next line assumes mActivity holds a CollageActivity, the type this
        // constructor accepts.
        if (id == R.id.edit_btn) {
            ((CollageActivity) mActivity).showEditLayout();
        } else if (id == R.id.bubble_btn) {
            // This is the base one-argument show, not show(anim, add), so the panel is neither
            // added nor reordered. The page then switches without animation.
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
            // Clearing the handled sticker and invalidating makes the StickerView redraw with no
            // sticker under edit before the panel hides.
            mStickerView.setHandlingSticker(null);
            mStickerView.invalidate();
            hide(true);
        }
    }

    /**
     * Has the same effect as refreshColorData, since both refresh the color page.
     */
    public void refreshBackgroundData() {
        textColorPagerItem.refreshData();
    }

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
     * Refreshes all four pages in pager order.
     */
    public void refreshData() {
        textBubblePagerItem.refreshData();
        textFontPagerItem.refreshData();
        textColorPagerItem.refreshData();
        textStylePagerItem.refreshData();
    }
}
