/*
 * Dialog for typing an exact crop width and height for a CropView. The constructor snapshots the
 * image size and the current crop size, and onCreateView fills two fields from that snapshot. It
 * links the fields so that, when the crop has a fixed ratio, editing one rewrites the other.
 * Confirm checks both values against the view's minimum crop size and the image size, then reports
 * them through CropSizeListener and dismisses. Out-of-range values keep the dialog open and show a
 * toast.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.util.DrawableHelper;
import app.util.FloatMath;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.lb.library.DensityUtils;
import com.lb.library.KeyboardUtils;
import com.lb.library.ToastUtils;
import com.lfj.crop.CropView;

public class DialogCropSize extends BDialog<BaseActivity> implements View.OnClickListener {
   private CropView cropView;
   private int oldSetWidth;
   private int oldSetHeight;
   private int imageWidth;
   private int imageHeight;
   private AppCompatEditText etWidth;
   private AppCompatEditText etHeight;
   private CropSizeListener listener;
   /**
    * Set while a field's own watcher runs, so the setText it makes on the other field does not
    * bounce back and rewrite the first.
    */
   private boolean isEtWidthChange;
   private boolean isEtHeightChange;

   public DialogCropSize(CropView cropView) {
      this.cropView = cropView;
      this.imageWidth = cropView.getImageWidth();
      this.imageHeight = cropView.getImageHeight();
      this.oldSetWidth = cropView.getCropWidth();
      this.oldSetHeight = cropView.getCropHeight();
   }

   @Override
   public Drawable createBackgroundDrawable() {
      return DrawableHelper.createRoundDrawable(-1, DensityUtils.dp2px(this.mActivity, 14.0F));
   }

   @Override
   public void dismiss() {
      KeyboardUtils.hideKeyboard(this.etWidth, this.mActivity);
      super.dismiss();
   }

   @Override
   public int getSoftInputMode() {
      // 16 is WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, so the window resizes when the
      // keyboard opens.
      return 16;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = LayoutInflater.from(this.getContext()).inflate(LayoutIds.dialogCropSize, (ViewGroup)null);
      this.etWidth = (AppCompatEditText)rootView.findViewById(ViewIds.etWidth);
      this.etHeight = (AppCompatEditText)rootView.findViewById(ViewIds.etHeight);
      // The starting values are set before the watchers are attached, so they do not trigger ratio
      // syncing.
      this.etWidth.setText(String.valueOf(this.oldSetWidth));
      this.etHeight.setText(String.valueOf(this.oldSetHeight));
      this.etWidth.setOnClickListener(this);
      this.etHeight.setOnClickListener(this);
      this.etWidth.addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            DialogCropSize.this.isEtWidthChange = true;
            String txt = s.toString().trim();
            // An empty field counts as 0, so under a fixed ratio clearing the width sets the
            // height to 0.
            if (txt.length() == 0) {
               txt = "0";
            }

            // Keep the height in step with the fixed crop ratio, unless the height field is the one being edited
            if (!FloatMath.isEqual(DialogCropSize.this.cropView.getCropRatio(), 0.0F) && !DialogCropSize.this.isEtHeightChange) {
               // Height is the width divided by the ratio, rounded half up: width 1000 at ratio
               // 1.5 gives 666.67 + 0.5, truncated to 667.
               DialogCropSize.this.etHeight.setText(String.valueOf((int)((float)Integer.parseInt(txt) / DialogCropSize.this.cropView.getCropRatio() + 0.5F)));
            }

            DialogCropSize.this.isEtWidthChange = false;
         }
      });
      this.etHeight.addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            DialogCropSize.this.isEtHeightChange = true;
            String txt = s.toString().trim();
            if (txt.length() == 0) {
               txt = "0";
            }

            if (!FloatMath.isEqual(DialogCropSize.this.cropView.getCropRatio(), 0.0F) && !DialogCropSize.this.isEtWidthChange) {
               // Width is the height times the ratio, rounded half up: height 400 at ratio 1.5
               // gives 600.5, truncated to 600.
               DialogCropSize.this.etWidth.setText(String.valueOf((int)((float)Integer.parseInt(txt) * DialogCropSize.this.cropView.getCropRatio() + 0.5F)));
            }

            DialogCropSize.this.isEtHeightChange = false;
         }
      });
      rootView.findViewById(ViewIds.btnCancel).setOnClickListener(this);
      rootView.findViewById(ViewIds.btnConfirm).setOnClickListener(this);
      // After 300 ms, moves the cursor to the end of the width text and opens the keyboard on that
      // field.
      rootView.postDelayed(new Runnable() {
         @Override
         public void run() {
            DialogCropSize.this.etWidth.setSelection(DialogCropSize.this.etWidth.getText().length());
            KeyboardUtils.showKeyboard(DialogCropSize.this.etWidth, DialogCropSize.this.mActivity);
         }
      }, 300L);
      return rootView;
   }

   public void setListener(CropSizeListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClick(View v) {
      int vId = v.getId();
      if (vId == ViewIds.etWidth) {
         this.etWidth.setSelection(this.etWidth.getText().length());
         KeyboardUtils.showKeyboard(this.etWidth, this.mActivity);
      } else if (vId == ViewIds.etHeight) {
         this.etHeight.setSelection(this.etHeight.getText().length());
         KeyboardUtils.showKeyboard(this.etHeight, this.mActivity);
      } else {
         if (vId == ViewIds.btnCancel) {
            this.dismiss();
            return;
         }

         if (vId == ViewIds.btnConfirm) {
            // If a parse fails, the value it was meant to set stays 0, and the range check below
            // treats it like any typed number.
            int x = 0;
            int y = 0;

            try {
               x = Integer.parseInt(this.etWidth.getText().toString());
               y = Integer.parseInt(this.etHeight.getText().toString());
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }

            int[] minCropSize = this.cropView.getMinCropSize();
            String rangeString;
            // Width is checked first, so only one toast shows even when both values are out of
            // range; with a minimum of 50 and an image width of 1000, a width of 1200 shows the
            // range "50~1000".
            if (x <= this.imageWidth && x >= minCropSize[0]) {
               if (y <= this.imageHeight && y >= minCropSize[1]) {
                  if (this.listener != null) {
                     this.listener.onSizeSet(x, y);
                  }

                  this.dismiss();
               } else {
                  rangeString = minCropSize[1] + "~" + this.imageHeight;
                  ToastUtils.show(this.mActivity, this.mActivity.getString(StringIds.cropHeightRangeTip, rangeString));
               }
            } else {
               rangeString = minCropSize[0] + "~" + this.imageWidth;
               ToastUtils.show(this.mActivity, this.mActivity.getString(StringIds.cropWidthRangeTip, rangeString));
            }
         }
      }

   }

   public interface CropSizeListener {
      void onSizeSet(int width, int height);
   }
}
