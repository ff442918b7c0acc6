/*
 * Builds the sticker picker panel: a horizontal tab strip of sticker groups over a ViewPager with
 * one page per group, kept in step through the shared currentPager index. Pages follow groupList,
 * which holds two locally made GroupBean placeholders followed by the groups StickerManager
 * returns, so StickerManager group i sits on page i + 2. A tab tap or a swipe updates currentPager
 * and moves the other control to match.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.sticker.adapter.StickerGroupAdapter;
import com.prisario.photoeditor.ui.sticker.adapter.StickerPagerAdapter;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import core.app.resource.data.manager.StickerManager;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class FreestyleStickerView extends FunctionMenuView implements View.OnClickListener {

    private StickerView mStickerView;
    private View mView;
    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;

    private StickerPagerAdapter stickerPagerAdapter;
    private StickerGroupAdapter groupAdapter;
    private CenterLayoutManager centerLayoutManager;

    private List<ResourceBean.GroupBean> groupBeans;
    /**
     * Selected page in groupList, read by the tab adapter through the selection callback; it
     * starts at 1, the recentBean placeholder.
     */
    private int currentPager = 1;
    /**
     * One list is shared by the tab and pager adapters, so tab positions and page numbers match
     * one to one.
     */
    private List<ResourceBean.GroupBean> groupList = new ArrayList<>();

    public FreestyleStickerView(FreestyleActivity context, StickerView stickerView) {
        super(context);
        mStickerView = stickerView;
        mView = context.getLayoutInflater().inflate(R.layout.layout_sticker_view, null);
        // Returning true consumes every touch, so taps on empty panel areas do not reach views
        // underneath.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(R.id.more_btn).setOnClickListener(this);
        mView.findViewById(R.id.ok_btn).setOnClickListener(this);
        tabRecyclerView = mView.findViewById(R.id.tab_recyclerview);
        viewPager = mView.findViewById(R.id.sticker_viewpager);
        tabRecyclerView.setHasFixedSize(true);
        centerLayoutManager = new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        tabRecyclerView.setLayoutManager(centerLayoutManager);
        groupAdapter = new StickerGroupAdapter(mActivity, new StickerGroupAdapter.SelectionCallback() {
            @Override
            public int getSelectedPosition() {
                return currentPager;
            }

            @Override
            public void setSelectedPosition(int selectedPosition) {
                currentPager = selectedPosition;
                viewPager.setCurrentItem(currentPager, false);
                centerLayoutManager.smoothScrollToPosition(tabRecyclerView, new RecyclerView.State(), selectedPosition);
            }
        });
        tabRecyclerView.setAdapter(groupAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For a swipe from page 1 to 2, this records 2, redraws the tab highlight and
                // smooth-scrolls the strip to tab 2. Tab taps have already set currentPager, so
                // they skip this block.
                if (currentPager != position) {
                    currentPager = position;
                    groupAdapter.refreshSelection();
                    centerLayoutManager.smoothScrollToPosition(tabRecyclerView, new RecyclerView.State(), currentPager);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setData();
        StickerManager.refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_btn) {
            ShopActivity.openActivity(mActivity, 2, 1, false, 33);
        } else if (id == R.id.ok_btn) {
            hide(true);
        }
    }

    /**
     * Pass useDefView true only while mView has no parent, since ViewGroup.addView throws for a
     * view that already has one; false just raises the attached mView above its siblings.
     */
    public void show(boolean animate, boolean useDefView) {
        super.show(animate);
        if (useDefView) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    public void setData() {
        // Cleared first so a repeat call rebuilds the list instead of appending a second set.
        groupList.clear();
        ResourceBean.GroupBean myStickerBean = new ResourceBean.GroupBean();
        groupList.add(myStickerBean);
        ResourceBean.GroupBean recentBean = new ResourceBean.GroupBean();
        groupList.add(recentBean);
        groupBeans = StickerManager.getResourceBean(mActivity).getStickers();
        groupList.addAll(groupBeans);

        groupAdapter.setGroups(groupList);
        stickerPagerAdapter = new StickerPagerAdapter(mActivity, mStickerView, groupList);
        viewPager.setAdapter(stickerPagerAdapter);
        // Each call installs a new adapter, so the remembered page is restored here without
        // animation.
        viewPager.setCurrentItem(currentPager, false);
    }

    public void setSelectPager(String category) {
        if (groupBeans != null) {
            for (ResourceBean.GroupBean group : groupBeans) {
                if (group.getGroup_name().equals(category)) {
                    // the first two pages are the built-in groups
                    int index = groupBeans.indexOf(group) + 2;
                    // Example: a match at groupBeans index 3 opens page 5 with animation, and
                    // onPageSelected then syncs currentPager and the tabs. No match, or a null
                    // category, leaves the page unchanged.
                    viewPager.setCurrentItem(index);
                    break;
                }
            }

        }
    }
}
