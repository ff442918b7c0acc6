/*
 * Shows a crop screen whose image view is loaded from the edit history when the host is
 * PhotoEditorActivity, with a row of aspect-ratio buttons plus rotate, flip, cancel and OK
 * controls. onCreateView wires each of these controls to onClick, which changes the crop frame or
 * image geometry, leaves through the host's back action, or starts the crop. The finished crop
 * comes back through onCropImageComplete, which passes a non-null bitmap to the editor and then
 * goes back. mCurrentSelectedView holds the one highlighted ratio button, and the free button
 * starts highlighted.
 */
package com.prisario.photoeditor.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.myview.crop.CropCompleteListener;
import com.prisario.photoeditor.myview.crop.CropImageView;
import com.prisario.photoeditor.myview.crop.CropResult;
import com.lb.library.ScreenMetrics;

import photo.editor.photofilter.photocollage.R;

public class CropFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, CropCompleteListener {
    private CropImageView mCropImageView;
    private FragmentActivity mActivity;
    private int themeColor;
    private LinearLayout mCurrentSelectedView;

    /**
     * Relies on child 0 being the icon and child 1 the label, so it tints both the same way. The
     * selected flag it sets is what onCropViewClick reads to skip repeat taps.
     */
    private void setSelectedView(LinearLayout layout, boolean selected) {
        AppCompatImageView imageView = (AppCompatImageView) layout.getChildAt(0);
        int color = selected ? themeColor : Color.WHITE;
        imageView.setColorFilter(color);
        ((TextView) layout.getChildAt(1)).setTextColor(color);
        layout.setSelected(selected);
    }

    @SuppressLint("CutPasteId")
    private void setupImageBtn(LinearLayout button, int drawableRes, int imageTextRes) {
        ((AppCompatImageView) button.findViewById(R.id.btn_icon)).setImageResource(drawableRes);
        ((TextView) button.findViewById(R.id.btn_name)).setText(imageTextRes);
    }

