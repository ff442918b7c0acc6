package com.prisario.photoeditor.ui.sticker.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BasePagerAdapter;
import com.prisario.photoeditor.base.BasePagerItem;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.ui.sticker.pager.CustomStickerPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.DefaultStickerPagerItem;
import com.prisario.photoeditor.ui.sticker.pager.DownloadStickerPagerItem;
import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.List;

/**
 * The older sticker panels' pager, one page per entry of their group list: 0 the user's own
 * stickers, 1 the built-in ones, then one page per downloadable group. Pages put their stickers
 * on the given sticker view.
 */
public class StickerPagerAdapter extends BasePagerAdapter {
    private final AppCompatActivity activity;
    private final StickerView stickerView;
    private final List<ResourceBean.GroupBean> groups;

    public StickerPagerAdapter(AppCompatActivity activity, StickerView stickerView, List<ResourceBean.GroupBean> groups) {
        this.activity = activity;
        this.stickerView = stickerView;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public BasePagerItem getItem(int position) {
        if (position == 0) {
            return new CustomStickerPagerItem((BaseActivity) activity, stickerView);
        } else if (position == 1) {
            return new DefaultStickerPagerItem((BaseActivity) activity, stickerView);
        }
        return new DownloadStickerPagerItem((BaseActivity) activity, stickerView, groups.get(position));
    }
}
