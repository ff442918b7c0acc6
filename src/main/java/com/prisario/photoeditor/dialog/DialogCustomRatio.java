/*
 * Dialog for entering a custom aspect ratio as two numbers. create stores the starting RatioEntity
 * in the arguments bundle, and onCreateView reads it back to prefill the fields. Confirm parses
 * both fields as floats, validates them with checkSize, passes them to CustomRatioListener and
 * dismisses. Invalid input keeps the dialog open and reveals the tip text.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.RatioEntity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.InputMethodUtil;

public class DialogCustomRatio extends BDialog<BaseActivity> implements View.OnClickListener {
   /**
    * create and onCreateView use the same literal string as this key.
    */
   private static final String KEY_RATIO_ENTITY = "key_ratio_entity";
   private CustomRatioListener listener;
   private AppCompatEditText etWidth;
   private AppCompatEditText etHeight;
   private AppCompatTextView tvCustomRatioTip;
   private RatioEntity currentRatioEntity;

   public static DialogCustomRatio create(RatioEntity ratioEntity) {
      Bundle args = new Bundle();
      args.putParcelable("key_ratio_entity", ratioEntity);
      DialogCustomRatio dialog = new DialogCustomRatio();
      dialog.setArguments(args);
      return dialog;
   }

   @Override
   public Drawable createBackgroundDrawable() {
      return DrawableUtils.createRoundRect(DensityUtils.dp2px(this.mActivity, 14.0F), -1);
   }

   @Override
   public int getSoftInputMode() {
      // 16 is SOFT_INPUT_ADJUST_RESIZE, so the window resizes for the keyboard.
      return 16;
   }

   @Override
   public void dismiss() {
      InputMethodUtil.hideSoftInput(this.etWidth, this.mActivity);
      super.dismiss();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Without arguments, currentRatioEntity stays null and the setText calls below dereference
      // it, so the dialog must be built through create.
      if (this.getArguments() != null) {
         this.currentRatioEntity = (RatioEntity)this.getArguments().getParcelable("key_ratio_entity");
      }

      View rootView = LayoutInflater.from(this.getContext()).inflate(LayoutIds.dialogCustomRatio, (ViewGroup)null);
      rootView.findViewById(ViewIds.btnCancel).setOnClickListener(this);
      rootView.findViewById(ViewIds.btnConfirm).setOnClickListener(this);
      this.etWidth = rootView.findViewById(ViewIds.etWidth);
      this.etHeight = rootView.findViewById(ViewIds.etHeight);
      this.etWidth.setOnClickListener(this);
      this.etHeight.setOnClickListener(this);
      this.tvCustomRatioTip = rootView.findViewById(ViewIds.tvCustomRatioTip);
      this.etWidth.setText(String.valueOf(this.currentRatioEntity.getWidth()));
      this.etHeight.setText(String.valueOf(this.currentRatioEntity.getHeight()));
      this.tvCustomRatioTip.setVisibility(View.GONE);
      rootView.postDelayed(new Runnable() {
         @Override
         public void run() {
            DialogCustomRatio.this.etWidth.setSelection(DialogCustomRatio.this.etWidth.getText().length());
            InputMethodUtil.showSoftInput(DialogCustomRatio.this.etWidth, DialogCustomRatio.this.mActivity);
         }
      }, 300L);
      return rootView;
   }

   @Override
   public void resetWindowLayoutParams(WindowManager.LayoutParams windowParams) {
      super.resetWindowLayoutParams(windowParams);
      // A negative y raises the window 32 dp from where its gravity places it.
      windowParams.y = -DensityUtils.dp2px(this.mActivity, 32.0F);
   }

   public void setListener(CustomRatioListener listener) {
      this.listener = listener;
   }

   /**
    * Each value must lie in the range 0.5 to 2 on its own: 1.5 and 0.8 pass, while 3 and 1 fail
    * and show the tip. Nothing hides the tip again after it is shown.
    */
   private boolean checkSize(float width, float height) {
      float maxRatio = 2.0F;
      float minRatio = 0.5F;
      if (!(width > maxRatio) && !(width < minRatio) && !(height > maxRatio) && !(height < minRatio)) {
         return true;
      } else {
         this.tvCustomRatioTip.setVisibility(View.VISIBLE);
         return false;
      }
   }

   @Override
   public void onClick(View v) {
      int vId = v.getId();
      if (vId != ViewIds.etWidth && vId != ViewIds.etHeight) {
         if (vId == ViewIds.btnCancel) {
            this.dismiss();
         } else if (vId == ViewIds.btnConfirm) {
            // An unparsable entry leaves 0, which is below 0.5, so checkSize rejects it.
            float x = 0.0F;
            float y = 0.0F;

            try {
               x = Float.parseFloat(this.etWidth.getText().toString());
               y = Float.parseFloat(this.etHeight.getText().toString());
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }

            if (!this.checkSize(x, y)) {
               return;
            }

            // The listener is called without a null check, so setListener must be called before
            // Confirm is tapped.
            this.listener.onRatioSet(x, y);
            this.dismiss();
         }
      } else {
         AppCompatEditText editText;
         if (vId == ViewIds.etWidth) {
            this.etWidth.setSelection(this.etWidth.getText().length());
            editText = this.etWidth;
         } else {
            this.etHeight.setSelection(this.etHeight.getText().length());
            editText = this.etHeight;
         }

         InputMethodUtil.showSoftInput(editText, this.mActivity);
      }

   }

   public interface CustomRatioListener {
      void onRatioSet(float width, float height);
   }
}
