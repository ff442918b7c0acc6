/*
 * Rename dialog for a draft that create() passes in through the arguments bundle. The field is
 * prefilled with the draft's current name, with the cursor at the end, and the soft keyboard is
 * requested 400 ms later. OK calls the listener with the typed text and closes only when a
 * listener is set and the trimmed text is not empty. Cancel always closes.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtils;
import com.lb.library.InputMethodUtil;

import photo.editor.photofilter.photocollage.R;

public class DialogDraftRename extends BDialog<BaseActivity> implements View.OnClickListener {

    private static final String KEY_DRAFT_ENTITY = "key_draft_entity";

    private EditText etRename;
    private DraftEntity draftEntity;
    private DialogDraftRename.RenameListener listener;

    @Override
    protected Drawable createBackgroundDrawable() {
        return DrawableUtils.createRoundRect(DensityUtils.dp2px(mActivity, 14), Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel goes straight to dismiss. OK continues only with a listener and non-blank text.
        // Every other case returns and leaves the dialog open.
        if (id != R.id.btn_cancel) {
            if (id != R.id.btn_ok || listener == null || TextUtils.isEmpty(etRename.getText().toString().trim())) {
                return;
            }
            // The blank check used trimmed text, but the name passed on is untrimmed, so "  a "
            // arrives with its spaces.
            listener.onRename(etRename.getText().toString());
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are set only by create(). draftEntity must be non-null for the getName calls
        // below.
        if (getArguments() != null) {
            draftEntity = getArguments().getParcelable(KEY_DRAFT_ENTITY);
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_draft_rename, null);
        etRename = view.findViewById(R.id.et_rename);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);

        etRename.setText(draftEntity.getName());
        etRename.setSelection(draftEntity.getName().length());
        // The keyboard request is posted to run 400 ms after the view is created, not during
        // creation.
        etRename.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtil.showSoftInput(etRename, mActivity);
            }
        }, 400);
        return view;
    }

    @Override
    protected void resetWindowLayoutParams(WindowManager.LayoutParams layoutParams) {
        super.resetWindowLayoutParams(layoutParams);
        layoutParams.y = -DensityUtils.dp2px(mActivity, 32);
    }

    /**
     * Use this factory so the draft is in the arguments that onCreateView reads.
     */
    public static DialogDraftRename create(DraftEntity draft) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DRAFT_ENTITY, draft);
        DialogDraftRename dialog = new DialogDraftRename();
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(RenameListener listener) {
        this.listener = listener;
    }

    public interface RenameListener {
        void onRename(String newName);
    }
}
