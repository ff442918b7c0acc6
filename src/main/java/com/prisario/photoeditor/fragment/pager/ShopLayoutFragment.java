/*
 * Shows shop collage templates in a four-column grid with full-width group headers, kept in step
 * with a LayoutSideBar of group indexes. The templates are fetched in loadDataInBackgroundThread,
 * which the loadData call at the end of onBindView starts, and onDataLoaded hands them to the
 * adapter. Picking a side-bar index scrolls that group's header to the top. Scrolling the grid
 * moves the side-bar selection to the group of the first visible item. currentIndex is the state
 * shared by both directions.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.collage.LayoutSideBar;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.lb.library.DensityUtils;

import java.util.List;

import decoration.SpaceItemDecoration;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ShopLayoutFragment extends BaseFragment {

    private LayoutSideBar layoutSideBar;
    private RecyclerView rvLayout;
    private GridLayoutManager layoutManager;
    private ShopLayoutAdapter shopLayoutAdapter;
    /**
     * Holds the last group index that was picked or scrolled to. The scroll listener compares
     * against it so the side bar is told only when the group changes.
     */
    private int currentIndex;

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_shop_layout;
    }

    @Override
    public Object loadDataInBackgroundThread(Object data) {
        // Fetches the shop template list from TemplateHelper.
        return TemplateHelper.get().getShopTemplates();
    }

    @Override
    public void onBindView(@NonNull View view, @NonNull LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        layoutSideBar = view.findViewById(ViewIds.layout_side_bar);
        layoutSideBar.setListener(new LayoutSideBar.OnSelectListener() {
            @Override
            public void onIndexSelected(int index) {
                currentIndex = index;
                scrollItemToTopByGroup(currentIndex);
            }
        });

        rvLayout = view.findViewById(ViewIds.rv_layout);
        int space = DensityUtils.dp2px(mActivity, 12);
        rvLayout.addItemDecoration(new SpaceItemDecoration(space));
        layoutManager = new GridLayoutManager(mActivity, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take all 4 spans, so each group starts on a new row, and every other
                // item takes one cell. For example, a group of 6 templates fills one row of 4 and
                // two cells of the next row.
                return shopLayoutAdapter.isHeader(position) ? 4 : 1;
            }
        });

        rvLayout.setLayoutManager(layoutManager);
        shopLayoutAdapter = new ShopLayoutAdapter(mActivity);
        rvLayout.setAdapter(shopLayoutAdapter);

        rvLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The group of the top visible item decides which side-bar index is shown as
                // selected.
                int position = layoutManager.findFirstVisibleItemPosition();
                int groupIndex = shopLayoutAdapter.getGroupIndex(position);
                if (currentIndex != groupIndex) {
                    currentIndex = groupIndex;
                    layoutSideBar.setSelectIndex(currentIndex);
                }

            }
        });

        // The load starts only after the adapter exists, because onDataLoaded writes to it.
        loadData();
    }

    @Override
    public void onDataLoaded(Object data, Object userData) {
        // userData is cast to a list and given to the adapter whole.
        List templates = (List) userData;
        shopLayoutAdapter.setTemplates(templates);
    }

    // 根据分组滚动item到顶部
    public void scrollItemToTopByGroup(int position) {
        // No scroll is made if the group's first position is already the first visible item.
        // Otherwise, an offset of 0 puts that position at the top edge.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int groupPosition = shopLayoutAdapter.getGroupPosition(position);
        if (firstPosition == groupPosition) {
            return;
        }
        layoutManager.scrollToPositionWithOffset(groupPosition, 0);
    }
}
