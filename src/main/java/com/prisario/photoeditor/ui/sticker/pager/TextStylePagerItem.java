/*
 * Builds a row of six text buttons tagged with their index. A tap applies that index's edit to the
 * sticker view's current text sticker: 0 to 2 toggle bold, italic and underline, and 3 to 5 set
 * the alignment. With addOperationStack, the edit is wrapped in a StickerOperation pushed to the
 * shared OperationHistory. refreshData then shades the first three buttons by the sticker's
 * current flags; the alignment buttons are never shaded.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import operation.OperationHistory;
import operation.StickerOperation;

/**
 * The text panel's style page: bold, italic and underline switches (marked while on) and left,
 * centre and right alignment for the selected text sticker.
 */
public class TextStylePagerItem extends BasePagerItem implements View.OnClickListener {
    /**
     * The order fixes what each tag index means in onClick, so reordering labels changes what each
     * button does.
     */
    private static final String[] LABELS = {"B", "I", "U", "Left", "Center", "Right"};

    private final StickerView mStickerView;
    private final boolean addOperationStack;
    private final TextView[] buttons = new TextView[LABELS.length];

    public TextStylePagerItem(AppCompatActivity activity, StickerView stickerView, boolean addOperationStack) {
        super(activity);
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(activity, 12);
        for (int i = 0; i < LABELS.length; i++) {
            TextView button = new TextView(activity);
            button.setText(LABELS[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(padding, padding, padding, padding);
            button.setTag(i);
            button.setOnClickListener(this);
            buttons[i] = button;
            layout.addView(button);
        }
        buttons[0].setTypeface(null, Typeface.BOLD);
        buttons[1].setTypeface(null, Typeface.ITALIC);
        mContentView = layout;
    }

    @Override
    public void onClick(View v) {
        TextSticker sticker = mStickerView.getCurrentTextSticker();
        // With no selected text sticker, nothing changes and no operation is recorded.
        if (sticker == null) {
            return;
        }
        // The operation is created and begun before the edit so it captures the state before it.
        StickerOperation operation = addOperationStack ? new StickerOperation(sticker) : null;
        if (operation != null) {
            operation.begin();
        }
        int index = (Integer) v.getTag();
        if (index == 0) {
            sticker.setBold(!sticker.isBold());
        } else if (index == 1) {
            sticker.setItalic(!sticker.isItalic());
        } else if (index == 2) {
            sticker.setUnderline(!sticker.isUnderline());
        } else {
            // ALIGN_NORMAL and ALIGN_OPPOSITE follow the text direction, so in left-to-right text
            // they mean left and right. For example, tag 5 gives ALIGN_OPPOSITE.
            sticker.setTextAlign(index == 3 ? Layout.Alignment.ALIGN_NORMAL
                    : index == 4 ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_OPPOSITE);
        }
        // refresh runs before the view is invalidated so the redraw uses the new style.
        sticker.refresh();
        mStickerView.invalidate();
        if (operation != null) {
            operation.end();
            OperationHistory.getInstance().push(operation);
        }
        refreshData();
    }

    @Override
    public void refreshData() {
        TextSticker sticker = mStickerView.getCurrentTextSticker();
        // Each flag is false when there is no sticker, so all three buttons turn transparent when
        // nothing is selected.
        boolean[] on = {sticker != null && sticker.isBold(), sticker != null && sticker.isItalic(),
                sticker != null && sticker.isUnderline()};
        for (int i = 0; i < on.length; i++) {
            buttons[i].setBackgroundColor(on[i] ? 0x5533B5E5 : Color.TRANSPARENT);
        }
    }
}
