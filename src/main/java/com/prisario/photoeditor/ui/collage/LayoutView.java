/*
 * Shows a horizontal list of collage templates for the number of items in the collage view, with
 * the current template highlighted. Tapping a thumbnail applies that template to the collage
 * layout and asks the activity to redraw it at its current size. currentIndex, shared with
 * LayoutHolder, tracks the highlighted row. Attaching or raising the panel reloads the full list,
 * while refreshLayouts(false) only moves the highlight.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.myview.collage.entity.CollageLayoutItem;
import com.prisario.photoeditor.myview.collage.entity.CollageLayoutType;
import com.prisario.photoeditor.myview.collage.template.CollageTemplates;
import com.prisario.photoeditor.myview.collage.template.JigsawTemplateLoader;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.ui.decoration.SpacingDecoration;
import com.lb.library.DensityUtils;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class LayoutView {

  private View contentView;
  GridCollageActivity activity;
  LayoutViewAdapter adapter;
  int currentIndex;
  JigsawModelLayout jigsawModelLayout;

  public void attachTo(FrameLayout parent) {
    parent.addView(contentView);
    refreshLayouts(true);
  }

  /**
   * Chooses the template type from the item count and finds the current template in that list; a
   * missing template gives -1, which becomes 0. With false, the old and new rows are rebound. For
   * example, with row 3 highlighted and the template now at 5, rows 3 and 5 rebind. With true, the
   * list items are replaced.
   */
  public void refreshLayouts(boolean attachToRoot) {
    CollageLayoutType collageLayoutType =
        CollageTemplates.getLayoutType(jigsawModelLayout.getItemCount());

    // The loader is initialised with the activity before templates are queried.
    JigsawTemplateLoader.init(activity);
    List<CollageLayoutItem> list =
        JigsawTemplateLoader.getTemplates(collageLayoutType);
    int index = list.indexOf(jigsawModelLayout.getTemplateEntity());

    index = index < 0 ? 0 : index;
    if (!attachToRoot) {
      // The old row must be notified before currentIndex is overwritten, or its highlight would
      // not be cleared.
      adapter.notifyItemChanged(currentIndex);
    }
    currentIndex = index;
    if (attachToRoot) {
      adapter.setItems(list);
    } else {
      adapter.notifyItemChanged(currentIndex);
    }
  }

  public LayoutView(GridCollageActivity activity, JigsawModelLayout jigsawModelLayout) {
    this.activity = activity;
    this.jigsawModelLayout = jigsawModelLayout;
    contentView = activity.getLayoutInflater().inflate(R.layout.collage_layout_layout,
        null);
    // swallow touches so they do not reach the views below
    contentView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    RecyclerView recyclerView =
        (RecyclerView) contentView.findViewById(R.id.layout_recyclerView);

    LinearLayoutManager layoutManager =
        new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // Six dp of spacing between thumbnails.
    int spacing = DensityUtils.dp2px(activity, 6.0F);
    recyclerView.addItemDecoration(new SpacingDecoration(spacing, false));

    adapter = new LayoutViewAdapter(this);
    recyclerView.setAdapter(adapter);
  }

  public void bringToFrontIn(FrameLayout parent) {
    parent.bringChildToFront(contentView);
    // Reloads the full list, because the item count and thus the template type may have changed
    // while the panel was behind others.
    refreshLayouts(true);
  }

  static class LayoutHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    AppCompatImageView mLayoutThumb;

    LayoutHolder(final LayoutView owner, View itemView) {
      super(itemView);
      this.owner = owner;
      mLayoutThumb = itemView.findViewById(R.id.layout_thumb);
      mLayoutThumb.setOnClickListener(this);
    }

    final LayoutView owner;

    @Override
    public void onClick(View v) {
      CollageLayoutItem layoutItem =
          owner.adapter.getItem(getAdapterPosition());
      // The template is applied and redrawn first. Then the old and new rows get payload 0 so that
      // only the highlight moves.
      owner.jigsawModelLayout.setTemplateEntity(layoutItem);
      owner.activity.reDrawModelArea(owner.jigsawModelLayout.getWidth(),
          owner.jigsawModelLayout.getHeight(), false);
      int oldSelectedPosition = owner.currentIndex;
      owner.adapter.notifyItemChanged(oldSelectedPosition, 0);
      owner.currentIndex = getAdapterPosition();
      owner.adapter.notifyItemChanged(owner.currentIndex, 0);
    }
  }
}
