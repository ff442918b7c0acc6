package com.lb.library.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.prisario.photoeditorpro.R;

/**
 * Centred alert dialog in material style: optional title, a message and up to two buttons. The
 * texts and click listeners come from a {@link Builder}; a button without text is not shown.
 * Every button click closes the dialog after its listener ran.
 */
public class CommenMaterialDialog extends CommenBaseDialog {

    public CommenMaterialDialog(Context context, Builder builder) {
        super(context, builder);
    }

    public static CommenMaterialDialog createCommenDialog(Context context, Builder builder) {
        return new CommenMaterialDialog(context, builder);
    }

    @Override
    public View onCreateView(Context context, Params params) {
        Builder builder = (Builder) params;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_material, null);
        bindText((TextView) view.findViewById(R.id.dialog_title), builder.title);
        bindText((TextView) view.findViewById(R.id.dialog_message), builder.message);
        bindButton((TextView) view.findViewById(R.id.dialog_positive), builder.positiveText,
                builder.positiveListener, DialogInterface.BUTTON_POSITIVE);
        bindButton((TextView) view.findViewById(R.id.dialog_negative), builder.negativeText,
                builder.negativeListener, DialogInterface.BUTTON_NEGATIVE);
        return view;
    }

    private static void bindText(TextView textView, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private void bindButton(TextView button, CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        bindText(button, text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommenMaterialDialog.this, which);
                }
                dismiss();
            }
        });
    }

    /**
     * What the dialog shows and does. Fields are set directly before the dialog is created.
     */
    public static class Builder extends CommenBaseDialog.Params {
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;

        /**
         * A centred, cancelable dialog on a white box with 8dp corners.
         */
        public static Builder create(Context context) {
            Builder builder = new Builder();
            builder.applyTheme(false);
            builder.background = DrawableUtils.createRoundRect(DensityUtils.dp2px(context, 8f), Color.WHITE);
            return builder;
        }
    }
}
