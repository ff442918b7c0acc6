/*
 * Drives the text-sticker panel inside the shared slide-in container. Four tool buttons switch a
 * non-swipeable pager among the bubble, font, color and style pages, all built over the same
 * StickerView. Each tool button opens the panel fully, selects its page, and highlights itself
 * through setSelectBtnState. Hiding clears the highlight and ends the color picker, and the close
 * button first drops the sticker view's handled sticker. The refresh and use methods forward to
 * the matching page.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.EditorPagerAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.pager.TextBubblePagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextColorPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextFontPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.TextStylePagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lfj.common.view.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class StickerTextMenuView extends FunctionMenuView implements View.OnClickListener {
    /**
     * The page order here fixes the indexes 0 to 3 that onClick and showFontPager select.
     */
    private List<BasePagerItem> pagerItemList;
    private ImageView mBubbleBtn;
    private ImageView mFontBtn;
    private ImageView mColorBtn;
    private ImageView mStyleBtn;
    private View mView;
    /**
     * Last highlighted tool button, so the next selection can deselect it.
     */
    private View mCurrentSelectBtn;
    private StickerView mStickerView;
    private NoScrollViewPager viewPager;
    private TextBubblePagerItem textBubblePagerItem;
    private TextFontPagerItem textFontPagerItem;
    private TextColorPagerItem textColorPagerItem;
    private TextStylePagerItem textStylePagerItem;

    public StickerTextMenuView(AppCompatActivity activity, StickerView stickerView) {
        super(activity);
        mStickerView = stickerView;
        mView = activity.getLayoutInflater().inflate(LayoutIds.layout_sticker_text_menu, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the panel so it does not reach views behind it.
                return true;
            }
        });
        mView.findViewById(ViewIds.btn_text_edit).setOnClickListener(this);
        mView.findViewById(ViewIds.btn_close).setOnClickListener(this);
        mBubbleBtn = mView.findViewById(ViewIds.btn_bubble);
        mFontBtn = mView.findViewById(ViewIds.btn_font);
        mColorBtn = mView.findViewById(ViewIds.btn_color);
        mStyleBtn = mView.findViewById(ViewIds.btn_style);
        mBubbleBtn.setOnClickListener(this);
        mFontBtn.setOnClickListener(this);
        mColorBtn.setOnClickListener(this);
        mStyleBtn.setOnClickListener(this);
        viewPager = mView.findViewById(ViewIds.text_view_pager);
        // Pages change only through the tool buttons.
        viewPager.setScrollable(false);
        pagerItemList = new ArrayList<>();
        textBubblePagerItem = new TextBubblePagerItem(mActivity, this, mStickerView, true);
        textFontPagerItem = new TextFontPagerItem(mActivity, this, mStickerView, true);
        textColorPagerItem = new TextColorPagerItem(mActivity, this, mStickerView, true);
        // The style page is the only one built without a reference to this menu.
        textStylePagerItem = new TextStylePagerItem(mActivity, mStickerView, true);
        pagerItemList.add(textBubblePagerItem);
        pagerItemList.add(textFontPagerItem);
        pagerItemList.add(textColorPagerItem);
        pagerItemList.add(textStylePagerItem);
        viewPager.setAdapter(new EditorPagerAdapter(mActivity, pagerItemList));
    }

    private void setSelectBtnState(View btn) {
        // Passing null only deselects. The field keeps the old button, which a later call just
        // deselects again.
        if (mCurrentSelectBtn != null) mCurrentSelectBtn.setSelected(false);
        if (btn != null) {
            mCurrentSelectBtn = btn;
            mCurrentSelectBtn.setSelected(true);
        }
    }

    @Override
    public void hide(boolean animation) {
        // Runs the slide-out before clearing the highlight and ending color picking.
        super.hide(animation);
        setSelectBtnState(null);
        textColorPagerItem.onColorPickerEnd();
    }

    @Override
    public void onClick(View v) {
        // Every click ends color picking first, so switching tools or closing the panel leaves
        // that mode.
        textColorPagerItem.onColorPickerEnd();
        int id = v.getId();
        if (id == ViewIds.btn_text_edit) {
            if (mActivity instanceof PhotoEditorActivity) {
                ((PhotoEditorActivity) mActivity).showEditLayout();
            } else if (mActivity instanceof CollageActivity) {
                ((CollageActivity) mActivity).showEditLayout();
            } else if (mActivity instanceof FreestyleActivity) {
                ((FreestyleActivity) mActivity).showEditLayout();
            } else if (mActivity instanceof TemplateActivity) {
                ((TemplateActivity) mActivity).showEditLayout();
            }
        } else if (id == ViewIds.btn_bubble) {
            // show(false) animates the margin to 0 and opens the whole panel. It does nothing if
            // the panel is already fully open.
            show(false);
            viewPager.setCurrentItem(0, false);
            setSelectBtnState(mBubbleBtn);
        } else if (id == ViewIds.btn_font) {
            show(false);
            viewPager.setCurrentItem(1, false);
            setSelectBtnState(mFontBtn);
        } else if (id == ViewIds.btn_color) {
            show(false);
            viewPager.setCurrentItem(2, false);
            setSelectBtnState(mColorBtn);
        } else if (id == ViewIds.btn_style) {
            show(false);
            viewPager.setCurrentItem(3, false);
            setSelectBtnState(mStyleBtn);
            // Only the style page is reloaded each time its button is pressed.
            this.refreshStyleData();
        } else if (id == ViewIds.btn_close) {
            // Drops the handled sticker and redraws the sticker view before the panel slides out.
            mStickerView.setHandlingSticker(null);
            mStickerView.invalidate();
            hide(true);
        }
    }

    public void refreshBackgroundData() {
        // Refreshes the color page, the same as refreshColorData.
        textColorPagerItem.refreshData();
    }

    public void refreshColorData() {
        textColorPagerItem.refreshData();
    }

    /**
     * Overrides the empty base refreshData and reloads all four pages.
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

    public void refreshStyleData() {
        textStylePagerItem.refreshData();
    }

    public void setPickerColor(int color) {
        textColorPagerItem.setPickerColor(color);
    }

    public void show(boolean animation, boolean tofront) {
        // The first flag becomes showAll for FunctionMenuView.show. true adds mView, which must
        // not yet have a parent, and false raises it above the other children.
        super.show(animation);
        if (tofront) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    public void showFontPager() {
        // Same steps as the font button, except that the color picker is not ended.
        show(false);
        viewPager.setCurrentItem(1, false);
        setSelectBtnState(mFontBtn);
    }

    public void useFontEntity(FontEntity fontEntity) {
        textFontPagerItem.useFontEntity(fontEntity);
    }
}