    private void setupImageBtn(LinearLayout button, int drawableRes, String imageText) {
        ((AppCompatImageView) button.findViewById(R.id.btn_icon)).setImageResource(drawableRes);
        ((TextView) button.findViewById(R.id.btn_name)).setText(imageText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is the editor (PhotoEditorActivity) or the crop screen (CropImageActivity), which
        // sets the picture and hears of the cut itself.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onClick(View v) {
        // OK only asks for the crop; leaving the screen happens later in onCropImageComplete, once
        // the result arrives.
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            mActivity.onBackPressed();

        } else if (id == R.id.ok_btn) {
            mCropImageView.getCroppedImageAsync();

        } else if (id == R.id.btn_crop_free) {
            // Free mode passes 0, 0 only to fill the varargs; they are never read because the
            // fixed flag is false.
            onCropViewClick(v, false, 0, 0);

        } else if (id == R.id.btn_crop_1_1) {
            onCropViewClick(v, true, 1, 1);

        } else if (id == R.id.btn_crop_4_3) {
            onCropViewClick(v, true, 4, 3);

        } else if (id == R.id.btn_crop_16_9) {
            onCropViewClick(v, true, 16, 9);

        } else if (id == R.id.btn_crop_9_16) {
            onCropViewClick(v, true, 9, 16);

        } else if (id == R.id.btn_crop_3_4) {
            onCropViewClick(v, true, 3, 4);

        } else if (id == R.id.r_rotate_btn) {// 旋转
            // Each tap turns the image a further 90 degrees, so four taps bring it back to the
            // start.
            mCropImageView.rotateImage(90);

        } else if (id == R.id.v_flip_btn) {// 垂直翻转
            mCropImageView.flipImageVertically();

        } else if (id == R.id.h_flip_btn) {// 水平翻转
            mCropImageView.flipImageHorizontally();

        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_crop, null);
        root.setOnTouchListener(this);
        LinearLayout bar = root.findViewById(R.id.image_button_layouts);
        int buttonWidth = mActivity.getResources().getDimensionPixelSize(R.dimen.image_button_w);
        int count = bar.getChildCount();
        // Centres the bar only when all buttons fit on screen. For example, 6 buttons at 60px make
        // 360px, which is less than a 1080px screen, so the bar is centred. Wider rows keep their
        // default gravity.
        if (count * buttonWidth < ScreenMetrics.getDisplayMetrics(mActivity).widthPixels) {
            ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Any other host gets a null bitmap here and has to supply the picture itself.
        Bitmap bitmap = mActivity instanceof PhotoEditorActivity ? EditHistory.getInstance().getBitmap() : null;
        mCropImageView = root.findViewById(R.id.crop_image_view);
        mCropImageView.setOnCropImageCompleteListener(this);
        mCropImageView.setImageBitmap(bitmap);

        Resources res = mActivity.getResources();
        // Must be read before the free button is highlighted below; otherwise themeColor is still
        // 0 and the selected icon would be tinted transparent.
        themeColor = res.getColor(R.color.this_blue);

        LinearLayout btnFree = root.findViewById(R.id.btn_crop_free);
        btnFree.setOnClickListener(this);
        mCurrentSelectedView = btnFree;
        setupImageBtn(mCurrentSelectedView, R.drawable.vector_main_crop, R.string.photoeditor_crop_free);
        setSelectedView(mCurrentSelectedView, true);
        LinearLayout btn1_1 = root.findViewById(R.id.btn_crop_1_1);
        btn1_1.setOnClickListener(this);
        setupImageBtn(btn1_1, R.drawable.vector_crop_1_1, "1:1");

        LinearLayout btn4_3 = root.findViewById(R.id.btn_crop_4_3);
        btn4_3.setOnClickListener(this);
        setupImageBtn(btn4_3, R.drawable.vector_crop_4_3, "4:3");
        LinearLayout btn3_4 = root.findViewById(R.id.btn_crop_3_4);
        btn3_4.setOnClickListener(this);
        setupImageBtn(btn3_4, R.drawable.vector_crop_3_4, "3:4");
        LinearLayout btn16_9 = root.findViewById(R.id.btn_crop_16_9);
        btn16_9.setOnClickListener(this);
        setupImageBtn(btn16_9, R.drawable.vector_crop_16_9, "16:9");
        LinearLayout btn9_16 = root.findViewById(R.id.btn_crop_9_16);
        btn9_16.setOnClickListener(this);
        setupImageBtn(btn9_16, R.drawable.vector_crop_9_16, "9:16");

        root.findViewById(R.id.cancel_btn).setOnClickListener(this);
        root.findViewById(R.id.ok_btn).setOnClickListener(this);
        root.findViewById(R.id.r_rotate_btn).setOnClickListener(this);
        root.findViewById(R.id.v_flip_btn).setOnClickListener(this);
        root.findViewById(R.id.h_flip_btn).setOnClickListener(this);
        return root;
    }

    /**
     * A tap on the button that is already selected does nothing, so the crop frame is not reset.
     * Otherwise the old button is cleared before the new one is stored and highlighted, which
     * keeps exactly one button highlighted.
     */
    public void onCropViewClick(View v, boolean isFixedAspectRatio, int... aspectRatio) {
        boolean flag = v.isSelected();
        if (!flag) {

            setSelectedView(mCurrentSelectedView, false);
            mCurrentSelectedView = (LinearLayout) v;
            mCropImageView.setFixedAspectRatio(isFixedAspectRatio);
            if (isFixedAspectRatio) {
                mCropImageView.setAspectRatio(aspectRatio[0], aspectRatio[1]);
            }
            setSelectedView(mCurrentSelectedView, true);
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropResult result) {
        // A null bitmap still leads to the back action below, so a failed crop just closes the
        // screen without changing the image. A non-null result is only delivered after the host is
        // cast to PhotoEditorActivity.
        if (result.getBitmap() != null) {
            // 完成修改
            ((PhotoEditorActivity) mActivity).onBitmapChanged(result.getBitmap());
        }

        mActivity.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener so a crop result that arrives after the view is gone is not
        // delivered to this fragment.
        mCropImageView.setOnCropImageCompleteListener(null);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch on the root background, so the touch never reaches
        // views behind the fragment.
        return true;
    }
}
