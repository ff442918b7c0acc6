/*
 * Builds the sticker picker panel for the collage screen: a horizontal tab strip of sticker groups
 * above a ViewPager with one page per group. Both adapters get the same groupList, so a tab
 * position and a page index always name the same group. currentPager holds the shared selection. A
 * tab tap writes it through the adapter callback and then moves the pager. A swipe moves the pager
 * first, and onPageSelected writes the value back and refreshes the tabs.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.ResourceBean.GroupBean;
import com.prisario.photoeditor.ui.sticker.adapter.StickerGroupAdapter;
import com.prisario.photoeditor.ui.sticker.adapter.StickerPagerAdapter;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import core.app.resource.data.manager.StickerManager;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class CollageStickerView extends FunctionMenuView implements View.OnClickListener {

    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;
    private StickerView mStickerView;
    private View mView;
    private StickerPagerAdapter stickerPagerAdapter;
    /**
     * Starts at 1, the second of the two placeholder GroupBean entries that setData puts ahead of
     * the downloaded groups.
     */
    private int currentPager = 1;
    private CenterLayoutManager centerLayoutManager;
    private StickerGroupAdapter groupAdapter;
    private List<GroupBean> groupList = new ArrayList<>();
    /**
     * Holds only the groups from StickerManager, without the placeholders, so an index here is two
     * less than its page index.
     */
    private List<GroupBean> groupBeans;

    public CollageStickerView(CollageActivity activity, StickerView mStickerView) {
        super(activity);
        this.mStickerView = mStickerView;
        mView = activity.getLayoutInflater().inflate(R.layout.layout_sticker_view, null);
        // Returning true consumes every touch that reaches the panel itself, so taps on its empty
        // areas do not reach the views behind it.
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
        centerLayoutManager = new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL,
                false);
        tabRecyclerView.setLayoutManager(centerLayoutManager);
        groupAdapter = new StickerGroupAdapter(mActivity, new StickerGroupAdapter.SelectionCallback() {
            @Override
            public int getSelectedPosition() {
                return currentPager;
            }

            @Override
            public void setSelectedPosition(int position) {
                currentPager = position;
                viewPager.setCurrentItem(currentPager, false);
                centerLayoutManager.smoothScrollToPosition(tabRecyclerView, new RecyclerView.State(), position);
            }
        });
        tabRecyclerView.setAdapter(groupAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // view点击的时候不再进此方法切换页面
                if (currentPager != position) {
                    currentPager = position;
                    // This is the swipe path, so the tab strip has to be told that currentPager
                    // changed.
                    groupAdapter.refreshSelection();
                    centerLayoutManager.smoothScrollToPosition(tabRecyclerView, new RecyclerView.State(), position);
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
            ShopActivity.openActivity(mActivity, 1, 1, false, 33);
        } else if (id == R.id.ok_btn) {
            hide(true);
        }
    }

    /**
     * Pass add as true only on the first show, because addView throws IllegalStateException for a
     * view that already has a parent; later calls just raise the existing panel.
     */
    public void show(boolean anim, boolean add) {
        super.show(anim);
        if (add) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    public void setData() {
        // Clearing first lets setData run again without duplicating entries. Example: downloaded
        // groups A, B and C give the list [placeholder, placeholder, A, B, C], which makes five
        // pages with B on page 3.
        groupList.clear();
        GroupBean recentlyGroupBean = new GroupBean();
        groupList.add(recentlyGroupBean);
        GroupBean collectGroupBean = new GroupBean();
        groupList.add(collectGroupBean);
        groupBeans = StickerManager.getResourceBean(mActivity).getStickers();
        // getStickers must return a non-null list, since addAll rejects null.
        groupList.addAll(groupBeans);
        groupAdapter.setGroups(groupList);
        stickerPagerAdapter = new StickerPagerAdapter(mActivity, mStickerView, groupList);
        viewPager.setAdapter(stickerPagerAdapter);
        // Keeps the previous page index on the new adapter; ViewPager clamps an index past the
        // last page.
        viewPager.setCurrentItem(currentPager, false);
    }

    public void setSelectPager(final String groupName) {
        // The lookup is posted to the pager's queue, so it runs later on the UI thread and reads
        // groupBeans as the latest setData left it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (groupBeans!=null){
                    for (GroupBean groupBean:groupBeans){
                        // getGroup_name must be non-null for each group. The first match wins, and
                        // a name that matches nothing leaves the page as it is. Example: with
                        // groups A, B and C, matching B gives a position of 1 + 2 = 3.
                        if (groupBean.getGroup_name().equals(groupName)){
                            // the first two pages are the fixed groups added in setData
                            int position=groupBeans.indexOf(groupBean)+2;
                            // Scrolls with animation, unlike the tab path; the resulting
                            // onPageSelected then updates currentPager and the tab strip.
                            viewPager.setCurrentItem(position);
                            break;
                        }
                    }
                }
            }
        });
    }
}
