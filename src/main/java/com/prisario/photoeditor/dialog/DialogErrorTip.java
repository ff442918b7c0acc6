/*
 * Small rounded dialog with Cancel and OK buttons, raised 32 dp from its default position. Tapping
 * either button only dismisses it. setListener stores nothing and ErrorTipListener declares no
 * methods, so no callback reaches the caller.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;

public class DialogErrorTip extends BDialog<BaseActivity> implements View.OnClickListener {
   private ErrorTipListener listener;

   @Override
   public Drawable createBackgroundDrawable() {
      return DrawableUtils.createRoundRect(DensityUtils.dp2px(this.mActivity, 14.0F), -1);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = LayoutInflater.from(this.getContext()).inflate(LayoutIds.dialogErrorTip, (ViewGroup)null);
      rootView.findViewById(ViewIds.btnCancel).setOnClickListener(this);
      rootView.findViewById(ViewIds.btnOk).setOnClickListener(this);
      return rootView;
   }

   @Override
   public void resetWindowLayoutParams(WindowManager.LayoutParams windowParams) {
      super.resetWindowLayoutParams(windowParams);
      // A negative y moves the window up by 32 dp.
      windowParams.y = -DensityUtils.dp2px(this.mActivity, 32.0F);
   }

   public void setListener(ErrorTipListener listener) {
   }

   @Override
   public void onClick(View v) {
      v.getId();
      this.dismiss();
   }

   public interface ErrorTipListener {
   }
}
