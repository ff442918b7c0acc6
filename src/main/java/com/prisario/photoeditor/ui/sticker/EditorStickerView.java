/*
 * Builds the sticker picker panel for the photo editor screen, pairing a tab strip of sticker
 * groups with a ViewPager that shows one page per group. The tab adapter and the pager adapter
 * share groupList, so index i means the same group in both. currentPager holds the selection. The
 * adapter callback sets it before moving the pager, and onPageSelected sets it after a swipe and
 * then refreshes the tabs. setData rebuilds the list, and setSelectPager jumps to a group by name.
 */
package com.prisario.photoeditor.ui.sticker;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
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

public class EditorStickerView extends FunctionMenuView implements View.OnClickListener {
    private RecyclerView tabRecyclerView;
    private ViewPager viewPager;
    private StickerView mStickerView;
    private View mView;
    private StickerPagerAdapter stickerPagerAdapter;
    /**
     * Opens on page 1, the second placeholder group that setData inserts before the downloaded
     * ones.
     */
    private int currentPager = 1;
    private CenterLayoutManager centerLayoutManager;
    private StickerGroupAdapter groupAdapter;
    private List<GroupBean> groupList = new ArrayList<>();
    /**
     * Downloaded groups only; a group at index i here sits on page i + 2.
     */
    private List<GroupBean> groupBeans;

    public EditorStickerView(PhotoEditorActivity activity, StickerView stickerView) {
        super(activity);
        this.mStickerView = stickerView;
        mView = activity.getLayoutInflater().inflate(R.layout.layout_sticker_view, null);
        // Every touch on the panel background is consumed, so it does not fall through to views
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
                // Setting currentPager first makes onPageSelected treat the coming page change as
                // already handled.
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
                    // A swipe changed the page, so the tabs are refreshed and the selected tab is
                    // scrolled toward view.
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
            // Opens the shop screen from the more button.
            ShopActivity.openActivity(mActivity, 0, 1, false, 33);
        } else if (id == R.id.ok_btn) {
            hide(true);
        }
    }

    /**
     * Use add = true once, to attach the panel; after that use false, since adding a view that has
     * a parent throws IllegalStateException.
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
        // Rebuilding from an empty list keeps repeated calls from stacking duplicate pages.
        // Example: two downloaded groups X and Y give four pages, [placeholder, placeholder, X,
        // Y].
        groupList.clear();
        GroupBean recentlyGroupBean = new GroupBean();
        groupList.add(recentlyGroupBean);
        GroupBean collectGroupBean = new GroupBean();
        groupList.add(collectGroupBean);
        // The list returned here must not be null, because addAll throws on null.
        groupBeans = StickerManager.getResourceBean(mActivity).getStickers();
        groupList.addAll(groupBeans);
        groupAdapter.setGroups(groupList);
        stickerPagerAdapter = new StickerPagerAdapter(mActivity, mStickerView, groupList);
        viewPager.setAdapter(stickerPagerAdapter);
        // Reapplies the current page to the fresh adapter without animation; an out-of-range index
        // is clamped by ViewPager.
        viewPager.setCurrentItem(currentPager, false);
    }

    public void setSelectPager(final String groupName) {
        // Runs at once, not posted, so call it on the UI thread. groupBeans is already set here
        // because the constructor calls setData.
        if (groupBeans != null) {
            for (GroupBean groupBean : groupBeans) {
                // Each group name must be non-null. Only the first matching group is used, and an
                // unknown name changes nothing. Example: X and Y with groupName equal to Y's name
                // give position 1 + 2 = 3.
                if (groupBean.getGroup_name().equals(groupName)) {
                    // the first two pages are the fixed groups added in setData
                    int position = groupBeans.indexOf(groupBean) + 2;
                    // The animated switch fires onPageSelected, which syncs currentPager and the
                    // tab strip.
                    viewPager.setCurrentItem(position);
                    break;
                }
            }
        }
    }
}
