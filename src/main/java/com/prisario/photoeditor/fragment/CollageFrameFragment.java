/*
 * Lists collage frames by type in a ViewPager2 with a tab strip and applies the picked frame to
 * whichever collage, freestyle or multi-fit activity hosts the fragment. The catalogue comes from
 * ConfigHelper. onFrameUpdate rebuilds the pager and tabs from it on every FrameUpdateEvent from
 * the bus, and once directly from onBindView. lastFrame records the frame in use when the
 * catalogue was last shown or saved, and onBack restores it when the user leaves without saving. A
 * frame chosen in the shop returns through onActivityResult and is applied and scrolled to.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.FramePagerFragment;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.SystemBarUtils;
import com.lfj.common.view.viewpager.TabPagerMediator;

import app.editor.config.LocaleUtils;

import com.squareup.otto.Subscribe;

import event.FrameUpdateEvent;

import com.prisario.photoeditor.view.editor.frame.FrameUtils;

import app.photo.config.ConfigHelper;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class CollageFrameFragment extends BaseFragment implements View.OnClickListener{
    private BaseActivity mActivity;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabPagerMediator tabMediator;
    private FrameBean frameBean;
    /**
     * Frame to fall back to on back; refreshed by each catalogue update and by Save, and restored
     * by onBack.
     */
    private FrameBean.Frame lastFrame;

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_collage_frame;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event){
        this.frameBean = ConfigHelper.getFrameBean();
        // With no catalogue loaded, the pager is left untouched and only the current frame is
        // recorded.
        if (this.frameBean == null) {
            lastFrame=getCurrentFrame();
            return;
        }
        // A new adapter is built on each update, so the pages and their count follow the catalogue
        // that was just read.
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public Fragment createFragment(int position) {
                return FramePagerFragment.create(FrameUtils.getFramesOfType(frameBean,frameBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return frameBean.getTypes().size();
            }
        });
        // The previous mediator is detached before a new one binds the same tab layout and pager,
        // so only one mediator drives the tabs.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = new TabPagerMediator(tabLayout, viewPager, new TabPagerMediator.TabConfigurator() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View tabView = LayoutInflater.from(mActivity).inflate(LayoutIds.layout_tab_item, tab.view, false);
                TextView textView = tabView.findViewById(ViewIds.tv_tab_title);
                // Tab titles are localised with the language table of the catalogue as
                // ConfigHelper returns it at the moment each tab is configured.
                textView.setText(LocaleUtils.getLocalizedString(frameBean.getTypes().get(position).getType(), ConfigHelper.getFrameBean().getLanguages()));
                tab.setCustomView(tabView);
            }
        });
        tabMediator.attach();
        lastFrame=getCurrentFrame();
        if(lastFrame!=null) {
            scrollToPosition(lastFrame);
        }
    }

    private  void scrollToPosition(FrameBean.Frame currentFrame){
        if(currentFrame==null){
            return;
        }
        // A negative index means the frame's type is not in the catalogue, and the pager stays
        // where it is.
        int position =FrameUtils.getTypeIndex(frameBean,currentFrame);
        if(position>=0){
            viewPager.setCurrentItem(position,false);
        }

    }

    /**
     * Any host that is neither a collage nor a freestyle activity is cast to MultiFitActivity.
     */
    public FrameBean.Frame getCurrentFrame(){
        if(mActivity instanceof  CollageActivity){
            return ((CollageActivity)mActivity).getCurrentFrame();
        }else if(mActivity instanceof  FreestyleActivity){
            return ((FreestyleActivity)mActivity).getCurrentFrame();
        }else{
            return ((MultiFitActivity)mActivity).getCurrentFrame();
        }
    }

    public void setFrame(FrameBean.Frame frame){
        if(mActivity instanceof  CollageActivity){
            ((CollageActivity)mActivity).setFrame(frame);
        }else if(mActivity instanceof  FreestyleActivity){
            ((FreestyleActivity)mActivity).setFrame(frame);
        }else{
            ((MultiFitActivity)mActivity).setFrame(frame);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 36 is the request code this fragment passes to ShopActivity.openActivity in onClick.
        if(requestCode==36 ){
            if(Activity.RESULT_OK==resultCode&&data!=null){
                FrameBean.Frame useFrame= data.getParcelableExtra("key_use_frame");
                if(useFrame!=null){
                    setFrame(useFrame);
                    scrollToPosition(useFrame);
                }
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity =(BaseActivity)context ;
    }

    @Override
    public boolean onBack() {
        // Compares references, so an equal but distinct frame object also counts as a change and
        // is re-applied.
        if(lastFrame!=getCurrentFrame()){
            setFrame(lastFrame);
        }
        return super.onBack();
    }

    @Override
    public void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(contentView, inflater, savedInstanceState);
        // Shows the navigation bar while the fragment is open; onDestroyView restores the host
        // activity's own setting.
        SystemBarUtils.setNavigationBarHidden(mActivity, false);
        contentView.findViewById(ViewIds.btn_shop).setOnClickListener(this);
        contentView.findViewById(ViewIds.btn_shop).setVisibility(PhotoEditorManager.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        contentView.findViewById(ViewIds.btn_save).setOnClickListener(this);
        tabLayout = contentView.findViewById(ViewIds.tab_layout);
        viewPager = contentView.findViewById(ViewIds.view_pager);
        // The event argument is not read, so null is accepted here; this draws whatever catalogue
        // ConfigHelper already holds before loadFrame is called.
        onFrameUpdate(null);
        ConfigHelper.loadFrame();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ViewIds.btn_save) {
            // Recording the current frame first makes the onBack comparison equal, so saving keeps
            // the new frame instead of reverting it.
            this.lastFrame=getCurrentFrame();
            onBackPressed();
        } else if (viewId == ViewIds.btn_shop) {
            // The first argument depends on the host type: 1 for collage, 2 for freestyle, 4
            // otherwise. The request code matches the one checked in onActivityResult.
            ShopActivity.openActivity(this,mActivity instanceof  CollageActivity?1:
                    (mActivity instanceof FreestyleActivity?2:4),5,false,36);
        }
    }

    @Override
    public void onDestroyView() {
        SystemBarUtils.setNavigationBarHidden(mActivity, mActivity.hideNavigationBar());
        super.onDestroyView();
    }
}
