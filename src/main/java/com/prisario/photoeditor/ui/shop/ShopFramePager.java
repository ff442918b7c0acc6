/*
 * Builds the frame shop's two-level browser: a horizontal strip of type tabs above a ViewPager
 * with one page of frames per type. The catalogue is read from the frame.json asset on a pool
 * thread and parsed with Gson into frameBean. Only then, back on the UI thread, are the strip and
 * the pager wired up. selectedIndex is the shared selection: a tab click moves the pager, a page
 * swipe moves the tab highlight, and each side acts only when the index really changes. Both
 * adapters size themselves from frameBean's type list, so tab i and page i always describe the
 * same type.
 */
package com.prisario.photoeditor.ui.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.prisario.photoeditor.base.BasePagerAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import com.lb.library.DensityUtils;
import com.lb.library.StreamUtils;
import com.lb.library.thread.ThreadPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.editor.config.LocaleUtils;
import decoration.SpaceItemDecoration;

import photo.editor.photofilter.photocollage.R;

public class ShopFramePager extends BasePagerItem {
    private ViewPager viewPager;
    private RecyclerView typeRecyclerView;
    private TypeAdapter typeAdapter;
    /**
     * Index of the highlighted tab and current page; it starts at 0, matching the pager's first
     * page.
     */
    private int selectedIndex;
    private FramePagerAdapter pagerAdapter;
    /**
     * Written on the pool thread and read on the UI thread after runOnUiThread posts; it stays
     * null if the asset can't be read.
     */
    private FrameBean frameBean;
    private CenterLayoutManager pageLayoutManager;

    public ShopFramePager(BaseActivity activity) {
        super(activity);
        initView();
        initData();
    }


    private void initData() {

    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_shop_frame_pager, null);
        typeRecyclerView = mContentView.findViewById(R.id.rv_type);
        viewPager = mContentView.findViewById(R.id.viewPager);
        // Load the frame list from assets off the main thread, then build the pager on the UI thread
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = mActivity.getResources().getAssets().open("frame.json")) {
                    String json = StreamUtils.readString(in);
                    frameBean = new Gson().fromJson(json, FrameBean.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (frameBean != null) {
                            setupPager();
                        }
                    }
                });
            }
        });
    }

    private void setupPager() {
        // 8 dp converted to pixels, used for the tab strip's item spacing.
        int mPaddingSmall = DensityUtils.dp2px(mActivity, 8);
        typeRecyclerView = mContentView.findViewById(R.id.rv_type);
        typeRecyclerView.addItemDecoration(new SpaceItemDecoration(mPaddingSmall, true, false, mPaddingSmall, mPaddingSmall));
        // The layout manager is kept in a field because both the swipe listener and the tab click
        // call smoothScrollToPosition on it.
        pageLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(pageLayoutManager);
        typeAdapter = new TypeAdapter((BaseActivity) mActivity);
        typeRecyclerView.setAdapter(typeAdapter);
        viewPager = mContentView.findViewById(R.id.viewPager);
        pagerAdapter = new FramePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The inequality check matters: a tab click sets selectedIndex before calling
                // setCurrentItem, so the onPageSelected that follows sees an equal index and does
                // nothing more.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    // Rebinds every tab with the check payload, so only each tab's selected state
                    // is refreshed and its text is left alone.
                    typeAdapter.notifyCheckChanged();
                    pageLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    /**
     * An inner class, so it can read frameBean, selectedIndex and the pager of the enclosing
     * instance.
     */
    class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvType;

        public TypeHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The tab title is the type name passed through LocaleUtils with the catalogue's
            // language table.
            tvType.setText(LocaleUtils.getLocalizedString(frameBean.getTypes().get(position).getType(), frameBean.getLanguages()));
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than bind time, so it reflects any moves
            // since the last bind.
            int adapterPosition = getAdapterPosition();
            if (selectedIndex != adapterPosition) {
                selectedIndex = adapterPosition;
                // Passing false jumps straight to the page; selectedIndex was updated first, so
                // the onPageSelected this triggers changes nothing.
                viewPager.setCurrentItem(selectedIndex, false);
                typeAdapter.notifyCheckChanged();
                pageLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), adapterPosition);
            }
        }


        public void refreshCheckState(int position) {
            tvType.setSelected(selectedIndex == position);
        }
    }

    public class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {
        private BaseActivity activity;

        public TypeAdapter(BaseActivity mActivity) {
            this.activity = mActivity;
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(activity).inflate(R.layout.item_rv_type, parent, false));
        }

        private void notifyCheckChanged() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position, List<Object> payloads) {
            // Empty payloads mean a full bind, which the base class routes to the two-argument
            // onBindViewHolder; the check payload from notifyCheckChanged only updates the
            // selection.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            // Zero until frameBean has loaded.
            return frameBean == null ? 0 : frameBean.getTypes().size();
        }

    }

    private class FramePagerAdapter extends BasePagerAdapter {

          /**
           * A linear scan that keeps catalogue order; a type with no frames gives an empty page.
           */
          private List<FrameBean.Frame> framesOfType(String type){
            List<FrameBean.Frame> frameList = new ArrayList<>();
            List<FrameBean.Frame> frames = frameBean.getFrames();
            for (FrameBean.Frame frame : frames) {
                if (frame.getType().equals(type)) {
                    frameList.add(frame);
                }
            }
            return frameList;
        }

        @Override
        public int getCount() {
            return frameBean == null ? 0 : frameBean.getTypes().size();
        }

        @Override
        public BasePagerItem getItem(int position) {
            // Each call builds a new page item with that type's frames; for example, position 2
            // gets every frame whose type equals the third entry of getTypes().
            return new ShopFramePagerItem((BaseActivity) mActivity, framesOfType(frameBean.getTypes().get(position).getType()));
        }
    }
}
