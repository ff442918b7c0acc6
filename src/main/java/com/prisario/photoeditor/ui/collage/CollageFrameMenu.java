/*
 * Menu in CollageActivity that lets the user pick a collage frame from tabbed pages, one
 * CollageFramePagerFragment per frame type. The constructor calls initView, which marks the
 * activity as processing and starts loadData; the FrameBean returned by ConfigHelper reaches
 * onDataLoaded, which builds the ViewPager2 adapter and tabs and opens the page of the current
 * frame's type. show remembers the frame in use and hide puts it back unless OK was pressed in
 * between, so closing the menu any other way undoes the preview.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.CollageFramePagerFragment;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.lfj.common.view.viewpager.TabPagerMediator;
import com.lb.library.ScreenMetrics;

import app.editor.config.LocaleUtils;
import app.photo.config.ConfigHelper;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public class CollageFrameMenu extends BaseMenu implements View.OnClickListener {
    private CollageActivity mActivity;
    /**
     * Frame that hide restores; set by show and by the OK button.
     */
    private FrameBean.Frame lastFrame;
    private FrameBean frameBean;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    public CollageFrameMenu(CollageActivity activity) {
        super(activity);
        mActivity = activity;
        initView();
    }

    @Override
    public void initView() {
        view.findViewById(R.id.btn_shop).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // Cleared in onDataLoaded once the frame data has arrived.
        mActivity.processing(true);
        loadData();
    }

    @Override
    public void show() {
        lastFrame = mActivity.collageFrameView.getFrame();
    }

    @Override
    public void hide() {
        // Compared by reference, so only a different frame object triggers setFrame.
        if (lastFrame != mActivity.collageFrameView.getFrame()) {
            mActivity.collageFrameView.setFrame(lastFrame);
        }
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    /**
     * A null frame is ignored, and so is a negative index from getTypeIndex. The pager then stays on its
     * current page.
     */
    private void scrollToPosition(com.prisario.photoeditor.entity.FrameBean.Frame frame) {
        if (frame == null) {
            return;
        }
        int pos = FrameUtils.getTypeIndex(frameBean, frame);
        if (pos >= 0) {
            viewPager.setCurrentItem(pos);
        }
    }

    /**
     * A null frame is ignored; otherwise the frame is shown at once and the pager moves to its
     * type's page.
     */
    public void useFrame(FrameBean.Frame frame) {
        if (frame != null) {
            mActivity.collageFrameView.setFrame(frame);
            scrollToPosition(frame);
        }
    }

    @Override
    public int getHeight() {
        // Truncated to an int: a screen height of 1000 px gives 400.
        return (int) (ScreenMetrics.getScreenHeight(mActivity) * 0.4f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_frame_menu;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return ConfigHelper.getFrameBean();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        mActivity.processing(false);
        // frameBean is assigned only here; the adapter, the tab configurator and scrollToPosition
        // all read it.
        frameBean = (FrameBean) result;
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {

            @Override
            public Fragment createFragment(int position) {
                // Each page gets the frames whose type equals the type at that tab position.
                return CollageFramePagerFragment.create(FrameUtils.getFramesOfType(frameBean,
                        frameBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return frameBean.getTypes().size();
            }
        });
        // Tab titles are the type names localized through the bean's language table.
        new TabPagerMediator(tabLayout, viewPager,
                new TabPagerMediator.TabConfigurator() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View rootView = LayoutInflater.from(mActivity).inflate(R.layout.tab_text, tab.view, false);
                ((TextView) rootView.findViewById(R.id.tv_type)).setText(LocaleUtils.getLocalizedString(frameBean.getTypes().get(position).getType(), frameBean.getLanguages()));
                tab.setCustomView(rootView);
            }
        }).attach();
        // Without a current frame the pager stays on its first page.
        if (mActivity.collageFrameView.getFrame() != null) {
            List<FrameBean.Type> currentStickerTypes = frameBean.getTypes();
            int position = 0;
            // Linear search for the first type equal to the current frame's type; if none matches,
            // position stays 0. For types [A, B, C] and a frame of type B it jumps to page 1
            // without animation.
            for (int i = 0, length = currentStickerTypes.size(); i < length; i++) {
                if (currentStickerTypes.get(i).getType().equals(mActivity.collageFrameView.getFrame().getType())) {
                    position = i;
                    break;
                }
            }
            viewPager.setCurrentItem(position, false);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            // Accepting makes the current frame the one hide keeps instead of reverting.
            lastFrame = mActivity.collageFrameView.getFrame();
            mActivity.hideMenu();
        } else if (id == R.id.btn_shop) {
            ShopActivity.openActivity(mActivity, 1, 5, false, 36);
        }
    }
}
