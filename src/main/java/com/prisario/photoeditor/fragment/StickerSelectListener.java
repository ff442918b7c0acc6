/*
 * Opens the text editor when the sticker view reports a sticker with selected false. It shows and
 * focuses the edit field, tags the field with the sticker, copies in the sticker's text, then
 * posts a keyboard request.
 */
package com.prisario.photoeditor.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.content.Context;
import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.TextSticker;

import photo.editor.photofilter.photocollage.R;

final class StickerSelectListener extends StickerOperationListener {
   final StickerTextFragment fragment;

   StickerSelectListener(StickerTextFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onStickerSelected(Sticker sticker, boolean selected) {
      if (!selected) {
         this.fragment.mEditTextLayout.setVisibility(View.VISIBLE);
         this.fragment.mEditText.requestFocus();
         this.fragment.mEditText.setTag(sticker);
         this.fragment.isSetText = true;
         // The cast is unconditional, so only TextSticker instances may reach this branch.
         String text = ((TextSticker)sticker).getText();
         // Hint text and empty text are not copied, so in those cases the field keeps whatever it
         // already held.
         if (!this.fragment.mActivity.getString(R.string.photoeditor_sticker_text_hint1).equals(text) && !TextUtils.isEmpty(text)) {
            this.fragment.mEditText.setText(text);
            this.fragment.mEditText.setSelection(text.length());
         }

         this.fragment.isSetText = false;
         InputMethodManager inputManager = (InputMethodManager)this.fragment.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
         // Posted so the keyboard request runs after the focus and visibility changes already
         // queued on the view.
         this.fragment.mEditText.post(new ShowKeyboardRunnable(this, inputManager));
      }

   }
}
