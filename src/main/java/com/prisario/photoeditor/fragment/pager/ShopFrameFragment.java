/*
 * Builds a tabbed pager of frame categories from the frame bean held by ConfigHelper, with one
 * page per type, and rebuilds the pager and the tabs whenever a FrameUpdateEvent arrives on the
 * app bus. Each page is a ShopFramePagerFragment that receives only the frames whose type matches
 * that tab. An index passed to create is stored in the arguments and read back in onBindView. It
 * is applied to the pager once, after the first successful build, and is then reset to -1.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import app.editor.config.LocaleUtils;

import com.squareup.otto.Subscribe;

import app.photo.config.ConfigHelper;

import event.FrameUpdateEvent;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class ShopFrameFragment extends BaseFragment {

    private FrameBean frameBean;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabLayoutMediator tabMediator;
    /**
     * -1 means no page is requested. A value of 0 or more is used once by onFrameUpdate and then
     * cleared.
     */
    private int openIndex = -1;

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        // The bean is kept in a field because the adapter, the tab strategy and getFrameByType all
        // read it later. A null bean returns before the pager is touched.
        frameBean = ConfigHelper.getFrameBean();
        if (frameBean == null) return;

        // A new adapter on every update rebuilds all pages from the current bean's type list.
        viewPager.setAdapter(new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return ShopFramePagerFragment.create(getFrameByType(frameBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return frameBean.getTypes().size();
            }
        });

        // The old mediator is detached first so that only one mediator links the tab layout and
        // the pager.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View customView = LayoutInflater.from(mActivity).inflate(LayoutIds.item_shop_tab, tab.view, false);
                TextView textView = customView.findViewById(ViewIds.tab_title);
                // The tab title is looked up by LocaleUtils using the type string and the bean's
                // language table.
                textView.setText(LocaleUtils.getLocalizedString(frameBean.getTypes().get(position).getType(), ConfigHelper.getFrameBean().getLanguages()));
                tab.setCustomView(customView);
            }
        });
        tabMediator.attach();

        // Example: create(2) makes page 2 show without animation once data is present. openIndex
        // then returns to -1, so later updates do not jump to it again.
        if (openIndex >= 0) {
            viewPager.setCurrentItem(openIndex, false);
            openIndex = -1;
        }

    }

    public static ShopFrameFragment create(int openIndex) {
        ShopFrameFragment fragment = new ShopFrameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_open_index", openIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns a new list of the frames whose type equals the given type, in the bean's order. The
     * list is empty when no frame matches.
     */
    private ArrayList<FrameBean.Frame> getFrameByType(String type) {
        ArrayList<FrameBean.Frame> list = new ArrayList<>();
        for (FrameBean.Frame frame : frameBean.getFrames()) {
            if (frame.getType().equals(type)) {
                list.add(frame);
            }
        }
        return list;
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_shop_frame;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onBindView(@NonNull View view, @NonNull LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            openIndex = getArguments().getInt("key_open_index", -1);
        }
        tabLayout = view.findViewById(ViewIds.tab_layout);
        viewPager = view.findViewById(ViewIds.view_pager);
        // The views must be found first because onFrameUpdate uses them. The load call then lets a
        // later event fill in the tabs.
        onFrameUpdate(null);
        ConfigHelper.loadFrame();
    }
}
