/*
 * Shows a two-button dialog tied to a task, which is looked up through CopyLargeListener by the id
 * in the intent, in one of two modes also read from the intent. In permission mode (0), confirm
 * opens the system folder picker, and onActivityResult stores the picked tree, takes a persistable
 * read and write grant, and resumes the task. Cancel in that mode resumes the task without access.
 * In warning mode (1), confirm calls the task's confirm and cancel calls its cancel. Back does
 * nothing, so the buttons and the picker result are what close the dialog.
 */
package com.prisario.file.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prisario.file.R;
import com.prisario.file.library.core.CopyLargeListener;
import com.prisario.file.library.core.FileLibrary;
import com.prisario.file.storage.AccreditPrefs;
import com.lb.library.LogUtils;
import com.lb.library.ToastUtil;

public class DialogCommon extends BaseDialogActivity {
    public static final int DIALOG_PERMISSION = 0;
    public static final int DIALOG_WARNING = 1;
    public static final String KEY_SHOW_TYPE = "key_show_type";
    public static final String KEY_TASK_ID = "key_task_id";
    /**
     * Only a result with this request code and non-null data can count as a grant in
     * onActivityResult.
     */
    public static final int REQUEST_DOCUMENT_RESULT = 110;
    private static final String TAG = ("casey_" + DialogCommon.class.getSimpleName());
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    private TextView mMessage;
    private int mMode;
    private int mTaskId;
    private TextView mTitle;

    private String getExternalSdcardUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String uriString = uri.toString();
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        Log.e(TAG, "------->>>授权回调映射URI：" + uriString);
        int treeIndex = uriString.indexOf("content://com.android.externalstorage.documents/tree/");
        if (treeIndex < 0) {
            return null;
        }
        treeIndex += 53;
        if (treeIndex > uriString.length() - 1) {
            return null;
        }
        String result = null;
        int documentIndex = uriString.indexOf("/document/");
        if (documentIndex < 0) {
            result = uriString.substring(treeIndex, uriString.indexOf("%3A") + 3);
        } else if (documentIndex > treeIndex) {
            result = uriString.substring(treeIndex, documentIndex);
        }
        return result;
    }

    private void initContent() {
        // Mode 0 gets the permission texts and mode 1 the warning texts; any other mode leaves the
        // texts from the layout.
        if (this.mMode == 0) {
            this.mTitle.setText(R.string.permission_title);
            this.mMessage.setText(R.string.permission_message);
            this.mBtnConfirm.setText(R.string.permission_confirm);
        } else if (this.mMode == 1) {
            this.mTitle.setText(R.string.warning_title);
            this.mMessage.setText(R.string.warning_message);
            this.mBtnConfirm.setText(R.string.warning_confirm);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starts false, so every path that misses the successful grant shows the failure toast,
        // including a cancelled picker with null data or another request code.
        boolean granted = false;
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DOCUMENT_RESULT && data != null) {
            Uri uri = data.getData();
            String externalSdcardUri = getExternalSdcardUri(uri);
            if (!TextUtils.isEmpty(externalSdcardUri)) {
                Log.e(TAG, "------->>>保存授权映射URI：" + externalSdcardUri);
                // The tree id is saved before the grant is taken, so it stays stored even when
                // takePersistableUriPermission throws.
                AccreditPrefs.getInstance().setDocumentUri(externalSdcardUri);
                try {
                    // Flags 3 combine read (1) and write (2) access; a persistable grant outlives
                    // this process.
                    getApplicationContext().getContentResolver().takePersistableUriPermission(uri, 3);
                    ToastUtil.show(this, R.string.accredit_success);
                    granted = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (!granted) {
            ToastUtil.show(this, R.string.accredit_failed);
        }
        // The task is resumed whatever the outcome; if no task is registered under the id, the
        // dialog stays open.
        CopyLargeListener task = CopyLargeListener.getTask(this.mTaskId);
        if (task != null) {
            task.resume();
            finish();
        }
    }

    public void onBackPressed() {
    }

    public void onClick(View v) {
        // Cancel resumes the task without access in permission mode and cancels it in any other
        // mode; the dialog closes even when no task is found.
        if (v.getId() == R.id.dialog_cancel) {
            CopyLargeListener task = CopyLargeListener.getTask(this.mTaskId);
            if (task != null) {
                if (this.mMode == 0) {
                    task.resume();
                } else {
                    task.cancel();
                }
            }
            finish();
        } else if (v.getId() != R.id.dialog_confirm) {
        } else {
            // The picker's answer arrives in onActivityResult; if launching it throws, the
            // exception is printed and the dialog stays open.
            if (this.mMode == 0) {
                try {
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_DOCUMENT_RESULT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (this.mMode == 1) {
                // Warning confirm tells the task to go ahead; without a task the dialog stays
                // open.
                CopyLargeListener task = CopyLargeListener.getTask(this.mTaskId);
                if (task != null) {
                    task.confirm();
                    finish();
                }
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        Intent intent = getIntent();
        // Both extras default to 0, so a missing show type means permission mode and a missing id
        // means task 0.
        if (intent != null) {
            this.mMode = intent.getIntExtra("key_show_type", 0);
            this.mTaskId = intent.getIntExtra("key_task_id", 0);
        }
        this.mTitle = findViewById(R.id.dialog_title);
        this.mMessage = findViewById(R.id.dialog_message);
        this.mBtnCancel = findViewById(R.id.dialog_cancel);
        this.mBtnConfirm = findViewById(R.id.dialog_confirm);
        this.mBtnCancel.setOnClickListener(this);
        this.mBtnConfirm.setOnClickListener(this);
        this.mTitle.setTextColor(FileLibrary.getInstance().getTitleColor());
        this.mMessage.setTextColor(FileLibrary.getInstance().getMessageColor());
        this.mBtnCancel.setTextColor(FileLibrary.getInstance().getAccentColor());
        this.mBtnConfirm.setTextColor(FileLibrary.getInstance().getAccentColor());
        initContent();
    }

    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log("jordan", "---->>> onDestroy");
    }
}
