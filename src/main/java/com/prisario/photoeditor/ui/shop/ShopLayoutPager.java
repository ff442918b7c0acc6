/*
 * Shows a four-column grid of layout previews from ShopLayoutAdapter next to a horizontal strip of
 * 18 numbered chips, and keeps the two in step through the shared selectedPosition. When the grid
 * scrolls, its first visible item is mapped to a group index, and that index becomes the selected
 * chip. Tapping a chip sets selectedPosition and jumps the grid to the start of that group. Both
 * paths refresh the chips with a payload, so only their selected state is rebound, and then scroll
 * the strip toward the chosen chip.
 */
package com.prisario.photoeditor.ui.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtils;

import decoration.SpaceItemDecoration;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class ShopLayoutPager extends BasePagerItem {
    // 页面index指示器
    private RecyclerView indexRecyclerView;
    private CenterLayoutManager indexLayoutManager;
    private LayoutTypeAdapter typeAdapter;
    // 预览页面
    private RecyclerView layoutRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private ShopLayoutAdapter layoutAdapter;
    /**
     * Index of the highlighted chip, on the same 0-based scale as ShopLayoutAdapter group indices.
     * It starts at 0, so the first chip is highlighted before any scroll or tap.
     */
    private int selectedPosition;

    public ShopLayoutPager(BaseActivity activity) {
        super(activity);
        initView();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }


    @Override
    public View getContentView() {
        return super.getContentView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_shop_layout_pager, null);
        layoutRecyclerView = mContentView.findViewById(R.id.rv_layout);
        int space = DensityUtils.dp2px(mActivity, 8.0f);
        layoutRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        gridLayoutManager = new GridLayoutManager(mActivity, 4);
        // Header rows span all 4 columns, so each group starts on a fresh row, and every other
        // item takes one cell. The lookup reads layoutAdapter, which is assigned just below; the
        // lookup only runs during layout, after the adapter is set.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return layoutAdapter.isHeader(position) ? 4 : 1;
            }
        });
        layoutRecyclerView.setLayoutManager(gridLayoutManager);
        layoutAdapter = new ShopLayoutAdapter((BaseActivity) mActivity);
        layoutRecyclerView.setAdapter(layoutAdapter);

        // 初始化index指示器
        indexRecyclerView = mContentView.findViewById(R.id.rv_index);
        indexRecyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        indexLayoutManager = new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        indexRecyclerView.setLayoutManager(indexLayoutManager);
        typeAdapter = new LayoutTypeAdapter((BaseActivity) mActivity);
        indexRecyclerView.setAdapter(typeAdapter);

        // 绑定滚动事件
        layoutRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The topmost visible item decides the chip. For example, scrolling until an item
                // of the third group is first visible gives group index 2, which highlights the
                // third chip.
                int position = gridLayoutManager.findFirstVisibleItemPosition();
                int number = layoutAdapter.getGroupIndex(position) + 1;

                number -= 1;
                // After the two adjustments, number equals the group index itself. The guard means
                // refresh and strip scrolling happen only when the group changes, so scrolling
                // within one group does no chip work.
                if (selectedPosition != number) {
                    selectedPosition = number;
                    typeAdapter.refreshAll();
                    indexLayoutManager.smoothScrollToPosition(indexRecyclerView, new RecyclerView.State(), selectedPosition);
                }
            }
        });
    }

    /**
     * Chip holder that reads and writes the outer selectedPosition, so the highlight is decided at
     * pager level rather than per holder.
     */
    class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvType;

        public TypeHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Labels are 1-based: position 0 shows the p_grids string formatted with "1".
            tvType.setText(mActivity.getString(R.string.p_grids, String.valueOf(position + 1)));
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // selectedPosition is set before the grid moves, so the onScrolled that follows the
            // jump compares against the new chip.
            selectedPosition = getAdapterPosition();
            typeAdapter.refreshAll();
            // scrollToPage takes a 1-based page number, hence the +1. Tapping the chip at position
            // 2 scrolls to page 3, which is group index 2.
            scrollToPage(selectedPosition + 1);
            indexLayoutManager.smoothScrollToPosition(indexRecyclerView, new RecyclerView.State(), selectedPosition);
        }

        public void refreshCheckState(int position) {
            tvType.setSelected(selectedPosition == position);
        }
    }

    public class LayoutTypeAdapter extends RecyclerView.Adapter<TypeHolder> {
        private BaseActivity activity;

        public LayoutTypeAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position, List<Object> payloads) {
            // An empty payload list means a full bind, which RecyclerView routes to the
            // two-argument method and so to bind. The "check" payload from refreshAll only updates
            // the selected state and leaves the label as it is.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(activity).inflate(R.layout.item_rv_type, parent, false));
        }

        @Override
        public int getItemCount() {
            // Chip count is a fixed 18, independent of how many groups the grid adapter holds.
            return 18;
        }

        private void refreshAll() {
            // Rebinds every chip with a payload, so the old and new highlight both change in one
            // pass without tracking which chip was selected before.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * Converts a 1-based page number to the adapter position of that group's first item, then
     * jumps there with zero offset so the group starts at the top edge.
     */
    public void scrollToPage(int pageNumber) {
        int position = gridLayoutManager.findFirstVisibleItemPosition();
        int target = layoutAdapter.getGroupPosition(pageNumber - 1);
        // No scroll is issued when the grid already starts at the target, which also avoids a
        // redundant onScrolled.
        if (position == target) {
            return;
        }
        gridLayoutManager.scrollToPositionWithOffset(target, 0);
    }
}
