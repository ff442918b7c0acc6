/*
 * Lays out the picker's images as sections, each a title header followed by image cells, with
 * SectionAdapter mapping flat adapter positions to a section and an offset. The data list is
 * replaced through setData, and clearSections is called after every replacement or refresh.
 * Headers and image holders are bound from the same sections list, and getSectionName gives a
 * fast-scroll label from the section that owns a position. A tap on an image returns its file as
 * the activity result.
 */
package com.prisario.photoeditor.gallery.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.module.imageloader.ImageLoader;
import com.prisario.photoeditor.gallery.view.recyclerview.SectionNameProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * The picker's images, in dated sections (a title row, then the images). A tap picks the image:
 * the screen returns RESULT_OK with the image's file uri and closes.
 */
public final class PickAdapter extends SectionAdapter<RecyclerView.ViewHolder> implements SectionNameProvider {
    private final BaseActivity activity;
    private final List<ImageGroupEntity> sections = new ArrayList<>();

    public PickAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setData(List<ImageGroupEntity> data) {
        sections.clear();
        if (data != null) {
            sections.addAll(data);
        }
        // clearSections is called after the list is replaced; refresh calls it without changing
        // the data.
        clearSections();
    }

    public void refresh() {
        clearSections();
    }

    @Override
    public String getSectionName(int position) {
        // An empty list or a negative position gives an empty label, so locate is never asked
        // about a position that has no section.
        if (sections.isEmpty() || position < 0) {
            return "";
        }
        // The first element of locate's result is used as the index into sections, so the label is
        // the name of the section that holds the position.
        return sections.get(locate(position)[0]).getName();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new ItemHolder(activity.getLayoutInflater().inflate(R.layout.layout_image_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        return new GroupHeaderHolder(this, activity.getLayoutInflater().inflate(R.layout.layout_image_item_header, parent, false));
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionSize(int section) {
        // A section's size is its number of images; the header row is not counted here.
        return sections.get(section).getImages().size();
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int section, int offset, List<Object> payloads) {
        ((ItemHolder) holder).bind(sections.get(section).getImages().get(offset));
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int section, List<Object> payloads) {
        GroupHeaderHolder header = (GroupHeaderHolder) holder;
        // The header keeps both its group and its section index alongside the title it shows.
        header.group = sections.get(section);
        header.headerPosition = section;
        header.titleView.setText(header.group.getName());
    }

    final class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        ImageEntity entity;

        ItemHolder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image_view);
            // The selection badge is hidden because a tap picks an image straight away rather than
            // toggling it.
            view.findViewById(R.id.item_image_select).setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        void bind(ImageEntity entity) {
            this.entity = entity;
            ImageLoader.loadThumb(activity, entity, image);
        }

        @Override
        public void onClick(View v) {
            // No image is bound yet, so the tap does nothing.
            if (entity == null) {
                return;
            }
            // The result carries a file-scheme uri built from the image path; the activity then
            // finishes, so one tap ends the picker.
            activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(entity.getPath()))));
            activity.finish();
        }
    }
}
