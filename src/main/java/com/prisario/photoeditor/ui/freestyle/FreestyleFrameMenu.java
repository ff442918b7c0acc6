/*
 * Shows a frame picker for the freestyle editor that previews frames on the activity's
 * freestyleFrameView and only keeps them when confirmed. initView asks for data through loadData;
 * onDataLoaded receives the FrameBean, builds one pager page and one tab per frame type, and links
 * the two. show records the current frame in lastFrame; useFrame previews a picked frame; the OK
 * button moves lastFrame to that preview; hide puts lastFrame back on the view if it differs,
 * which undoes any preview that was not confirmed.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.FreestyleFramePagerFragment;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lfj.common.view.viewpager.TabPagerMediator;
import com.lb.library.ScreenMetrics;

import app.editor.config.LocaleUtils;
import app.photo.config.ConfigHelper;

import photo.editor.photofilter.photocollage.R;

public class FreestyleFrameMenu extends BaseMenu implements View.OnClickListener {

    private FreestyleActivity mActivity;

    private ViewPager2 viewPager;
    private TabLayout tabLayout;

    private FrameBean frameBean;
    /**
     * Frame to fall back to when the menu hides, set by show and by the OK button.
     */
    private FrameBean.Frame lastFrame;

    public FreestyleFrameMenu(FreestyleActivity activity) {
        super(activity);
        mActivity = activity;
        initView();
    }

    @Override
    public int getHeight() {
        // Forty percent of the screen height, truncated: a 2000 px screen gives 800.
        return (int) (ScreenMetrics.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_frame_menu;
    }

    @Override
    public void hide() {
        // This is a reference comparison, so after OK the two match and nothing is reset.
        if (lastFrame != mActivity.freestyleFrameView.getFrame()) {
            mActivity.freestyleFrameView.setFrame(lastFrame);
        }
    }

    @Override
    public void initView() {
        view.findViewById(R.id.btn_shop).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // Busy state starts before loading and is cleared in onDataLoaded.
        mActivity.processing(true);
        loadData();
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // The FrameBean returned here is the result that onDataLoaded casts.
        return ConfigHelper.getFrameBean();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // Confirms the preview so the following hide keeps it.
            lastFrame = mActivity.freestyleFrameView.getFrame();
            mActivity.hideMenu();
        } else if (id == R.id.btn_shop) {
            ShopActivity.openActivity(mActivity, 2, 5, false, 36);
        }
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        mActivity.processing(false);
        frameBean = (FrameBean) result;
        // Page count equals the number of types, and page N shows the frames of type N, in the
        // same order as the tabs.
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return FreestyleFramePagerFragment.create(FrameUtils.getFramesOfType(frameBean, frameBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return frameBean.getTypes().size();
            }
        });
        TabPagerMediator tabLinker = new TabPagerMediator(tabLayout, viewPager, new TabPagerMediator.TabConfigurator() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View tabView = LayoutInflater.from(mActivity).inflate(R.layout.tab_text, tab.view, false);
                TextView tvType = tabView.findViewById(R.id.tv_type);
                // The tab label is the type name localized with the bean's language table.
                tvType.setText(LocaleUtils.getLocalizedString(frameBean.getTypes().get(position).getType(), frameBean.getLanguages()));
                tab.setCustomView(tabView);
            }
        });
        // Tabs are only built once attach links the TabLayout to the pager.
        tabLinker.attach();
    }

    @Override
    public void show() {
        // Snapshot taken on opening, so cancelling restores the frame the user started with.
        lastFrame = mActivity.freestyleFrameView.getFrame();
    }

    public void useFrame(FrameBean.Frame frame) {
        if (frame == null)
            return;
        mActivity.freestyleFrameView.setFrame(frame);
        // Switches the pager to the tab holding the chosen frame's type.
        scrollToPosition(frame);
    }

    private void scrollToPosition(FrameBean.Frame frame) {
        if (frame == null) {
            return;
        }
        int index = FrameUtils.getTypeIndex(frameBean, frame);
        // A negative index means the frame's type was not found, so the page stays as it is.
        if (index >= 0) {
            viewPager.setCurrentItem(index);
        }
    }

}
