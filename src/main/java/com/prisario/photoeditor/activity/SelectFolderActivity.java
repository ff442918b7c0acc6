/*
 * Folder browser for choosing a storage directory. It starts with the readable, non-hidden
 * subfolders of external storage. Tapping a row or a breadcrumb segment descends: the path to
 * return to is pushed onto oldPaths, and the list's scroll position is saved in mListStates under
 * the same index. Back pops both and restores the earlier view. Ticking a row's box asks for
 * confirmation, then saves that path in AppConfig, sets result 1 and finishes.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import com.prisario.photoeditor.model.download.DownloadPaths;
import app.editor.config.AppConfig;

import photo.editor.photofilter.photocollage.R;

public class SelectFolderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Toolbar tb;
    private LinearLayout mDirLayout;//记录的目录位置

    private ListView mListView;
    private FileAdapter adapter;
    /**
     * Backing data for the adapter; it is refilled in place and followed by notifyDataSetChanged.
     */
    final ArrayList<File> mList = new ArrayList<File>();//当前目录存放的所有文件夹
    private ArrayList<File> defaultList = new ArrayList<>(); //第一个默认显示的目录
    /**
     * Keyed by oldPaths.size() at push time, so the state saved with entry k is restored when
     * entry k is popped.
     */
    private SparseArray<ScrollState> mListStates = new SparseArray<ScrollState>();

    /**
     * 用于保存回退目录路径的列表
     */
    private ArrayList<String> oldPaths = new ArrayList<>();
    /**
     * Cleared on a row tap and set again once onDirChanged has loaded the folder, so a second tap
     * before the refresh cannot push another back entry.
     */
    private boolean isDirLoaded = true;

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        tb = findViewById(R.id.folder_tb);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDirLayout = findViewById(R.id.folder_select_dir_layout);
        mListView = findViewById(R.id.folder_select_list);

        adapter = new FileAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        initData();
        setFirstDir();
    }

    // 初始化文件夹列表
    private void initData() {
        // The first level keeps listFiles order, unsorted, unlike folders opened later.
        oldPaths.clear();
        defaultList.clear();
        File file = Environment.getExternalStorageDirectory();
        if (file.exists() && file.canRead() && file.isDirectory()) {
            File[] files = file.listFiles(filter);
            if (files != null) {
                Collections.addAll(defaultList, files);
            }
        }
    }

    /**
     * Plain String.compareTo is case-sensitive, so uppercase sorts before lowercase ("Zeta" comes
     * before "alpha").
     */
    private Comparator<File> comparator = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            return o1.getName().compareTo(o2.getName());
        }
    };
    /**
     * Only readable, non-hidden directories pass, so plain files never appear in the list.
     */
    private FileFilter filter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            return pathname.exists() && pathname.canRead() && !pathname.isHidden() && pathname.isDirectory();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_folder_select;
    }

    private void onDirChanged(String path) {
        setDirLayoutText(path);// 设置路径显示布局
        File file = new File(path);
        // If the path isn't a readable directory, mList and the adapter are left as they were.
        if (file.exists() && file.canRead() && file.isDirectory()) {
            File[] files = file.listFiles(filter);
            mList.clear();
            if (files != null) {
                mList.addAll(Arrays.asList(files));
            }
            Collections.sort(mList, comparator);
            isDirLoaded = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示第一个目录
     */
    private void setFirstDir() {
        mList.clear();
        mList.addAll(defaultList);
        adapter.notifyDataSetChanged();
        // The breadcrumb is built from DownloadPaths.rootPath, not from the external storage
        // folder whose children are listed.
        setDirLayoutText(DownloadPaths.rootPath);// 设置路径显示布局
        mListStates.clear();
    }

    @Override
    public void onBackPressed() {
        if (oldPaths.isEmpty()) {
            super.onBackPressed();
        } else {
            // Taken before the removal, this equals the index of the popped path, which is the key
            // its scroll state was saved under.
            int count = oldPaths.size() - 1;
            String path = oldPaths.remove(oldPaths.size() - 1);
            // "/storage" is not listed; the list holds just the external storage directory as its
            // single entry.
            if ("/storage".equals(path)) {
                mList.clear();
                mList.add(Environment.getExternalStorageDirectory());
                setDirLayoutText(path);// 设置路径显示布局
                adapter.notifyDataSetChanged();
            } else {
                onDirChanged(path);
            }
            // Deleted after reading so a later push at the same depth starts without a stale
            // entry; the position is restored only if a state was saved.
            ScrollState state = mListStates.get(count, null);
            mListStates.delete(count);
            if (state != null) {
                mListView.setSelectionFromTop(state.firstVisiblePosition, state.topOffset);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = adapter.getItem(position);
        if (file.isDirectory() && isDirLoaded) { // 点击的是一个文件夹，则加载其子文件夹
            isDirLoaded = false;
            ScrollState state = new ScrollState();
            state.firstVisiblePosition = mListView.getFirstVisiblePosition();
            // Stores the first visible child's top offset, or 0 with no children, so the restore
            // returns to the same pixel position and not just the same row.
            View firstView = mListView.getChildAt(0);
            state.topOffset = firstView == null ? 0 : firstView.getTop();
            mListStates.put(oldPaths.size(), state);

            // With an empty rootPath the back target is "/storage", otherwise the tapped folder's
            // parent.
            oldPaths.add(TextUtils.isEmpty(DownloadPaths.rootPath) ? "/storage" : file.getParentFile().getAbsolutePath());
            String path = file.getAbsolutePath();
            onDirChanged(path);
        }
    }

    class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public File getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Each row is inflated once with its holder stored in the tag; recycled rows reuse
                // the holder.
                convertView = getLayoutInflater().inflate(R.layout.folder_select_list_item, null);
                ViewHolder holder = new ViewHolder();
                holder.title = convertView.findViewById(R.id.folder_select_item_title);
                holder.checkBox = convertView.findViewById(R.id.folder_select_item_box);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            File file = getItem(position);
            holder.title.setText(file.getName());
            // Rebound on every getView because rows are recycled, so the listener captures the
            // current position.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectFolderActivity.this);
                    final String path = getItem(position).getAbsolutePath();
                    builder.setMessage(path);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppConfig.getInstance().setStoragePath(path);
                            // Result code 1 tells the caller a new path was saved.
                            setResult(1);
                            SelectFolderActivity.this.finish();
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel unticks the box, since the tap that opened the dialog had
                            // already ticked it.
                            AppCompatCheckBox box = (AppCompatCheckBox) view;
                            box.setChecked(false);
                        }
                    });
                    // Not cancelable, so the dialog closes only through OK or Cancel, and the box
                    // is never left ticked with no path saved.
                    builder.setCancelable(false);
                    builder.show();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView title;
            AppCompatCheckBox checkBox;
        }
    }

    /**
     * 设置当前目录位置,地址不缩写
     */
    public void setDirLayoutText(final String fullPath) {
        mDirLayout.removeAllViews();
        // Splits the path into segments, and tag[i] becomes the full path up to segment i, worked
        // back through getParentFile. For "/storage/emulated/0", title is [storage, emulated, 0]
        // and tag is ["/storage", "/storage/emulated", "/storage/emulated/0"].
        final String[] title = fullPath.substring(1).split("/");// 去掉开头的"/"
        // 记录当前文件夹对应的目录
        final String[] tag = new String[title.length];
        tag[tag.length - 1] = fullPath;

        for (int i = 0; i < title.length - 1; i++) {
            File file = new File(tag[title.length - 1 - i]);
            tag[title.length - 2 - i] = file.getParentFile().getAbsolutePath();
        }
        for (int i = 0; i < title.length; i++) {
            TextView textView = new TextView(this);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            textView.setText("/".concat(title[i]).concat(" "));
            textView.setTag(tag[i]);
            textView.setMaxWidth(DensityUtils.dp2px(this, 120));
            textView.setSingleLine();
            int padding = DensityUtils.dp2px(this, 8);
            textView.setPadding(0, padding, 0, padding);
            textView.setBackgroundResource(R.drawable.btn_selector1);
            // A segment tap pushes the path now shown and the scroll state, just as a row tap
            // does, so Back returns here after the jump. It does not check or clear isDirLoaded.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String path = (String) v.getTag();
                    ScrollState state = new ScrollState();
                    state.firstVisiblePosition = mListView.getFirstVisiblePosition();
                    View firstView = mListView.getChildAt(0);
                    state.topOffset = firstView == null ? 0 : firstView.getTop();
                    mListStates.put(oldPaths.size(), state);
                    oldPaths.add(fullPath);

                    if ("/storage".equals(path)) {
                        mList.clear();
                        mList.add(Environment.getExternalStorageDirectory());
                        setDirLayoutText(path);// 设置路径显示布局
                        adapter.notifyDataSetChanged();
                    } else {
                        onDirChanged(path);
                    }
                }
            });
            mDirLayout.addView(textView);
        }
    }

    /**
     * A saved ListView position: first visible row and its top offset in pixels.
     */
    private static final class ScrollState {
        int firstVisiblePosition;
        int topOffset;
    }
}
