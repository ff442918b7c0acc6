/*
 * Shows the details of one album group that arrives in the launching Intent: its bucket name,
 * total size, item count and, optionally, the folder that holds it. Callers go through the static
 * launcher, which stores the group and a path flag under two extra keys, and onCreate reads the
 * same keys back before filling the views.
 */
package com.prisario.photoeditor.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.lb.library.AndroidUtil;

import java.io.File;

import photo.editor.photofilter.photocollage.R;

public class DetailAlbumActivity extends BaseActivity implements View.OnClickListener {

    private void init(GroupEntity groupEntity, boolean showPath) {
        String mSize = Formatter.formatFileSize(this, groupEntity.getSize());
        ((TextView) findViewById(R.id.detail_name)).setText(groupEntity.getBucketName());
        ((TextView) findViewById(R.id.detail_size)).setText(mSize);
        ((TextView) findViewById(R.id.detail_count)).setText(getString(R.string.selected_count, groupEntity.getCount()));
        if (showPath) {
            // The group's path names a file inside the album, so its parent directory is the
            // folder that is displayed.
            File file = new File(groupEntity.getPath());
            file = file.getParentFile();
            ((TextView) findViewById(R.id.detail_path)).setText(file.getAbsolutePath());
        } else {
            // The path label and its value are both hidden, so no empty row is left behind.
            findViewById(R.id.path_view).setVisibility(View.GONE);
            findViewById(R.id.detail_path).setVisibility(View.GONE);
        }
    }

    public static void openDetailAlbumActivity(BaseActivity activity, GroupEntity groupEntity, boolean showPath) {
        Intent intent = new Intent(activity, DetailAlbumActivity.class);
        intent.putExtra("preview_detail", groupEntity);
        // This key must match the one read in onCreate.
        intent.putExtra("hasPath_detail", showPath);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AndroidUtil.end(this);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_album);
        findViewById(R.id.back).setOnClickListener(this);
        setActionBarHeight();
        GroupEntity entity = getIntent().getParcelableExtra("preview_detail");
        // A missing flag defaults to true, so the path row is shown.
        boolean showPath = getIntent().getBooleanExtra("hasPath_detail", true);
        init(entity, showPath);
    }
}
