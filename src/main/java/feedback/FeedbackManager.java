/*
 * Gathers feedback text, categories and picked image URIs, then sends them as one email through a
 * chooser. submit guards with the sending flag, a click throttle and validate, then builds the
 * intent on a pool thread. The body gets device details appended, and the attachments gain a fresh
 * logcat dump. The chooser is posted back to the UI thread, where sending is cleared. Request code
 * 12309 marks image picks and 12310 marks the email chooser, so the owning activity must forward
 * its results to onPickResult and isEmailActivityResult.
 */
package feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.text.format.Formatter;

import androidx.core.content.FileProvider;
import android.provider.MediaStore;

import com.lb.library.SdkUtils;
import com.lb.library.AppUtils;
import com.lb.library.ScreenMetrics;
import com.lb.library.FileUtils;
import com.lb.library.ImageSelector;
import com.lb.library.ClickUtil;
import com.lb.library.LogUtils;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;

import com.lb.library.thread.ThreadPool;

import f7.FontInstallHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import o6.LibraryStrings;

public class FeedbackManager {
    public final Activity activity;
    /**
     * Entries are cast to String when the body is built, so a non-String element throws; callers
     * fill it through getCategories, which returns this live list.
     */
    public final List categories;
    /**
     * Holds attachment URIs that are copied into the EXTRA_STREAM list, so elements must be
     * Parcelable; validate rejects more than 6.
     */
    public final List images;
    public String email;
    public String appName;
    public String otherInfo;
    public String fileProviderAuthority;
    public String appVersion;
    public String content;
    /**
     * Set by submit before the pool work starts and cleared only in startEmailChooser, blocking
     * repeat submits while an email is being prepared.
     */
    public boolean sending;

    public FeedbackManager(Activity activity) {
        this.activity = activity;
        categories = new ArrayList();
        images = new ArrayList();
    }


    /**
     * Checks fields in a fixed order and toasts only the first problem found; only null is
     * rejected, so an empty content string passes.
     */
    public final boolean validate() {
        if (email == null) {
            ToastUtil.showText(activity, "Error : Feedback email is null");
        } else if (appName == null) {
            ToastUtil.showText(activity, "Error : App name is null");
        } else if (appVersion == null) {
            ToastUtil.showText(activity, "Error : App version is null");
        } else if (content == null) {
            ToastUtil.showText(activity, "Error : Feedback content is null");
        } else if (fileProviderAuthority == null) {
            ToastUtil.showText(activity, "Error : FileProviderAuthority content is null");
        } else if (images.size() > 6) {
            ToastUtil.showText(activity, "Error : Feedback images is too many");
        } else {
            return true;
        }
        return false;
    }

