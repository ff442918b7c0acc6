/*
 * Bottom-sheet confirmation shown before leaving an editor. Cancel only dismisses; Exit calls
 * ExitDialogCallback.onExit when a listener is set, then dismisses. Its view is bound from the
 * base constructor, so tvMessage is ready as soon as the object exists and setMessage may be
 * called before show.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.dialog.ExitDialogCallback;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.photoeditor.base.BaseBottomSheetDialog;

public class DialogExit extends BaseBottomSheetDialog implements View.OnClickListener {
   private ExitDialogCallback listener;
   private boolean draftOption;
   private boolean nativeAd;
   private TextView tvMessage;

   public DialogExit(Context context) {
      this(context, false, false);
   }

   public DialogExit(Context context, boolean draftOption) {
      this(context, false, draftOption);
   }

   public DialogExit(Context context, boolean nativeAd, boolean draftOption) {
      super(context);
      // These are assigned after super(context) has already run bindView, so they are still unset
      // while the view is being bound.
      this.nativeAd = nativeAd;
      this.draftOption = draftOption;
   }

   @Override
   public int getLayoutId() {
      return LayoutIds.dialogExit;
   }

   @Override
   public void bindView(View view) {
      this.tvMessage = view.findViewById(ViewIds.tvMessage);
      view.findViewById(ViewIds.btnCancel).setOnClickListener(this);
      view.findViewById(ViewIds.btnExit).setOnClickListener(this);
   }

   @Override
   public int navigationColor() {
      // The same ARGB int colors both the navigation bar and the sheet background, and it is
      // paired with light navigation icons.
      return -14211289;
   }

   @Override
   public boolean isBlackNavigationIcon() {
      return false;
   }

   @Override
   public int getBackgroundColor() {
      return -14211289;
   }

   public void setListener(ExitDialogCallback listener) {
      this.listener = listener;
   }

   public void setMessage(String message) {
      this.tvMessage.setText(message);
   }

   @Override
   public void onClick(View v) {
      int vId = v.getId();
      if (vId == ViewIds.btnCancel) {
         this.dismiss();
      } else if (vId == ViewIds.btnExit) {
         if (this.listener != null) {
            this.listener.onExit();
         }

         this.dismiss();
      }

   }
}
