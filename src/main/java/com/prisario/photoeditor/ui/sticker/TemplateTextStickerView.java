/*
 * Assembles TemplateActivity's text-sticker panel to match FreestyleTextStickerView: bubble, font,
 * color and style buttons switch a swipe-disabled ViewPager to pages 0 to 3 and move a single
 * selected highlight between them. The page items are built once around the shared StickerView.
 * Outside code reloads them through the refresh methods and passes fonts on through useFontEntity,
 * and the ok button ends editing of the current sticker and hides the panel.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.activity.TemplateActivity;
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

public class TemplateTextStickerView extends FunctionMenuView implements View.OnClickListener {
    private StickerView mStickerView;
    private View mView;
    private NoScrollViewPager viewPager;
    private List<BasePagerItem> pagerItemList;
    /**
     * Tracks the highlighted button so the next selection can unselect it.
     */
    private View mCurrentSelectBtn;
    private ImageView mBubbleBtn;
    private ImageView mFontBtn;
    private ImageView mColorBtn;
    private ImageView mStyleBtn;

    private TextBubblePagerItem textBubblePagerItem;
    private TextFontPagerItem textFontPagerItem;
    private TextColorPagerItem textColorPagerItem;
    private TextStylePagerItem textStylePagerItem;

    public TemplateTextStickerView(final TemplateActivity context, StickerView stickerView) {
        super(context);
        mStickerView = stickerView;
        mView = context.getLayoutInflater().inflate(R.layout.layout_text_sticker_view, null);
        // Returning true consumes each touch, so it stops at the panel instead of falling through
        // to views below.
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
        // With swiping disabled, the four buttons are the only way to change pages.
        viewPager.setScrollable(false);
        pagerItemList = new ArrayList<>();
        textBubblePagerItem = new TextBubblePagerItem(mActivity, this, mStickerView, false);
        textFontPagerItem = new TextFontPagerItem(mActivity, this, mStickerView, false);
        textColorPagerItem = new TextColorPagerItem(mActivity, this, mStickerView, false);
        textStylePagerItem = new TextStylePagerItem(mActivity, mStickerView, false);
        pagerItemList.add(textBubblePagerItem);
        pagerItemList.add(textFontPagerItem);
        pagerItemList.add(textColorPagerItem);
        // Pages are indexed in the order they are added, and onClick hard-codes those indexes
        // (color is 2, for example), so change both together.
        pagerItemList.add(textStylePagerItem);
        viewPager.setAdapter(new EditorPagerAdapter(mActivity, pagerItemList));
    }

    /**
     * Unselects the previous button, then selects btn. With null, nothing is left selected, though
     * the field still holds the old, unselected button.
     */
    private void setSelectBtnState(View btn) {
        if (mCurrentSelectBtn != null) {
            mCurrentSelectBtn.setSelected(false);
        }
        if (btn != null) {
            mCurrentSelectBtn = btn;
            mCurrentSelectBtn.setSelected(true);
        }
    }

    @Override
    public void hide(boolean animate) {
        super.hide(animate);
        // Drops the button highlight on hide, so no button appears active when the panel returns.
        setSelectBtnState(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_btn) {
            ((TemplateActivity) mActivity).showEditLayout();
        } else if (id == R.id.bubble_btn) {
            // Each button calls the inherited single-argument show without animation and then
            // switches page; style, for instance, goes to page 3 and highlights mStyleBtn.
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
            // Clearing the handling sticker and then invalidating redraws the StickerView with no
            // sticker under edit before the hide(true) call.
            mStickerView.setHandlingSticker(null);
            mStickerView.invalidate();
            hide(true);
        }
    }

    /**
     * Use useDefView true only for the first attach, while mView has no parent, since addView
     * throws on a view that already has one; false brings the attached view to the front.
     */
    public void show(boolean animate, boolean useDefView) {
        super.show(animate);
        if (useDefView) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    /**
     * Refreshes every page item; the methods that follow each refresh one item.
     */
    public void refreshData() {
        textBubblePagerItem.refreshData();
        textFontPagerItem.refreshData();
        textColorPagerItem.refreshData();
        textStylePagerItem.refreshData();
    }

    public void refreshFontData() {
        textFontPagerItem.refreshData();
    }

    public void useFontEntity(FontEntity fontEntity) {
        textFontPagerItem.useFontEntity(fontEntity);
    }

    public void refreshColorData() {
        textColorPagerItem.refreshData();
    }

    /**
     * Refreshes the color page item, as refreshColorData does.
     */
    public void refreshBackgroundData() {
        textColorPagerItem.refreshData();
    }

    public void refreshStyleData() {
        textStylePagerItem.refreshData();
    }
}