    public final String buildEmailBody() {
        StringBuilder builder = new StringBuilder();
        builder.append(content);
        builder.append("\n\n\n\n");
        // The width and height come back as elements 0 and 1 and are written as, for example,
        // 1080x2340_sw411dp.
        int[] screenSize = ScreenMetrics.getScreenSize(activity, true, false);
        int sw = activity.getResources().getConfiguration().smallestScreenWidthDp;
        long secondaryStorageSize = FileUtils.getSecondaryStorageSize(activity);
        long availableSecondaryStorageSize = FileUtils.getAvailableSecondaryStorageSize(activity);
        builder.append("System info(");
        builder.append("version ");
        builder.append(appVersion);
        builder.append(", ");
        builder.append("model ");
        builder.append(android.os.Build.MODEL);
        builder.append(", ");
        builder.append("android v");
        builder.append(android.os.Build.VERSION.RELEASE);
        builder.append(", ");
        builder.append("screen ");
        builder.append(screenSize[0]);
        builder.append("x");
        builder.append(screenSize[1]);
        builder.append("_sw");
        builder.append(sw);
        builder.append("dp");
        builder.append(", ");
        builder.append("memory ");
        builder.append(Formatter.formatFileSize(activity, secondaryStorageSize));
        builder.append("/");
        builder.append(Formatter.formatFileSize(activity, availableSecondaryStorageSize));
        builder.append(", ");
        builder.append("language ");
        // Three-letter language code, such as eng for English.
        builder.append(Locale.getDefault().getISO3Language());
        if (this.otherInfo != null) {
            builder.append(", other ");
            builder.append(this.otherInfo);
        }
        builder.append(")");

        if (!categories.isEmpty()) {
            builder.append("\n\n");
            builder.append("Category : ");
            Iterator iterator = categories.iterator();

            while (iterator.hasNext()) {
                String category = (String) iterator.next();
                builder.append(category);
                builder.append(",");
            }

            // drop the trailing separator
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public final ArrayList collectAttachments() {
        // Copying keeps the log URI out of the caller's images list.
        ArrayList attachmentUris = new ArrayList(images);
        Uri logUri = this.collectLogUri();
        if (logUri != null) {
            attachmentUris.add(logUri);
        }
        return attachmentUris;
    }

    public final Uri collectLogUri() {
        String logPath = FileUtils.getAppDir() + "log/recent_app.log";
        // The log file is created before logcat runs, so a URI can be built even if the dump
        // fails.
        FileUtils.createFile(logPath, true);

        try {
            // dump the last 200 log lines of this process into the attachment file
            int pid = android.os.Process.myPid();
            // logcat dumps the buffer and exits; wait so the file is complete before attaching.
            Runtime.getRuntime().exec("logcat -d -t 200 --pid=" + pid + " -f " + logPath).waitFor();
        } catch (Exception ex) {
            // A failed dump is only logged; the URI of the possibly empty file is still returned.
            LogUtils.error("FeedbackManager", ex);
        }
        return this.toContentUri(new File(logPath));
    }

    public final Uri toContentUri(File file) {
        // content URIs go through FileProvider with the configured authority, which validate
        // ensures is not null; otherwise a plain file URI is used.
        return SdkUtils.needsContentUri() ? FileProvider.getUriForFile(this.activity, this.fileProviderAuthority, file) : Uri.fromFile(file);
    }

    public List getCategories() {
        return this.categories;
    }

    public List getImages() {
        return this.images;
    }

    /**
     * Consumes every result with the pick request code, including cancelled ones. Only RESULT_OK
     * resolves an image, off the UI thread.
     */
    public boolean onPickResult(int requestCode, int resultCode, Intent data, final ImageSelector.Callback callback) {
        if (requestCode != 12309) {
            return false;
        } else {
            if (resultCode == Activity.RESULT_OK) {
                ThreadPool.getExecutor().execute(() -> FeedbackManager.this.resolveImage(data, callback));
            }
            return true;
        }
    }

    public boolean isEmailActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is compared, so a cancelled chooser also counts.
        return requestCode == 12310;
    }

    public final void resolveImage(Intent data, final ImageSelector.Callback callback) {
        FontInstallHelper.Result result = FontInstallHelper.resolve(activity, data, null);
        // On a failed resolve the callback is never called.
        if (result.isSuccess()) {
            // Picked images are converted the same way as the log file, so both share the provider
            // authority.
            final Uri uriOnePath = this.toContentUri(new File(result.getPath()));
            UiHandler.getInstance().post(() -> notifyResult(callback, uriOnePath));
        }

    }

    public static void notifyResult(ImageSelector.Callback callback, Uri uri) {
        callback.onImageResult(uri);
    }

    public final void startEmailChooser(Intent intent) {
        // Cleared just before launch, so the user can submit again once the chooser is up.
        this.sending = false;
        Intent chooser = Intent.createChooser(intent, "Send Email");
        this.activity.startActivityForResult(chooser, 12310);
    }

    /**
     * Runs on a pool thread from submit, since collecting the log waits on logcat.
     */
    public final void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.email});
        intent.putExtra(Intent.EXTRA_SUBJECT, this.appName + " Feedback");
        intent.putExtra(Intent.EXTRA_TEXT, this.buildEmailBody());
        // Gmail is targeted directly when installed; otherwise any app handling rfc822 messages
        // may appear in the chooser.
        if (AppUtils.isInstalled(this.activity, "com.google.android.gm")) {
            intent.setPackage("com.google.android.gm");
        }

        ArrayList attachments = this.collectAttachments();
        if (!attachments.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
        }

        // FLAG_GRANT_READ_URI_PERMISSION lets the receiver read the attached content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Activities must be started from the UI thread, hence the post.
        UiHandler.getInstance().post(() -> startEmailChooser(intent));
    }

    /**
     * Each picker is tried only if the previous one failed to start; startActivityForResult throws
     * when no activity handles the intent, which is caught and logged. The photo picker is used
     * only when the device is on R or later with extension version 2 or higher. All three use
     * request code 12309, so onPickResult handles whichever one ran.
     */
    public void pickImages() {
        boolean success = false;

        // try the system photo picker first, then fall back to older pickers
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                intent.setType("image/*");
                this.activity.startActivityForResult(intent, 12309);
                success = true;
            } catch (Exception e) {
                LogUtils.error("FeedbackManager", e);
            }
        }


        if (!success) {
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                this.activity.startActivityForResult(intent, 12309);
                success = true;
            } catch (Exception e) {
                LogUtils.error("FeedbackManager", e);
            }
        }


        if (!success) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                this.activity.startActivityForResult(intent, 12309);
                success = true;
            } catch (Exception e) {
                LogUtils.error("FeedbackManager", e);
            }
        }

        if (!success) {
            // Reached only when all three intents failed to start.
            ToastUtil.show(this.activity, LibraryStrings.noImagePicker);
        }
    }

    public void submit() {
        // Short-circuits in order: an ongoing send skips the throttle and validate, and validate's
        // toasts appear only once a click is allowed.
        if (!this.sending && ClickUtil.isClickAllowed() && this.validate()) {
            this.sending = true;
            ThreadPool.getExecutor().execute(this::sendEmail);
        }
    }

    /**
     * The setters return this so configuration can be chained before submit.
     */
    public FeedbackManager setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public FeedbackManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public FeedbackManager setContent(String content) {
        this.content = content;
        return this;
    }

    public FeedbackManager setEmail(String email) {
        this.email = email;
        return this;
    }

    public FeedbackManager setAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }
}
