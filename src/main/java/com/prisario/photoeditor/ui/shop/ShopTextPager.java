/*
 * Presents one font page per language in a ViewPager, with a horizontal strip of language chips
 * kept in step through selectedIndex. The labels come from buildLanguageList, which puts English
 * first, then the device language when it is in the supported set, then the rest in a fixed order.
 * A chip tap sets selectedIndex and switches the pager. A swipe reports the new page through
 * onPageSelected, which moves the chip highlight. LanguagePagerAdapter builds each page as a
 * ShopTextPagerItem on demand and detaches it when the pager discards it.
 */
package com.prisario.photoeditor.ui.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.view.recycler.CenterLayoutManager;
import decoration.SpaceItemDecoration;
import com.lb.library.DensityUtils;
import core.app.resource.data.manager.StickerManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import photo.editor.photofilter.photocollage.R;

public class ShopTextPager extends BasePagerItem {
    private RecyclerView languageRecyclerView;
    private CenterLayoutManager languageLayoutManager;
    private LanguageTypeAdapter languageTypeAdapter;
    private ViewPager viewPager;
    /**
     * Display labels returned by buildLanguageList. They serve as the chip texts and as the
     * strings handed to each page, so chip position, page position and list index line up one to
     * one.
     */
    private List<String> languages;
    /**
     * Shared selected position for chips and pager. It starts at 0 to match the pager's first
     * page.
     */
    private int selectedIndex;
    private LanguagePagerAdapter pagerAdapter;

    public ShopTextPager(BaseActivity activity) {
        super(activity);
        initView();
        initData();
        StickerManager.refresh();
    }

    /**
     * Returns display labels, not codes, in the insertion order of a LinkedHashMap. The local list
     * of codes is used only to test whether the device language is supported.
     */
    private List<String> buildLanguageList() {
        List<String> languages = new ArrayList<>();
        languages.add("en");
        languages.add("ru");
        languages.add("hi");
        languages.add("ko");
        languages.add("fa");
        languages.add("ar");
        languages.add("ja");
        languages.add("fr");
        languages.add("es");
        languages.add("pt");
        languages.add("zh");
        languages.add("zh_TW");

        // Locale.toString gives forms such as "ja_JP" or "zh_TW", and the first two characters are
        // taken as the language.
        String language = Locale.getDefault().toString();
        String lang = language.substring(0, 2);
        LinkedHashMap<String, String> languageMap = new LinkedHashMap<>();
        languageMap.put("en", "English");

        // An English device language, or one outside the code list, adds nothing here, so the
        // default order below stays unchanged.
        if (!lang.equals(languages.get(0))) {
            // Chinese is split by region: zh_TW and zh_HK put the traditional entry second, and
            // any other zh locale puts the simplified entry second.
            if (lang.equals("zh")) {
                if (language.equals("zh_TW") || language.equals("zh_HK")) {
                    languageMap.put("zh_TW", "繁体中文");
                } else {
                    languageMap.put("zh", "简体中文");
                }
            } else if (languages.contains(lang)) {
                // The empty label only reserves the second slot. For a ja_JP device, the later put
                // for "ja" replaces the value but keeps the slot, giving English, 日本語, Русский and
                // so on.
                languageMap.put(lang, "");
            }

        }
        // Re-putting a key already placed above only updates its label, so each language appears
        // exactly once.
        languageMap.put("ru", "Русский");
        languageMap.put("hi", "हिन्दी");
        languageMap.put("ko", "한국어");
        languageMap.put("fa", "فارسی");
        languageMap.put("ar", "لغة عربية");
        languageMap.put("ja", "日本語");
        languageMap.put("fr", "Français");
        languageMap.put("es", "Español");
        languageMap.put("pt", "Português");
        languageMap.put("zh", "简体中文");
        languageMap.put("zh_TW", "繁体中文");
        // Iteration follows first-insertion order, which is what moves the device language to
        // second place.
        Set<String> languageSet = languageMap.keySet();
        List<String> languageList = new ArrayList<>();
        for (String key : languageSet) {
            languageList.add(languageMap.get(key));
        }
        return languageList;
    }

    private void initData() {
    }

    private void initView() {

        mContentView = mActivity.getLayoutInflater().inflate(R.layout.layout_shop_text_pager, null);
        // The list is built before either adapter is set, because both adapters size themselves
        // from languages.
        languages = buildLanguageList();
        int space = DensityUtils.dp2px(mActivity, 8.0f);

        // 语言切换
        languageRecyclerView = mContentView.findViewById(R.id.rv_language_type);
        languageRecyclerView.addItemDecoration(new SpaceItemDecoration(space, true, false, space, space));
        languageLayoutManager = new CenterLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        languageRecyclerView.setLayoutManager(languageLayoutManager);
        languageTypeAdapter = new LanguageTypeAdapter((BaseActivity) mActivity);
        languageRecyclerView.setAdapter(languageTypeAdapter);

        // ViewPager切换指定语言的字体列表
        viewPager = mContentView.findViewById(R.id.viewPager);
        pagerAdapter = new LanguagePagerAdapter((BaseActivity) mActivity);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A chip tap sets selectedIndex before calling setCurrentItem, so the
                // onPageSelected that follows sees no change and skips a second refresh and
                // scroll. In practice only swipes pass this guard.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    languageTypeAdapter.refreshAll();
                    languageLayoutManager.smoothScrollToPosition(languageRecyclerView, new RecyclerView.State(), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvType;

        public TypeHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The chip text is the label at that position, the same string the page at that index
            // receives.
            tvType.setText(languages.get(position));
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Tapping the chip that is already selected does nothing.
            int position = getAdapterPosition();
            if (selectedIndex != position) {
                selectedIndex = position;
                // Passing false switches pages without the sliding animation.
                viewPager.setCurrentItem(selectedIndex, false);
                languageTypeAdapter.refreshAll();
                languageLayoutManager.smoothScrollToPosition(languageRecyclerView, new RecyclerView.State(), position);
            }
        }

        public void refreshCheckState(int position) {
            tvType.setSelected(selectedIndex == position);
        }
    }


    public class LanguageTypeAdapter extends RecyclerView.Adapter<TypeHolder> {
        private BaseActivity activity;

        public LanguageTypeAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position, List<Object> payloads) {
            // The "check" payload from refreshAll only toggles the selected state. A full bind
            // goes through bind via the two-argument method.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(activity).inflate(R.layout.item_rv_type, parent, false));
        }

        @Override
        public int getItemCount() {
            // Zero until buildLanguageList has filled languages.
            return languages == null ? 0 : languages.size();
        }

        private void refreshAll() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    private class LanguagePagerAdapter extends PagerAdapter {
        private BaseActivity activity;

        public LanguagePagerAdapter(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return languages == null ? 0 : languages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pager keys are the page objects themselves, matched to their views through
            // getContentView.
            return view == ((BasePagerItem) object).getContentView();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each time the pager instantiates a position, a new page is created with its own font
            // load, and it receives the display label from the list.
            ShopTextPagerItem pagerItem = new ShopTextPagerItem(activity, languages.get(position));
            // The page adds its own content view to the container before being returned as the
            // key, as PagerAdapter expects.
            pagerItem.attachToParent(container);
            return pagerItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            BasePagerItem pagerItem = (BasePagerItem) item;
            // Counterpart of attachToParent in instantiateItem. For ShopTextPagerItem it also ends
            // the page's event registration.
            pagerItem.detachFromParent();
        }

    }
}
