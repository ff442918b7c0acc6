/*
 * Dialog for typing an exact crop width and height, prefilled with the previously set values. When
 * the crop view's aspect ratio is fixed, editing one field recomputes the other. Two flags stop
 * that programmatic update from echoing back into the field being typed. OK checks both values
 * against the crop view's minimums and the image size: on failure it shows a toast and stays open;
 * on success it reports to the listener and dismisses. Cancel also dismisses, and dismiss always
 * hides the soft keyboard.
 */
package com.prisario.photoeditor.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseDialog;
import com.prisario.photoeditor.myview.crop.CropImageView;
import com.lb.library.InputMethodUtil;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

public class CropSizeDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatEditText etWidth, etHeight;
    /**
     * imageWidth and imageHeight are the upper bounds checked on OK; oldSetWidth and oldSetHeight
     * only prefill the fields.
     */
    private int imageWidth, imageHeight, oldSetWidth, oldSetHeight;
    private CropSizeListener listener;
    /**
     * Each flag is true only while its own field's watcher runs, so the other watcher can tell
     * that its text change came from code.
     */
    private boolean isEtWidthChange, isEtHeightChange;
    private CropImageView cropImageView;

    public CropSizeDialog(BaseActivity activity, int imageWidth, int imageHeight, int oldSetWidth, int oldSetHeight, CropImageView cropImageView) {
        super(activity);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.oldSetWidth = oldSetWidth;
        this.oldSetHeight = oldSetHeight;
        this.cropImageView = cropImageView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_crop_size;
    }

    @Override
    protected void bindView(View v) {
        etWidth = v.findViewById(R.id.et_width);
        etHeight = v.findViewById(R.id.et_height);

        // These prefills happen before the watchers are attached, so they do not trigger an aspect
        // recompute.
        etWidth.setText(String.valueOf(oldSetWidth));
        etHeight.setText(String.valueOf(oldSetHeight));

        etWidth.setOnClickListener(this);
        etHeight.setOnClickListener(this);

        etWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEtWidthChange = true;
                String inputStr = s.toString().trim();
                // A cleared field counts as 0, so parseInt gets a digit instead of an empty
                // string.
                if (inputStr.length() == 0) {
                    inputStr = "0";
                }
                // Skipped while the height watcher is writing this field; otherwise the two fields
                // would keep rewriting each other.
                if (cropImageView.isFixAspectRatio() && !isEtHeightChange) {
                    Pair<Integer, Integer> ratio = cropImageView.getAspectRatio();
                    float aspect = ratio.first * 1.0f / ratio.second;
                    int inputWidth = Integer.parseInt(inputStr);
                    // Height is the width divided by the aspect, rounded. With a 4:3 ratio and
                    // width 800, 800 / 1.3333 + 0.5 is about 600.5, which becomes 600.
                    int output = (int) (inputWidth / aspect + 0.5f);
                    // This setText runs the height watcher right away. That watcher sees
                    // isEtWidthChange set and does not write back.
                    etHeight.setText(String.valueOf(output));
                }
                isEtWidthChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEtHeightChange = true;
                String inputStr = s.toString().trim();
                if (inputStr.length() == 0) {
                    inputStr = "0";
                }
                if (cropImageView.isFixAspectRatio() && !isEtWidthChange) {
                    Pair<Integer, Integer> ratio = cropImageView.getAspectRatio();
                    float aspect = ratio.first * 1.0f / ratio.second;
                    int inputHeight = Integer.parseInt(inputStr);
                    // Width is the height times the aspect, rounded. With 4:3 and height 600, 600
                    // × 1.3333 + 0.5 is about 800.5, which becomes 800.
                    int output = (int) (inputHeight * aspect + 0.5f);
                    etWidth.setText(String.valueOf(output));
                }
                isEtHeightChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_width) {
            etWidth.setSelection(etWidth.getText().length());
            InputMethodUtil.showSoftInput(etWidth, activity);
            return;
        } else if (id == R.id.et_height) {
            etHeight.setSelection(etHeight.getText().length());
            InputMethodUtil.showSoftInput(etHeight, activity);
            return;
        } else if (id == R.id.tv_ok) {
            // If a parse throws, the unparsed values keep 0. A good width with a bad height leaves
            // only height at 0, and both values then go through the range checks below.
            int width = 0, height = 0;
            try {
                width = Integer.parseInt(etWidth.getText().toString());
                height = Integer.parseInt(etHeight.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Accepted width is the range from the crop view's minimum to the image width, shown
            // as "min*max". With a minimum of 40 and an image 1000 wide, 1200 or 30 is rejected
            // and the dialog stays open.
            if (width > imageWidth || width < cropImageView.getMinCropResultWidth()) {
                ToastUtil.show(activity, activity.getString(R.string.p_crop_set_width_failed, cropImageView.getMinCropResultWidth() + "*" + imageWidth));
                return;
            }
            if (height > imageHeight || height < cropImageView.getMinCropResultHeight()) {
                ToastUtil.show(activity, activity.getString(R.string.p_crop_set_height_failed, cropImageView.getMinCropResultHeight() + "*" + imageHeight));
                return;
            }
            // A missing listener does not block closing; valid values still fall through to
            // dismiss.
            if (listener != null) {
                listener.onSizeSet(width, height);
            }
        } else if (id != R.id.tv_cancel) {
            return;
        }
        dismiss();
    }

    public void setListener(CropSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // Runs on every close path, so a keyboard opened from either field is hidden before the
        // dialog goes away.
        InputMethodUtil.hideSoftInput(etWidth, activity);
        super.dismiss();
    }

    public interface CropSizeListener {
        void onSizeSet(int width, int height);
    }
}
