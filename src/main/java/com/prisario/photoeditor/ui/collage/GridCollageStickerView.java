/*
 * Shows a horizontal strip of sticker groups. Position 0 is a "more" entry that opens another
 * activity, followed by built-in emoji groups. After those come either the groups described by
 * stored JSON or, when that value is "0", placeholder categories. buildGroupFolders rebuilds the
 * whole list and notifies the adapter; it runs at construction and again when showGroup cannot
 * find a title. Tapping a ready group opens its stickers in the three-level manager. Tapping one
 * that still needs downloading either refetches the list with progress shown or opens a download
 * dialog.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.activity.MoreActivity;
import com.prisario.photoeditor.entity.DownloadBean;
import com.prisario.photoeditor.entity.ResourceBean.GroupBean;
import com.prisario.photoeditor.entity.GroupFolder;
import com.prisario.photoeditor.model.download.DownloadManager;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.VersionChecker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.ui.download.SingleDownloadDialog;
import com.prisario.photoeditor.ui.panel.FunctionPanel;
import com.prisario.photoeditor.utils.DownloadPaths;
import com.prisario.photoeditor.utils.FilterTitles;
import com.prisario.photoeditor.utils.ImageLoader;
import app.editor.config.AppConfig;
import com.lb.library.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class GridCollageStickerView extends FunctionPanel {
  private RecyclerView recyclerView;
  GridCollageActivity activity;
  ThreeLevelViewManager threeLevelView;
  StickerView stickerView;

  /**
   * List order equals adapter position, and index 0 is always the "more" entry.
   */
  List<GroupFolder> groupFolders;

  /**
   * Parallel arrays: titleResIds[i] names built-in group i and imageCounts[i] is its sticker
   * count, so both must have the same length.
   */
  private int[] titleResIds = new int[] {
      R.string.emoji,
  };
  private int[] imageCounts = new int[] {
      15 };
  /**
   * Used only when no stored JSON exists, as placeholder groups that need downloading.
   */
  private int[] categoryTitleResIds = new int[] {
      R.string.cat, R.string.mood, R.string.accessories,
  };

  int iconPadding;
  private View contentView;
  DownloadBean downloadBean;

  public GridCollageStickerView(GridCollageActivity activity,
      ThreeLevelViewManager threeLevelView,
      StickerView stickerView) {
    super(activity);
    this.activity = activity;
    this.threeLevelView = threeLevelView;
    this.stickerView = stickerView;

    // A 13 dp padding, applied only to the "more" icon.
    iconPadding = DensityUtils.dp2px(this.activity, 13.0F);

    contentView =
        activity.getLayoutInflater().inflate(R.layout.collage_sticker_view, null);
    contentView.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        GridCollageStickerView.this.activity.onBackPressed();
      }
    });
    recyclerView = contentView.findViewById(R.id.recyclerView);
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    // The adapter must exist before buildGroupFolders runs, since that method ends by notifying
    // it.
    adapter = new GridStickerAdapter(this);
    recyclerView.setAdapter(adapter);

    buildGroupFolders();

    // The startup check runs without a progress indicator; StickerDownloadCallback receives the
    // result.
    fetchDownloadList(false);
  }

  private void fetchDownloadList(boolean showProgress) {
    VersionChecker.checkVersion(new StickerDownloadCallback(this), showProgress);
  }

  /**
   * Compares each folder name with the localized form of title, so callers pass the raw group
   * name. On the first match it opens that group and scrolls the strip to it; it returns false
   * when nothing matches.
   */
  private boolean scrollToGroup(String title) {
    for (GroupFolder groupFolder : groupFolders) {
      if (groupFolder.getFolderName().equals(FilterTitles.getLocalizedName(activity, title))) {
        int index = groupFolders.indexOf(groupFolder);
        new StickerGroupView(activity, stickerView, groupFolders.get(index).getImagePaths(),
            groupFolders.get(index).getFolderName())
            .attach(threeLevelView);
        recyclerView.scrollToPosition(index);
        return true;
      }
    }
    return false;
  }

  public void buildGroupFolders() {
    GroupFolder groupFolder;

    groupFolders = new ArrayList<>();

    // "more" entry
    groupFolder = new GroupFolder();
    // The "more" entry gets only a name, with no background or image paths.
    groupFolder.setFolderName(activity.getResources().getString(R.string.background_more));
    groupFolders.add(groupFolder);

    for (int i = 0; i < titleResIds.length; i++) {
      // assets group
      groupFolder = new GroupFolder();
      groupFolder.setFolderName(activity.getResources().getString(titleResIds[i]));
      // For i = 0 the icon comes from getGroupStickerUrl(0), and the loop adds getStickerUrl(0, 0)
      // through getStickerUrl(0, 14), giving 15 paths.
      groupFolder.setBgPath(ImageLoader.getGroupStickerUrl(i));

      List<String> paths = new ArrayList<>();
      String path = null;
      for (int j = 0; j < imageCounts[i]; j++) {
        path = ImageLoader.getStickerUrl(i, j);
        paths.add(path);
      }
      groupFolder.setImagePaths(paths);
      groupFolders.add(groupFolder);
    }

    String dataJson = AppConfig.getInstance().getDataJson();
    // The value "0" stands for no stored list; any other value is parsed by Gson into
    // downloadBean.
    if (!dataJson.equals("0")) {
      downloadBean = new Gson().fromJson(dataJson, DownloadBean.class);
      List<GroupBean> groupBeans = downloadBean.getStickers();
      for (int i = 0; i < groupBeans.size(); i++) {
        GroupBean groupBean = groupBeans.get(i);
        String stickerFolder = DownloadUrls.stickerUrl + groupBean.getGroup_name();
        groupFolder = new GroupFolder();
        groupFolder.setFolderName(
            FilterTitles.getLocalizedName(activity, groupBean.getGroup_name()));

        // The cached icon file is named by the hash code of the relative icon URL. When it is
        // missing, the remote URL is shown for now and the file is downloaded to that path, so a
        // later rebuild finds it on disk.
        String filePath = DownloadUrls.groupUrl + groupBean.getGroup_bg_url().hashCode();
        File file = new File(filePath);
        if (file.exists()) {
          groupFolder.setBgPath(filePath);
        } else {
          groupFolder.setBgPath(DownloadUrls.baseUrl + groupBean.getGroup_bg_url());
          DownloadManager.downloadFile(DownloadUrls.baseUrl + groupBean.getGroup_bg_url(),
              filePath,
              true, null);
        }

        // Fully downloaded groups use local paths and need no download. The others get remote URLs
        // for preview and keep i, their index in downloadBean's sticker list, for the download
        // dialog.
        if (DownloadPaths.isDownloaded(groupBean.getDataList(), stickerFolder)) {
          groupFolder.setImagePaths(
              DownloadPaths.getDownloadPaths(groupBean.getDataList(),
                  groupBean.getGroup_name(), 1));
          groupFolder.setNeedDownload(false);
        } else {
          List<String> paths = new ArrayList<>();
          for (DownloadBean.GroupBean.DataListBean dataListBean : groupBean.getDataList()) {
            paths.add(DownloadUrls.baseUrl + dataListBean.getUrl());
          }
          groupFolder.setImagePaths(paths);
          groupFolder.setNeedDownload(true);
          groupFolder.setNeedDownloadIndex(i);
        }
        groupFolders.add(groupFolder);
      }
    } else {
      // Placeholder groups have no image paths, which a tap treats as a signal to fetch the list
      // with progress shown.
      for (int i = 0; i < categoryTitleResIds.length; i++) {
        groupFolder = new GroupFolder();
        groupFolder.setFolderName(activity.getResources().getString(categoryTitleResIds[i]));
        groupFolder.setBgPath(
            ImageLoader.getGroupIconUrl(1, i));
        groupFolder.setNeedDownload(true);
        groupFolder.setNeedDownloadIndex(i);
        groupFolders.add(groupFolder);
      }
    }

    // The whole list was replaced, so every row is rebound.
    adapter.notifyDataSetChanged();
  }

  public void showGroup(String item) {
    if (groupFolders != null && recyclerView != null) {
      // On a miss, the list is rebuilt from the current stored data and searched once more; a
      // second miss does nothing.
      if (!scrollToGroup(item)) {
        buildGroupFolders();
        scrollToGroup(item);
      }
    }
  }

  /**
   * Pass true only on the first show. Adding contentView again while it already has a parent makes
   * addView throw, so later calls just raise it.
   */
  public final void show(boolean addView) {
    super.show();

    if (addView) {
      mFunctionViewGroup.addView(contentView);
    } else {
      mFunctionViewGroup.bringChildToFront(contentView);
    }
  }

  GridStickerAdapter adapter;

  static class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final GridCollageStickerView owner;

    private ImageView mGroupIcon;
    private ImageView mDownloadIcon;
    private TextView mGroupName;

    public GroupHolder(GridCollageStickerView owner, View itemView) {
      super(itemView);
      this.owner = owner;

      this.mGroupIcon = itemView.findViewById(R.id.group_icon);
      this.mDownloadIcon = itemView.findViewById(R.id.download_icon);
      this.mGroupName = itemView.findViewById(R.id.group_name);
      itemView.setOnClickListener(this);
    }

    /**
     * Holders are recycled, so padding and badge visibility are set on every bind. Position 0 uses
     * the bundled vector with padding; other rows reset padding to 0 and load the group's
     * background path.
     */
    public void bind(int position) {
      mGroupName.setText(owner.groupFolders.get(position).getFolderName());
      if (owner.groupFolders.get(position).isNeedDownload()) {
        mDownloadIcon.setVisibility(View.VISIBLE);
      } else {
        mDownloadIcon.setVisibility(View.GONE);
      }
      mGroupIcon.setTag(R.id.group_icon, position);
      if (position == 0) {
        mGroupIcon.setPadding(owner.iconPadding, owner.iconPadding, owner.iconPadding,
            owner.iconPadding);
        ImageLoader.loadResourceImage(owner.activity, R.drawable.vector_resource_more, mGroupIcon,
            position);
      } else {
        mGroupIcon.setPadding(0, 0, 0, 0);
        ImageLoader.loadTaggedImage(owner.activity, owner.groupFolders.get(position).getBgPath(),
            mGroupIcon, R.id.group_icon, position);
      }
    }

    @Override
    public void onClick(View v) {
      int position = getAdapterPosition();
      // Taps that arrive while the adapter is changing have no position and are ignored.
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      if (position == 0) {
        MoreActivity.openActivity(owner.activity, 1, 2, 8);
      } else {
        if (owner.groupFolders.get(position).isNeedDownload()) {
          // Null paths appear only on placeholder categories. The list is refetched with progress
          // shown rather than opening a dialog that has no data.
          if (owner.groupFolders.get(position).getImagePaths() == null) {
            owner.fetchDownloadList(true);
          } else {
            // The dialog receives the group's index in downloadBean's sticker list and a callback
            // that knows which row to update.
            new SingleDownloadDialog(owner.activity, 1, owner.downloadBean,
                owner.groupFolders.get(position).getNeedDownloadIndex(),
                new GroupDownloadCallback(this, position)).show();
          }
        } else {
          new StickerGroupView(owner.activity, owner.stickerView, owner.groupFolders.get(position).getImagePaths(),
              owner.groupFolders.get(position).getFolderName()).attach(owner.threeLevelView);
        }
      }
    }
  }
}
