/*
 * Offers a horizontal row of BUBBLE_COUNT shape previews. On tap, it sets the matching
 * GradientDrawable as the drawable of the sticker view's current text sticker, recorded as one
 * undo step when addOperationStack is set. Each drawable handed out is remembered in a weak map
 * against its index, so the row can mark the bubble the current sticker wears. A sticker whose
 * drawable did not come from this page counts as index 0. After each apply, and on refreshData,
 * the whole row rebinds to move the mark.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.ui.sticker.FunctionMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;

import java.util.Map;
import java.util.WeakHashMap;

import operation.OperationHistory;
import operation.StickerOperation;

/**
 * The text panel's bubble page: a row of bubble shapes put behind the selected text sticker
 * (the first is the plain box the sticker starts with). The current one is marked.
 */
public class TextBubblePagerItem extends BasePagerItem {
    /**
     * Matches the five cases createBubble tells apart; any index past 4 would get the plain box.
     */
    private static final int BUBBLE_COUNT = 5;

    private final StickerView mStickerView;
    private final boolean addOperationStack;
    private final RecyclerView recyclerView;

    public TextBubblePagerItem(AppCompatActivity activity, FunctionMenuView stickerTextMenuView, StickerView stickerView,
                               boolean addOperationStack) {
        super(activity);
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new BubbleAdapter());
        mContentView = recyclerView;
    }

    /**
     * Bubble i's shape: 0 the plain box, then a round box, a capsule, an oval and an outlined box.
     */
    private Drawable createBubble(int index) {
        GradientDrawable drawable = new GradientDrawable();
        // One dp in pixels, from which radii and stroke scale. For example, at density 3 the round
        // box gets corners of 36 px and the outline a 9 px stroke.
        float dp = DensityUtils.dp2px(mActivity, 1);
        if (index == 1) {
            drawable.setCornerRadius(12 * dp);
        } else if (index == 2) {
            drawable.setCornerRadius(1000 * dp);
        } else if (index == 3) {
            drawable.setShape(GradientDrawable.OVAL);
        } else if (index == 4) {
            drawable.setStroke((int) (3 * dp), Color.BLACK);
        }
        return drawable;
    }

    /**
     * The bubble a sticker wears, known by the drawable this page gave it; 0 for any other.
     */
    private int getBubbleIndex(TextSticker sticker) {
        // The lookup goes by the sticker's drawable, not the sticker. So if something else
        // replaces the drawable, the mark falls back to 0.
        Integer index = bubbleIndex.get(sticker.getDrawable());
        return index == null ? 0 : index;
    }

    /**
     * Weak keys let drawables that nothing else holds drop out of the map, so it does not keep
     * every bubble ever created.
     */
    private final Map<Drawable, Integer> bubbleIndex = new WeakHashMap<>();

    private void applyBubble(int index) {
        final TextSticker sticker = mStickerView.getCurrentTextSticker();
        // With no text sticker selected, the tap changes nothing and the row is not rebound.
        if (sticker == null) {
            return;
        }
        // begin before the change and end after it let the operation capture the sticker on both
        // sides. Without addOperationStack, no undo entry is made.
        StickerOperation operation = addOperationStack ? new StickerOperation(sticker) : null;
        if (operation != null) {
            operation.begin();
        }
        // Each sticker takes its own copy, whose colour the colour page sets later.
        Drawable bubble = createBubble(index);
        bubbleIndex.put(bubble, index);
        // The oval, index 3, pads the text 24 dp on each side; every other bubble pads 12 dp.
        int padding = DensityUtils.dp2px(mActivity, index == 3 ? 24 : 12);
        sticker.setDrawable(bubble, padding, padding, padding, padding).refresh();
        mStickerView.invalidate();
        if (operation != null) {
            operation.end();
            OperationHistory.getInstance().push(operation);
        }
        // Rebinds the row so the mark moves to the bubble just applied.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void refreshData() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private class BubbleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int size = DensityUtils.dp2px(mActivity, 56);
            ImageView view = new ImageView(mActivity);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            int margin = DensityUtils.dp2px(mActivity, 6);
            params.setMargins(margin, margin, margin, margin);
            view.setLayoutParams(params);
            int padding = DensityUtils.dp2px(mActivity, 10);
            view.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            // A fresh drawable per bind, tinted light grey, so the previews never share instances
            // with the drawables put on stickers.
            GradientDrawable preview = (GradientDrawable) createBubble(position);
            preview.setColor(Color.LTGRAY);
            view.setImageDrawable(preview);
            TextSticker sticker = mStickerView.getCurrentTextSticker();
            // Marked only when a text sticker is selected and its bubble index equals this row's
            // position.
            boolean checked = sticker != null && getBubbleIndex(sticker) == position;
            view.setBackgroundColor(checked ? 0x5533B5E5 : Color.TRANSPARENT);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time rather than capturing the bound one, so the
                    // index follows the holder's current place in the row.
                    applyBubble(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return BUBBLE_COUNT;
        }
    }
}
