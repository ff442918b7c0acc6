/*
 * Shows a page with a horizontal row of text style presets and a three-column grid of fonts, both
 * acting on the sticker view's currently selected text sticker. Both lists load off the main
 * thread through loadDataInBackgroundThread, keyed 0 for presets and 1 for fonts, and onDataLoaded
 * stores each result and notifies both adapters. Item clicks go through setOperation, which either
 * applies the change straight away or wraps it in a StickerOperation pushed onto OperationHistory.
 * Checked highlights are refreshed with a "check" payload, so holders only recolor and do not
 * rebind. While attached, the page listens for FontUpdateEvent to reload fonts, and dragging in
 * the font grid reorders the list and saves the new order.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.config.ImageLoader;
import app.events.MainThreadDispatcher;
import app.photo.config.ConfigHelper;
import app.resources.LayoutIds;
import res.ColorIds;
import res.DrawableIds;
import app.resources.ViewIds;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.ui.sticker.FunctionMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.lb.library.ColorUtils;
import com.lb.library.DensityUtils;

import font.FontManager;

import event.FontUpdateEvent;

import com.prisario.photoeditor.utils.FileUtils;

import java.util.Collections;
import java.util.List;

import text.TextConfigLoader;
import com.prisario.photoeditor.view.sticker.TextSticker;

import decoration.SpaceItemDecoration;

import drag.DragItemCallback;
import drag.ItemDragListener;
import drag.ItemMoveListener;

import operation.OperationHistory;
import operation.StickerOperation;

import com.squareup.otto.Subscribe;

public class TextFontPagerItem extends BasePagerItem implements View.OnClickListener {
    private FunctionMenuView stickerTextMenuView;
    private RecyclerView rvTextConfig;
    private RecyclerView rvFont;
    private TextConfigAdapter textConfigAdapter;
    private FontAdapter fontAdapter;
    private StickerView mStickerView;
    /**
     * Null until the key 0 load finishes; while it is null, TextConfigAdapter reports zero items.
     */
    private List<TextConfig> textConfigs;
    /**
     * Null until the key 1 load finishes. It is reordered in place by drags and replaced on every
     * font reload.
     */
    private List<FontEntity> fontEntities;

    /**
     * Set once in the constructor. When true, every font or preset change is recorded as an
     * undoable StickerOperation.
     */
    private boolean addOperationStack;

    /**
     * Only delivered while the page is attached, because registration happens in attachToParent
     * and is undone in detachFromParent. It reloads only the font list (key 1), not the presets.
     */
    @Subscribe
    public void onFontUpdate(FontUpdateEvent event) {
        this.loadData(1);
    }

    // Runs the change directly, or records it as an undoable operation when the stack is enabled.
    public void setOperation(TextSticker textSticker, Runnable runnable) {
        if (!addOperationStack) {
            runnable.run();
            mStickerView.invalidate();
            return;
        }
        // The change runs between begin and end, so the pushed operation covers exactly this
        // change to the given sticker.
        StickerOperation stickerOperation = new StickerOperation(textSticker);
        stickerOperation.begin();
        runnable.run();
        mStickerView.invalidate();
        stickerOperation.end();
        OperationHistory.getInstance().push(stickerOperation);
    }

    /**
     * initView must run before initData, because initData notifies the adapters that initView
     * creates.
     */
    public TextFontPagerItem(AppCompatActivity activity, FunctionMenuView stickerTextMenuView, StickerView stickerView, boolean addOperation) {
        super(activity);
        this.stickerTextMenuView = stickerTextMenuView;
        this.mStickerView = stickerView;
        this.addOperationStack = addOperation;
        initView();
        initData();
    }

    private void initData() {
        // Only bound holders are recolored here; until the background loads finish, both lists are
        // empty and nothing is redrawn.
        TextConfigAdapter.refreshCheckedState(textConfigAdapter);
        FontAdapter.refreshCheckedState(fontAdapter);
    }


    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.layoutTextFontPager, null);
        mContentView.findViewById(ViewIds.btnFontShop).setOnClickListener(this);
        rvTextConfig = mContentView.findViewById(ViewIds.viewTextConfigList);
        rvFont = mContentView.findViewById(ViewIds.viewFontList);
        // Puts 4 dp of spacing around each preset in the horizontal row.
        rvTextConfig.addItemDecoration(new SpaceItemDecoration(DensityUtils.dp2px(mActivity, 4)));
        rvTextConfig.setHasFixedSize(true);
        rvTextConfig.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvTextConfig.setAdapter(textConfigAdapter = new TextConfigAdapter());

        rvFont.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        rvFont.setLayoutManager(gridLayoutManager);
        rvFont.setAdapter(fontAdapter = new FontAdapter());


        // Lets the user reorder fonts by dragging.
        DragItemCallback dragItemCallback = new DragItemCallback(new ItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Swapping neighbours one step at a time moves the dragged item and shifts the
                // ones in between. For example, from 1 to 3 swaps (1,2) and then (2,3), so the old
                // item 1 ends at 3 and items 2 and 3 move back one place. The else branch mirrors
                // this for upward moves.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(fontEntities, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(fontEntities, i, i - 1);
                    }
                }
                return true;
            }

            @Override
            public boolean isItemDraggable(int position) {
                // Every font position can be dragged, including storage and local fonts.
                return true;
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragItemCallback);
        itemTouchHelper.attachToRecyclerView(rvFont);


        // The two loads are independent. onDataLoaded handles whichever finishes first, and each
        // result notifies both adapters.
        loadData(0);
        loadData(1);
    }

    /**
     * Does nothing when no text sticker is selected. refresh is called after setFont so the
     * sticker re-renders with the new font before the view redraws, and only the font grid's
     * highlights are updated.
     */
    private void setFontEntity(FontEntity fontEntity) {
        TextSticker textSticker = mStickerView.getCurrentTextSticker();
        if (textSticker == null)
            return;

        textSticker.setFont(fontEntity).refresh();
        mStickerView.invalidate();
        FontAdapter.refreshCheckedState(fontAdapter);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        MainThreadDispatcher.getInstance().register(this);
        // Asks for a font load each time the page is attached. If a FontUpdateEvent follows, the
        // registration above lets onFontUpdate reload the grid.
        ConfigHelper.loadFont(true, null);
    }

    @Override
    public void detachFromParent() {
        // Unregisters before the base detach, so font events cannot reach the page after it leaves
        // its parent.
        MainThreadDispatcher.getInstance().unregister(this);
        super.detachFromParent();
    }

    @Override
    public Object loadDataInBackgroundThread(Object object) {
        // The key is compared with a boxed 0, so it must not be null. Any key other than 0 returns
        // the full font list from FontManager.
        if (object.equals(0))
            return TextConfigLoader.loadTextConfigs(mActivity);

        return FontManager.getInstance().getAllFonts();
    }

    @Override
    public void onClick(View view) {
        // Each host activity opens the shop with its own first argument, and the other arguments
        // are the same for all of them. A click from any other activity does nothing.
        if (mActivity instanceof PhotoEditorActivity) {
            ShopActivity.openActivity(mActivity, 0, 3, false, 35);
        } else if (mActivity instanceof CollageActivity) {
            ShopActivity.openActivity(mActivity, 1, 3, false, 35);
        } else if (mActivity instanceof FreestyleActivity) {
            ShopActivity.openActivity(mActivity, 2, 3, false, 35);
        } else if (mActivity instanceof TemplateActivity) {
            ShopActivity.openActivity(mActivity, 5, 3, false, 35);
        }

    }

    @Override
    public void onDataLoaded(Object index, Object object) {
        // Uses the same keys as loadDataInBackgroundThread: 0 means presets and any other key
        // means fonts. The result is cast unchecked to the matching list type, and both adapters
        // are notified whichever list arrived.
        if (index.equals(0)) {
            textConfigs = (List<TextConfig>) object;
        } else {
            fontEntities = (List<FontEntity>) object;
        }
        textConfigAdapter.notifyDataSetChanged();
        fontAdapter.notifyDataSetChanged();
    }

    /**
     * Cell in the font grid. It applies its font on click and shows a lift animation while being
     * dragged.
     */
    public class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {
        private FontEntity fontEntity;
        private FrameLayout frame;
        private TextView fontText;
        private ImageView fontIcon;

        public FontHolder(View itemView) {
            super(itemView);
            frame = itemView.findViewById(ViewIds.viewFontFrame);
            fontIcon = itemView.findViewById(ViewIds.viewFontIcon);
            fontText = itemView.findViewById(ViewIds.viewFontText);
            itemView.setOnClickListener(this);
        }

        /**
         * Picks one of three looks. A storage font shows its file name as text. A local font shows
         * its thumbnail image. Any other font loads the image at its unzip path plus "/preview".
         */
        public void bind(int position) {
            fontEntity = fontEntities.get(position);
            if (fontEntity.isStorageFont()) {
                fontIcon.setVisibility(View.GONE);
                fontText.setVisibility(View.VISIBLE);
                // Loads the default image into the now hidden icon, so a recycled cell does not
                // keep a previous font's image.
                ImageLoader.loadDefault(mActivity, fontIcon);
                fontText.setText(FileUtils.getFileName(fontEntity.getFontPath(), false));
            } else {
                if (fontEntity.isLocalFont()) {
                    fontIcon.setVisibility(View.VISIBLE);
                    fontText.setVisibility(View.GONE);
                    ImageLoader.load(mActivity, fontEntity.getThumbPath(), fontIcon);
                } else {
                    fontIcon.setVisibility(View.VISIBLE);
                    fontText.setVisibility(View.GONE);
                    ImageLoader.load(mActivity, fontEntity.getUnzipPath() + "/preview", fontIcon);
                }

            }

            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();

            if (textSticker == null) {
                return;
            }
            // Clicking the font the sticker already uses records no operation and changes nothing.
            if (!fontEntity.equals(textSticker.getFontEntity())) {
                setOperation(textSticker, new Runnable() {
                    @Override
                    public void run() {
                        setFontEntity(fontEntity);
                    }
                });
            }
        }

        @Override
        public void onItemDragEnd() {
            // Clears the drag animation, which setFillAfter would otherwise keep applied after the
            // drag.
            itemView.clearAnimation();

            // Each font's sort value becomes its current index; for example, a font dropped in
            // third place gets sort 2. The whole list is then saved in that order.
            for (int i = 0; i < fontEntities.size(); i++) {
                fontEntities.get(i).setSort(i);
            }
            FontManager.getInstance().saveFontOrder(fontEntities);
        }

        @Override
        public void onItemDragStart() {
            // Enlarges the cell from 1.0 to 1.1 around its centre and fades it to 0.8 alpha over
            // 200 ms, so the dragged cell looks lifted.
            AnimationSet set = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.8f);
            set.addAnimation(scaleAnimation);
            set.addAnimation(alphaAnimation);
            set.setDuration(200);
            set.setFillAfter(true);
            itemView.startAnimation(set);
        }


        public void refreshCheckState(int position) {
            TextSticker currentTextSticker = mStickerView.getCurrentTextSticker();
            // A cell is never checked when no text sticker is selected. Otherwise it is checked
            // when its font equals the sticker's font.
            boolean isChecked = currentTextSticker == null ? false : fontEntity.equals(currentTextSticker.getFontEntity());
            frame.setForeground(isChecked ? FontAdapter.getCheckDrawable(fontAdapter) : null);
            // The same checked or unchecked color tints the icon through SRC_IN and colors the
            // file-name text, so both kinds of cell show the selection the same way.
            FontHolder.this.fontIcon.setColorFilter(ContextCompat.getColor(mActivity, isChecked ? ColorIds.checkedColor : ColorIds.uncheckedColor), PorterDuff.Mode.SRC_IN);
            fontText.setTextColor(ContextCompat.getColor(mActivity, isChecked ? ColorIds.checkedColor : ColorIds.uncheckedColor));
        }
    }

    /**
     * Cell in the preset row. A click applies its TextConfig to the current sticker.
     */
    public class TextConfigHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextConfig textConfig;
        private ImageView thumb;

        public TextConfigHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ViewIds.viewTextConfigThumb);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            textConfig = textConfigs.get(position);
            ImageLoader.load(mActivity, textConfig.getPreviewIcon(), thumb);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Declared final so the runnable below can use it.
            final TextSticker textSticker = mStickerView.getCurrentTextSticker();
            if (textSticker == null) {
                return;
            }
            // Unlike a font click, clicking the preset that is already applied still runs and
            // records an operation.
            setOperation(textSticker, new Runnable() {
                @Override
                public void run() {
                    textSticker.setTextConfig(textConfig);
                    mStickerView.invalidate();
                }
            });
            // After the preset is applied, both lists update their highlights, the font grid
            // scrolls to the sticker's font, and the function menu is told to reload.
            TextConfigAdapter.refreshCheckedState(textConfigAdapter);
            FontAdapter.refreshCheckedState(fontAdapter);
            rvFont.scrollToPosition(fontEntities.indexOf(textSticker.getFontEntity()));
            stickerTextMenuView.refreshData();
        }

        public void refreshCheckState(int position) {
            // The first preview is tinted depending on the background color.
            thumb.setColorFilter(position == 0 && !ColorUtils.isDark(ContextCompat.getColor(mActivity, ColorIds.backgroundColor)) ? new LightingColorFilter(Color.TRANSPARENT, ContextCompat.getColor(mActivity, ColorIds.accentColor)) : null);
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            // A cell is unchecked when no sticker is selected or the sticker has no preset.
            // Otherwise it is checked when the presets are equal.
            boolean isChecked = textSticker == null || textSticker.getTextConfig() == null ? false : textConfig.equals(textSticker.getTextConfig());
            FrameLayout frameLayout = (FrameLayout) itemView;
            if (isChecked) {
                frameLayout.setForeground(ContextCompat.getDrawable(mActivity, DrawableIds.textConfigCheckedForeground));
            } else {
                frameLayout.setForeground(null);
            }
        }
    }

    public class TextConfigAdapter extends RecyclerView.Adapter<TextConfigHolder> {

        /**
         * Static entry point used by the page and the holders to recolor every preset cell.
         */
        public static void refreshCheckedState(TextConfigAdapter adapter) {
            adapter.notifyCheckChanged();
        }

        // The "check" payload makes holders refresh only their checked state.
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public TextConfigHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextConfigHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.layoutTextConfigItem, parent, false));
        }

        public void bindHolder(TextConfigHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * An empty payload list means a full bind. The base three-argument onBindViewHolder then
         * falls through to the two-argument one, which calls bind. Any payload only refreshes the
         * checked state.
         */
        public void partialBindHolder(TextConfigHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(TextConfigHolder holder, int position, List payloads) {
            partialBindHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the presets are loaded, so the row can be notified safely before
            // data exists.
            return textConfigs == null ? 0 : textConfigs.size();
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<FontHolder> {
        /**
         * A single drawable loaded once in the constructor and used as the foreground of whichever
         * font cell is checked.
         */
        public Drawable checkDrawable;

        public FontAdapter() {
            checkDrawable = ContextCompat.getDrawable(mActivity, DrawableIds.fontCheckedForeground);
        }

        public static void refreshCheckedState(FontAdapter adapter) {
            adapter.notifyCheckChanged();
        }

        public static Drawable getCheckDrawable(FontAdapter adapter) {
            return adapter.checkDrawable;
        }

        // The "check" payload makes holders refresh only their checked state.
        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(mActivity).inflate(LayoutIds.layoutFontItem, parent, false));
        }

        public void bindHolder(FontHolder holder, int position) {
            holder.bind(position);
        }

        /**
         * Works like the preset adapter: an empty payload list means a full bind, and the "check"
         * payload only recolors the cell.
         */
        public void partialBindHolder(FontHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position, List payloads) {
            partialBindHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the fonts are loaded, so early notifications bind nothing.
            return fontEntities == null ? 0 : fontEntities.size();
        }
    }

    /**
     * Only recolors the highlights of both lists. It does not reload presets or fonts.
     */
    @Override
    public void refreshData() {
        initData();
    }

    /**
     * Does nothing when no text sticker is selected or the font is null. Unlike a grid click, it
     * does not skip a font the sticker already has. The grid scroll happens inside the operation,
     * right after the font is applied.
     */
    public void useFontEntity(FontEntity font) {
        TextSticker textSticker = mStickerView.getCurrentTextSticker();
        if (textSticker == null) return;

        if (font != null) {
            final FontEntity fontEntity = font;
            setOperation(textSticker, new Runnable() {
                @Override
                public void run() {
                    setFontEntity(fontEntity);
                    rvFont.scrollToPosition(fontEntities.indexOf(fontEntity));
                }
            });

        }
    }


}
