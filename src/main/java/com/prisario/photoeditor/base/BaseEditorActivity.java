/*
 * Base for editor screens, tying system-bar and window-inset handling to the
 * PhotoEditorManager.hideNavigationBar flag. It closes any open shop screen before creation. It
 * manages a full-screen photo preview: showPhotoPreview shows it, and any finger-up, cancel or
 * outside event passing through dispatchTouchEvent hides it. It also offers the exit sheet and a
 * no-op hideMenu hook.
 */
package com.prisario.photoeditor.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.dialog.ExitDialogCallback;
import app.editor.config.AppConfig;
import app.editor.config.ImageLoader;
import app.insets.InsetsPaddingSetter;
import app.resources.ColorIds;
import app.resources.ViewIds;

import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.ActivityTracker;
import com.lfj.common.view.translucent.TranslucentBarFrameLayout;

import java.util.List;

public abstract class BaseEditorActivity extends BaseActivity {
   protected boolean isChange;

   @Override
   public boolean hideNavigationBar() {
      return PhotoEditorManager.hideNavigationBar;
   }

   @Override
   public int navigationColor() {
      return ContextCompat.getColor(this, ColorIds.editorNavigationColor);
   }

   @Override
   protected boolean isFullScreen() {
      return true;
   }

   @Override
   protected void beforeSuperOnCreate(Bundle savedInstanceState) {
      super.beforeSuperOnCreate(savedInstanceState);
      // Close any open shop screen before the editor starts
      List<Activity> activities = ActivityTracker.getInstance().getActivities();
      for (Activity activity : activities) {
         if (activity instanceof ShopActivity) {
            activity.finish();
         }
      }

   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      // A root view that handles insets itself pads for the navigation bar and consumes insets
      // only when the bar is shown. The translucent toolbar gets the opposite setting, so when
      // both exist only one of them pads for the bar.
      if (view instanceof InsetsPaddingSetter) {
         InsetsPaddingSetter setter = (InsetsPaddingSetter)view;
         setter.setAllowNavigationBarPadding(!PhotoEditorManager.hideNavigationBar);
         setter.setConsumeSystemWindowInsets(!PhotoEditorManager.hideNavigationBar);
      }

      TranslucentBarFrameLayout toolBarLayout = view.findViewById(ViewIds.translucentBarLayout);
      if (toolBarLayout != null) {
         toolBarLayout.setAllowNavigationBarPadding(PhotoEditorManager.hideNavigationBar);
      }

   }

   /**
    * ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE hide the preview. The preview
    * therefore stays up only while a finger is down. It is hidden before dispatch, so this happens
    * even when a child consumes the event.
    */
   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
         this.hidePhotoPreview();
      }

      return super.dispatchTouchEvent(ev);
   }

   public void hidePhotoPreview() {
      ImageView imagePreview = this.findViewById(ViewIds.imagePreview);
      // Layouts without an imagePreview view are skipped.
      if (imagePreview != null && imagePreview.getVisibility() == View.VISIBLE) {
         imagePreview.setVisibility(View.GONE);
      }

   }

   public void showPhotoPreview(Photo photo) {
      ImageView imageView = this.findViewById(ViewIds.imagePreview);
      if (imageView != null) {
         imageView.setVisibility(View.VISIBLE);
         // Loads photo.getData() into the preview, then turns off the preview-tip setting once a
         // preview has been shown.
         ImageLoader.loadImage(this, photo.getData(), imageView, 0);
         AppConfig.getInstance().setShowPreviewTip(false);
      }

   }

   public void showExitDialog(boolean withDraft, ExitDialogCallback listener) {
      // withDraft becomes DialogExit's draftOption, with nativeAd passed as false.
      DialogExit dialog = new DialogExit(this, withDraft);
      dialog.setListener(listener);
      dialog.show();
   }

   /**
    * Closes the screen's bottom menu; the screens with menus do it.
    */
   public void hideMenu() {
   }
}
