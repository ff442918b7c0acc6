/*
 * Shows the font shop as a ViewPager2 of font groups with one custom tab per group, and imports a
 * font file the user picks with the system document picker. onBindView registers the picker
 * launcher, wires the add button, attaches the tab mediator and then asks ConfigHelper for the
 * font list; a result with status 1 goes through onFontsGroupReady, which may reorder the groups
 * before handing them to the adapter. An import runs on the ThreadPool: it copies the document
 * into a CustomFont cache folder, checks that Typeface can parse it, and registers a FontEntity
 * with FontManager. It then posts a FontUpdateEvent and has ShopActivity use the font on the UI
 * thread. onDestroyView cancels the font load started in onBindView.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FontGroupAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.lb.library.CollectionUtils;
import com.lb.library.FileUtils;
import com.lb.library.LogUtils;
import com.lb.library.ToastUtil;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.events.MainThreadDispatcher;
import app.photo.config.ConfigHelper;
import event.FontUpdateEvent;
import com.lb.library.thread.ThreadPool;
import font.FontManager;
import app.editor.config.CacheStorage;
import f7.FontInstallHelper;
import app.resources.LayoutIds;
import resources.StringIds;
import app.resources.ViewIds;

public class ShopTextFragment extends BaseFragment {

    /**
     * Tag for the debug-only log line in onFontsGroupReady.
     */
    public static final String TAG = "ShopTextFragment";
    private FontGroupAdapter mGroupAdapter;
    /**
     * Created in onBindView and launched by the add button; its callback gets the picked Uri, or
     * null when the picker closes without a choice.
     */
    private ActivityResultLauncher selectFileLauncher;

    /**
     * Keys are the language keys built in onFontsGroupReady (two letters, or zh_TW), and values
     * are the group names to search for; a fresh map is built on each call.
     */
    private Map<String, String> getLanguageGroupMap() {
        Map<String, String> groupNameMap = new HashMap<>();
        groupNameMap.put("ru", "Русский");
        groupNameMap.put("hi", "हिन्दी");
        groupNameMap.put("ko", "한국어");
        groupNameMap.put("fa", "فارسی");
        groupNameMap.put("ar", "لغة عربية");
        groupNameMap.put("ja", "日本語");
        groupNameMap.put("fr", "Français");
        groupNameMap.put("es", "Español");
        groupNameMap.put("pt", "Português");
        groupNameMap.put("zh", "简体中文");
        groupNameMap.put("zh_TW", "繁体中文");
        return groupNameMap;
    }

    // Moves the group matching the device language to the second position
    private void onFontsGroupReady(List<FontEntityGroup> groups) {
        // Lists of two or fewer groups are not reordered and reach the adapter unchanged.
        if (groups.size() > 2) {
            String locale = Locale.getDefault().toString();
            // Both zh_TW and zh_HK use the zh_TW key; any other locale uses its first two
            // characters, e.g. "fr_FR" gives "fr" and "zh_CN" gives "zh".
            String language =
                locale.equals("zh_TW") || locale.equals("zh_HK") ? "zh_TW"
                    : locale.substring(0, 2);
            if (LogUtils.debug) {
                Log.e(TAG, "onFontsGroupReady locale:" + locale + " language:" + language);
            }
            String query = getLanguageGroupMap().get(language);
            if (query != null) {
                int match = CollectionUtils.indexOf(groups,
                    group -> query.equals(((FontEntityGroup) group).getName()));
                // -1 means no group has that name and 1 means it is already in place; e.g. a match
                // at 4 is removed and inserted at 1, groups at 1..3 shift to 2..4, and the group
                // at 0 stays first.
                if (match != -1 && match != 1) {
                    FontEntityGroup old = groups.remove(match);
                    groups.add(1, old);
                }
            }
        }
        // Reached whether or not a reorder happened.
        mGroupAdapter.setFontGroups(groups);
    }

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragment_shop_text;
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        selectFileLauncher =
            registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri result) {
                    this.handleUri(result);
                }

                public void handleUri(Uri uri) {
                    // A null Uri from a cancelled pick ends the import with no message.
                    if (uri == null) {
                        return;
                    }

                    ThreadPool.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // 生成本地字体库
                            String fileName = new File(com.prisario.photoeditor.utils.FileUtils.getFileName(mActivity, uri)).getName();
                            // Empty, "." and ".." would not name a file inside that folder, so
                            // they fail the import.
                            if (fileName.isEmpty() || fileName.equals(".") || fileName.equals("..")) {
                                ToastUtil.show(mActivity, StringIds.font_import_failed);
                                return;
                            }
                            String path = CacheStorage.prependCachePath("CustomFont")
                                .concat(File.separator)
                                .concat(fileName);
                            // The Intent only carries the picked Uri and a font MIME type into
                            // FontInstallHelper.copyFile, which writes to the path set on the
                            // request.
                            Intent data = new Intent();
                            data.setDataAndType(uri, "font/*");
                            FontInstallHelper.FontInstallRequest request = new FontInstallHelper.FontInstallRequest();
                            request.setType(1);
                            request.setPath(path);
                            if (FontInstallHelper.copyFile(mActivity, data, request).isSuccess()) {
                                try {
                                    // The Typeface is discarded; the call only proves the copied
                                    // file parses as a font, and on failure the file is deleted so
                                    // no broken font stays in the folder.
                                    Typeface.createFromFile(path);
                                } catch (Exception e) {
                                    if (LogUtils.debug) {
                                        LogUtils.log(e.getMessage());
                                    }
                                    FileUtils.delete(new File(path));
                                    ToastUtil.show(mActivity, StringIds.font_import_failed);
                                    return;
                                }
                                FontEntity entity = new FontEntity();
                                entity.setFontPath(path);
                                entity.setLanguage("Local");
                                // The negated time gives a later import a smaller sort value, e.g.
                                // times 1000 and 2000 become -1000 and -2000.
                                entity.setSort(-System.currentTimeMillis());
                                FontManager.getInstance().addFont(entity);
                                // 通知使用字体
                                MainThreadDispatcher.getInstance().post(new FontUpdateEvent());
                                ((BaseActivity) mActivity).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ShopActivity) mActivity).useFont(entity);
                                    }
                                });
                            } else {
                                ToastUtil.show(mActivity, StringIds.font_import_failed);
                            }
                        }
                    });
                }
            });
        rootView.findViewById(ViewIds.add_local_font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MimeTypeMap.getSingleton().getMimeTypeFromExtension("ttf") == null) {
                    selectFileLauncher.launch(new String[]{"*/*"});
                } else {
                    selectFileLauncher.launch(new String[]{"font/*"});
                }
            }
        });
        TabLayout tabLayout = rootView.findViewById(ViewIds.tab_layout);
        ViewPager2 viewPager2 = rootView.findViewById(ViewIds.view_pager);
        // The adapter is assigned here, before the mediator and the load callback read
        // mGroupAdapter.
        viewPager2.setAdapter(mGroupAdapter = new FontGroupAdapter(mActivity));
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            // Each tab gets a custom view whose title is the name of the group at the same pager
            // position.
            View view = LayoutInflater.from(mActivity).inflate(LayoutIds.item_font_group_tab, tab.view, false);
            ((TextView) view.findViewById(ViewIds.tab_title))
                .setText(mGroupAdapter.getItem(position).getName());
            tab.setCustomView(view);
        }).attach();
        ConfigHelper.loadFont(false, result -> {
            // Results with any status other than 1 leave the adapter as it is.
            if (result.getStatus() == 1) {
                onFontsGroupReady((List<FontEntityGroup>) result.getData());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancels the load requested in onBindView before the view is torn down.
        ConfigHelper.cancelFontLoad();
        super.onDestroyView();
    }
}
