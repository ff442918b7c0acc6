/*
 * Shows the image with a frame overlay and lets the user pick a frame from tabbed pages, one page
 * for each frame type in ConfigHelper's frame data. It registers on the app bus, and onFrameUpdate
 * rebuilds the pager adapter and tab mediator; onBindView also calls it once directly with null
 * before requesting the frame data. FrameView is sized to the image's aspect inside the content
 * view after layout and again on every size change. Saving passes the current frame to the
 * activity, and a shop result that carries a frame applies it and scrolls to that frame's type
 * tab.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.base.BaseEditorFragment;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.FramePagerFragment;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.lfj.common.view.viewpager.TabPagerMediator;

import app.editor.config.LocaleUtils;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.photo.config.ConfigHelper;
import app.events.MainThreadDispatcher;

import event.FrameRefreshEvent;
import event.FrameUpdateEvent;

import com.prisario.photoeditor.view.editor.frame.FrameUtils;

import com.squareup.otto.Subscribe;

public class FrameFragment extends BaseEditorFragment implements View.OnClickListener {
    PhotoEditorActivity mActivity;
    private FrameView frameView;
    private Bitmap mCurrentBitmap;
    private EditFrameLayout contentView;
    private FrameBean frameBean;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabPagerMediator tabMediator;

    /**
     * The event argument is never read, so the direct call with null works; the method returns
     * early while no frame data is available.
     */
    @Subscribe
    public void onFrameUpdate(FrameUpdateEvent event) {
        frameBean = ConfigHelper.getFrameBean();
        if (frameBean == null) {
            return;
        }
        // A fresh adapter is built on each update so the page count follows the current list of
        // types.
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Each page gets the frames whose type matches the type at that tab position.
                return FramePagerFragment.create(FrameUtils.getFramesOfType(frameBean, frameBean.getTypes().get(position).getType()));
            }

            @Override
            public int getItemCount() {
                return frameBean.getTypes().size();
            }
        });
        // The previous mediator is detached before a new one attaches, so the tab layout is never
        // driven by a stale mediator.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        tabMediator = new TabPagerMediator(tabLayout, viewPager, new TabPagerMediator.TabConfigurator() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(mActivity).inflate(LayoutIds.item_tab, tab.view, false);
                ((TextView) view.findViewById(ViewIds.tab_title)).setText(LocaleUtils.getLocalizedString(frameBean.getTypes().get(position).getType(), ConfigHelper.getFrameBean().getLanguages()));
                tab.setCustomView(view);
            }
        });
        tabMediator.attach();
        // After a rebuild, the pager returns to the tab that holds the frame currently shown.
        if (frameView.getFrame() != null) {
            scrollToPosition(frameView.getFrame());
        }
    }

    private void scrollToPosition(FrameBean.Frame frame) {
        if (frame == null) {
            return;
        }
        int position = FrameUtils.getTypeIndex(frameBean, frame);
        // A negative index means the frame's type is not in the current data, and the page is left
        // unchanged.
        if (position >= 0) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Fits the image's aspect inside the content view; for example, a 1000x1500 content view
     * (0.667) with a 4000x3000 image (1.333) gives width 1000 and height 750.
     */
    private void setFrameViewSize() {
        // Posted so the content view has been measured before its size is read.
        frameView.post(new Runnable() {
            @Override
            public void run() {
                float contentRate = ((float) contentView.getWidth()) / contentView.getHeight();
                float imageRate = ((float) mCurrentBitmap.getWidth()) / mCurrentBitmap.getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameView.getLayoutParams();
                if (contentRate > imageRate) {
                    params.height = contentView.getHeight();
                    params.width = (int) (contentView.getHeight() * imageRate);
                } else {
                    params.width = contentView.getWidth();
                    params.height = (int) (contentView.getWidth() / imageRate);
                }
                frameView.setLayoutParams(params);
            }
        });
    }

    public FrameBean.Frame getCurrentFrame() {
        return frameView.getFrame();
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_frame;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code matches the one passed when opening the shop in onClick; the result is
        // ignored unless it is OK and FrameView is bound.
        if (requestCode == 36 && Activity.RESULT_OK == resultCode && frameView != null) {
            if (data != null) {
                FrameBean.Frame frame = data.getParcelableExtra("key_use_frame");
                if (frame != null) {
                    setFrame(frame);
                    scrollToPosition(frame);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(view, inflater, savedInstanceState);
        mCurrentBitmap = mActivity.getCurrentBitmap();
        contentView = view.findViewById(ViewIds.content_view);
        frameView = view.findViewById(ViewIds.frame_view);
        frameView.setImageBitmap(mCurrentBitmap);
        // The starting frame comes from the activity, so an earlier choice is shown again.
        frameView.setFrame(mActivity.getCurrentFrame());
        view.findViewById(ViewIds.btn_back).setOnClickListener(this);
        view.findViewById(ViewIds.btn_save).setOnClickListener(this);
        view.findViewById(ViewIds.btn_shop).setOnClickListener(this);
        view.findViewById(ViewIds.btn_shop).setVisibility(PhotoEditorManager.getInstance().getConfig().isShopEnabled() ? View.VISIBLE : View.GONE);
        tabLayout = view.findViewById(ViewIds.tab_layout);
        viewPager = view.findViewById(ViewIds.view_pager);

        // Sizes FrameView once now; the listener below resizes it whenever the content view
        // changes size.
        setFrameViewSize();
        contentView.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int width, int height) {
                setFrameViewSize();
            }
        });

        // Builds the tabs from whatever frame data is already held; FrameUpdateEvents delivered
        // later on the app bus rebuild them.
        onFrameUpdate(null);
        ConfigHelper.loadFrame();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_back) {
            onBackPressed();
        } else if (id == ViewIds.btn_save) {
            // Only the chosen frame goes back to the activity; the bitmap itself is not
            // re-rendered here.
            mActivity.onFrameChanged(getCurrentFrame());
            onBackPressed();
        } else if (id == ViewIds.btn_shop) {
            // Opens the shop with request code 36, which onActivityResult handles.
            ShopActivity.openActivity(this, 0, 5, false, 36);
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        frameView.setFrame(frame);
        // Posts a FrameRefreshEvent through the main-thread dispatcher after the view changes.
        MainThreadDispatcher.getInstance().post(new FrameRefreshEvent());
    }
}
