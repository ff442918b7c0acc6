/*
 * Base for bottom sheets whose content view is built in the constructor from hooks that subclasses
 * override. The constructor styles the navigation bar, inflates getLayoutId, sizes the view with
 * getWidth and getHeight, and sets its background from createBackground. It then calls bindView
 * before setContentView. Because these hooks run from the super constructor, a subclass's own
 * fields are not yet assigned while they run. onStart opens the sheet expanded.
 */
package com.prisario.photoeditor.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lb.library.SystemBarUtils;

import app.resources.StyleIds;
import com.lb.library.DrawableUtils;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
   protected AppCompatActivity mActivity;

   public BaseBottomSheetDialog(Context context) {
      super(context, StyleIds.bottomSheetDialogTheme);
      this.mActivity = (AppCompatActivity)context;
      this.setSystemUiFlags();
      View contentView = LayoutInflater.from(context).inflate(this.getLayoutId(), (ViewGroup)null);
      contentView.setLayoutParams(new ViewGroup.LayoutParams(this.getWidth(), this.getHeight()));
      contentView.setBackground(this.createBackground());
      this.bindView(contentView);
      this.setContentView(contentView);
   }

   public int navigationColor() {
      // -1 as an ARGB int is opaque white, paired with the black navigation icons returned below.
      return -1;
   }

   public boolean isBlackNavigationIcon() {
      return true;
   }

   public void setSystemUiFlags() {
      SystemBarUtils.setNavigationBar(this.getWindow(), this.navigationColor(), this.isBlackNavigationIcon());
   }

   /**
    * -1 and -2 are the ViewGroup.LayoutParams values MATCH_PARENT and WRAP_CONTENT, so by default
    * the sheet fills the width and wraps its content's height.
    */
   public int getWidth() {
      return -1;
   }

   public int getHeight() {
      return -2;
   }

   public abstract int getLayoutId();

   public abstract void bindView(View view);

   public Drawable createBackground() {
      float r = (float)this.getBackgroundRadius();
      // Only the top corners are rounded
      float[] radiusArray = new float[]{r, r, r, r, 0.0F, 0.0F, 0.0F, 0.0F};
      return DrawableUtils.createCornerDrawable(this.getBackgroundColor(), radiusArray);
   }

   public int getBackgroundColor() {
      return -1;
   }

   /**
    * A zero radius keeps the top corners square unless a subclass overrides it.
    */
   public int getBackgroundRadius() {
      return 0;
   }

   /**
    * Opens fully expanded. Skipping the collapsed state makes a
    * downward drag go straight to hidden.
    */
   @Override
   public void onStart() {
      super.onStart();
      this.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
      this.getBehavior().setSkipCollapsed(true);
   }
}
