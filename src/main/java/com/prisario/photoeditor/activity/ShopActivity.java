/*
 * Hosts the resource shop as ViewPager2 pages, either one tab per configured shop group or a
 * single page picked by the caller. The openActivity helpers pack the module, page type, frame
 * index and all-pages flag into the intent. bindView reads them back with defaults, builds the
 * pages, and in tab mode selects the requested one. Pages call the use* methods with the chosen
 * item. When the shop was opened from a module (module not -1), useFont, useFrame and useResource
 * return the choice as a result and finish; otherwise, and always for useLayout, they start the
 * photo picker with that choice preset.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import shop.ShopGroupItem;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.pager.ShopBackgroundFragment;
import com.prisario.photoeditor.fragment.pager.ShopDecorateFragment;
import com.prisario.photoeditor.fragment.pager.ShopFrameFragment;
import com.prisario.photoeditor.fragment.pager.ShopLayoutFragment;
import com.prisario.photoeditor.fragment.pager.ShopStickerFragment;
import com.prisario.photoeditor.fragment.pager.ShopTextFragment;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.collage.template.Template;
import com.lb.library.DrawableUtils;
import com.lb.library.DensityUtils;
import com.lfj.common.view.viewpager.TabIndicatorDrawable;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import util.TabLayoutUtil;

public class ShopActivity extends BaseActivity {

    /**
     * These are page type codes, compared against both the openPager extra and each
     * ShopGroupItem's type.
     */
    public static final int PAGER_LAYOUT = 0;
    public static final int PAGER_STICKER = 1;
    public static final int PAGER_DECORATE = 2;
    public static final int PAGER_TEXT = 3;
    public static final int PAGER_BACKGROUND = 4;
    public static final int PAGER_FRAME = 5;

    /**
     * This is the module code from the intent, or -1 when none was given. The use* methods read it
     * to choose between returning a result and starting the photo picker.
     */
    private int mOpenModule;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;


    public static void openActivity(Activity activity, int openModule, int openPager, int openIndex, boolean allPager, int requestCode) {
        Intent intent = new Intent(activity, ShopActivity.class);
        intent.putExtra("key_open_module", openModule);
        intent.putExtra("key_shop_open_pager", openPager);
        intent.putExtra("key_open_index", openIndex);
        intent.putExtra("key_shop_show_all_pager", allPager);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openActivity(Activity activity, int openModule, int openPager, boolean allPager, int requestCode) {
        openActivity(activity, openModule, openPager, 0, allPager, requestCode);
    }

    /**
     * Unlike the Activity overloads, this one stores no open index, so bindView falls back to
     * index 0 for the frame page. The result is delivered to the fragment.
     */
    public static void openActivity(Fragment activity, int openModule, int openPager, boolean allPager, int requestCode) {
        Intent intent = new Intent(activity.getActivity(), ShopActivity.class);
        intent.putExtra("key_open_module", openModule);
        intent.putExtra("key_shop_open_pager", openPager);
        intent.putExtra("key_shop_show_all_pager", allPager);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_shop;
    }


    @Override
    public void bindView(View rootView, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(ViewIds.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Missing extras default to no module (-1), the layout page, index 0 and all pages shown.
        mOpenModule = getIntent().getIntExtra("key_open_module", -1);
        int openPager = getIntent().getIntExtra("key_shop_open_pager", PAGER_LAYOUT);
        int openIndex = getIntent().getIntExtra("key_open_index", 0);
        boolean allPager = getIntent().getBooleanExtra("key_shop_show_all_pager", true);
        tabLayout = findViewById(ViewIds.tab_layout);
        viewPager = findViewById(ViewIds.view_pager);
        // Three pages on each side of the current page are kept alive instead of being recreated
        // on each swipe.
        viewPager.setOffscreenPageLimit(3);
        // The adapter, the tab mediator and the start-page search below all read this one list, so
        // tab positions match group positions.
        List<ShopGroupItem> groups = PhotoEditorManager.getInstance().getConfig().getShopGroups();
        viewPager.setAdapter(new FragmentStateAdapter(this) {

            @Override
            public int getItemCount() {
                // In single-page mode exactly one page exists, and its type comes from openPager,
                // not from the group list.
                return allPager ? groups.size() : 1;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (allPager) {
                    ShopGroupItem group = groups.get(position);
                    // Any group type outside 0 to 4 falls through to the frame page, which
                    // receives the open index.
                    if (group.getType() == PAGER_LAYOUT) {
                        return new ShopLayoutFragment();
                    } else if (group.getType() == PAGER_STICKER) {
                        return new ShopStickerFragment();
                    } else if (group.getType() == PAGER_DECORATE) {
                        return new ShopDecorateFragment();
                    } else if (group.getType() == PAGER_TEXT) {
                        return new ShopTextFragment();
                    } else if (group.getType() == PAGER_BACKGROUND) {
                        return new ShopBackgroundFragment();
                    } else {
                        return ShopFrameFragment.create(openIndex);
                    }
                } else {
                    // The title is set when the lone page's fragment is created, because the tabs
                    // are hidden in this mode. An unknown openPager value also ends up on the
                    // frame page.
                    if (openPager == PAGER_LAYOUT) {
                        toolbar.setTitle(StringIds.title_layout);
                        return new ShopLayoutFragment();
                    } else if (openPager == PAGER_STICKER) {
                        toolbar.setTitle(StringIds.title_sticker);
                        return new ShopStickerFragment();
                    } else if (openPager == PAGER_DECORATE) {
                        toolbar.setTitle(StringIds.title_decorate);
                        return new ShopDecorateFragment();
                    } else if (openPager == PAGER_TEXT) {

                        toolbar.setTitle(StringIds.title_text);
                        return new ShopTextFragment();
                    } else if (openPager == PAGER_BACKGROUND) {

                        toolbar.setTitle(StringIds.title_background);
                        return new ShopBackgroundFragment();
                    } else {
                        toolbar.setTitle(StringIds.title_frame);
                        return ShopFrameFragment.create(openIndex);
                    }
                }
            }
        });
        if (!allPager) {
            tabLayout.setVisibility(View.GONE);
        } else {
            // Each tab gets a custom view showing the matching group's title. Its text colour
            // comes from a selected-state colour list, so it switches between the normal and
            // selected colours.
            new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    View view = LayoutInflater.from(ShopActivity.this).inflate(LayoutIds.item_shop_tab, tab.view, false);
                    TextView textView = view.findViewById(ViewIds.tab_title);
                    textView.setTextColor(DrawableUtils.createSelectedColors(ContextCompat.getColor(ShopActivity.this, ColorIds.tab_text_normal), ContextCompat.getColor(ShopActivity.this, ColorIds.tab_text_selected)));
                    textView.setText(groups.get(position).getTitle());
                    tab.setCustomView(view);
                }
            }).attach();
            // The default indicator is replaced with a TabIndicatorDrawable built from 30dp and
            // 3dp sizes.
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(this, DensityUtils.dp2px(this, 30), DensityUtils.dp2px(this, 3)));
            TabLayoutUtil.setupTabLayout(tabLayout);
            // The start page is the one whose group type equals openPager. With duplicates the
            // last match wins, and with no match page 0 stays. Example: types [1, 0, 3] with
            // openPager 3 give position 2.
            int position = 0;
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getType() == openPager) {
                    position = i;
                }
            }
            // Passing false jumps straight to the page with no scroll animation.
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Going back always reports RESULT_OK with an empty intent, which carries none of the
        // key_use_* extras.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * With a module set, the font goes back to the caller; without one, the picker opens with the
     * manager's current photo paths, at most 18 photos, and the font preset.
     */
    public void useFont(FontEntity font) {
        if (mOpenModule != -1) {
            Intent intent = new Intent();
            intent.putExtra("key_use_font", font);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            PhotoEditorManager.startSelect(this, 0, PhotoEditorManager.getInstance().getPhotoPaths(), new PhotoSelectParams().setRequestCode(-1).setMaxCount(18).setFont(font));
        }
    }

    /**
     * This follows the same result-or-picker choice as useFont, carrying the frame instead.
     */
    public void useFrame(FrameBean.Frame frame) {
        if (mOpenModule != -1) {
            Intent intent = new Intent();
            intent.putExtra("key_use_frame", frame);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            PhotoEditorManager.startSelect(this, 0, PhotoEditorManager.getInstance().getPhotoPaths(), new PhotoSelectParams().setRequestCode(-1).setMaxCount(18).setFrame(frame));
        }
    }

    /**
     * Unlike the other use* methods, this one ignores the module and always starts the picker,
     * with the photo limit set to the template's amount.
     */
    public void useLayout(Template template) {
        PhotoEditorManager.startSelect(this, 0, PhotoEditorManager.getInstance().getPhotoPaths(), new PhotoSelectParams().setRequestCode(-1).setMaxCount(template.getAmount()).setTemplate(template));
    }

    /**
     * A null group is ignored. In picker mode, type 2 allows one photo and other types allow 18;
     * in module mode only the group name is returned, not the type.
     */
    public void useResource(int type, String group) {
        if (group == null) {
            return;
        }
        if (mOpenModule != -1) {
            Intent intent = new Intent();
            intent.putExtra("key_use_group", group);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            PhotoEditorManager.startSelect(this, 0, PhotoEditorManager.getInstance().getPhotoPaths(), new PhotoSelectParams().setRequestCode(-1).setMaxCount(type == 2 ? 1 : 18).setResourceType(type).setResourceGroup(group));
        }
    }

}
