/*
 * Static entry points for gallery actions on image and video entities. File-changing actions turn
 * each entity into an ImageFileItem or VideoFileItem, chosen by isImage, and hand the list to
 * FileLibrary. A result callback then does the follow-up: it updates GalleryDatabase on
 * TaskExecutor's pool and posts a PositionedEntity through MainThreadDispatcher. Moving, trashing,
 * deleting and restoring first show a confirm dialog whose listener starts the work, so nothing
 * changes until the user confirms. Activity launches pass fixed request codes 1, 2, 3 and 7 for
 * the caller's onActivityResult.
 */
package com.prisario.photoeditor.gallery.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.widget.Toast;

import com.prisario.file.entity.FileItem;
import com.prisario.file.entity.FileRecord;
import com.prisario.file.entity.ImageFileItem;
import com.prisario.file.entity.VideoFileItem;
import com.prisario.file.library.core.FileLibrary;
import com.prisario.file.core.operation.FileOperationCallback;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.dialog.AddToAlbumDialog;
import com.prisario.photoeditor.gallery.dialog.ConfirmDialog;
import com.prisario.photoeditor.gallery.dialog.DeleteConfirmDialog;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.group.GalleryGroups;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.executor.TaskExecutor;
import com.lb.library.FileUtils;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

public final class ImageOperationUtils {

    /**
     * Converts the file path to an URI.
     *
     * @param context the Context
     * @param path    the file path
     * @return the URI
     */
    private static Uri toUri(Context context, String path) {
        Uri uri;
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".authorities.fileprovider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }


    /**
     * Hands every entity whose delete time is older than GalleryConfig.trashTime to FileLibrary
     * for deletion. Nothing is sent when no entity has expired.
     */
    public static void removeExpiredFiles() {
        List<ImageEntity> images = GalleryGroups.getInstance().loadAllImages();
        ArrayList<FileItem> temp = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (ImageEntity image : images) {
            // Only entities with a positive delete time are in the trash. trashTime counts days,
            // and the long cast makes the multiplication run in long. For example, 30 days is
            // 2,592,000,000 ms, which is above Integer.MAX_VALUE.
            if (image.getDeleteTime() > 0
                    && time - image.getDeleteTime() > (long) GalleryConfig.trashTime * 24 * 60 * 60
                    * 1000) {
                FileItem fileItem;
                if (image.isImage()) {
                    fileItem = new ImageFileItem();
                } else {
                    fileItem = new VideoFileItem();
                }
                fileItem.path = image.getPath();
                temp.add(fileItem);
            }
        }
        if (temp.size() > 0) {
            // ScanFinishedCallback posts a type-0 event once any file is reported deleted.
            FileLibrary.getInstance().delete(temp, new ScanFinishedCallback(), null);
        }
    }

    /**
     * Displays an application picker for sharing an image.
     *
     * @param context the Context
     * @param image   the image to share
     */
    public static void shareImage(Context context, ImageEntity image) {
        // A null image returns quietly and no chooser opens.
        if (image == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, toUri(context, image.getPath()));
        // NEW_TASK lets a non-activity Context start the chooser.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The grant flags let the receiving app open the content URI built by toUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * Launches the still-image camera with request code 1. If no app resolves the intent, nothing
     * happens and no message shows.
     */
    public static void startCamera(BaseActivity baseActivity) {
        Intent imageCaptureIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        if (imageCaptureIntent.resolveActivity(baseActivity.getPackageManager()) != null) {
            baseActivity.startActivityForResult(imageCaptureIntent, 1);
        }
    }

    /**
     * image must be non-null, because its path is read at once. The chooser's result returns with
     * request code 7.
     */
    public static void setAsPicture(BaseActivity baseActivity, ImageEntity image) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(toUri(baseActivity, image.getPath()), "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        Intent chooserIntent = Intent.createChooser(intent, baseActivity.getString(R.string.set_up_photos));
        baseActivity.startActivityForResult(chooserIntent, 7);
    }

    public static void moveWithConfirm(BaseActivity baseActivity, List<ImageEntity> imageList,
                                       File folder, String destinationPath) {
        // The dialog shows the count and the destination. MoveConfirmListener then copies or
        // moves, depending on the user's choice. When folder is non-null, it wins over
        // destinationPath.
        AddToAlbumDialog confirmDialog = new AddToAlbumDialog(baseActivity,
                imageList.size(), destinationPath,
                new MoveConfirmListener(baseActivity, imageList, folder, destinationPath));
        confirmDialog.show();
    }

    public static void rotateImage(ImageEntity image, int orientation) {
        // Rotation accumulates modulo 360. For example, an image at 270 rotated by 90 becomes 0.
        int newOrientation = (image.getOrientation() + orientation) % 360;
        image.setOrientation(newOrientation);
        int width = image.getWidth();
        int height = image.getHeight();
        // Any step other than 180 swaps width and height, so 4000x3000 rotated by 90 becomes
        // 3000x4000. A step of 180 keeps the size.
        if (orientation != 180) {
            image.setWidth(height);
            image.setHeight(width);
        }
        // Encrypted entities are rotated through FileLibrary with the already swapped size. Other
        // entities only get their new orientation written to GalleryDatabase.
        if (image.isEncrypted()) {
            FileRecord record = new FileRecord();
            record.path = image.getPath();
            record.width = image.getWidth();
            record.height = image.getHeight();
            FileLibrary.getInstance().rotate(record, newOrientation);
        } else {
            GalleryDatabase.getInstance().updateOrientation(image, newOrientation);
        }
        // Event type 3 is posted whichever branch ran.
        MainThreadDispatcher.getInstance().post(PositionedEntity.of(3));
    }

    public static boolean copyImages(Context context, List<ImageEntity> imageList, File folder,
                                     String destinationPath, TaskCallback callback) {
        ArrayList<FileItem> fileList = new ArrayList<>(imageList.size());
        List<ImageEntity> copyList = new ArrayList<>();
        // The destination is folder's absolute path when folder is given, otherwise
        // destinationPath.
        String filePath = folder != null ? folder.getAbsolutePath() : destinationPath;
        for (ImageEntity image : imageList) {
            FileItem fileItem;
            if (image.isImage()) {
                fileItem = new ImageFileItem();
            } else {
                fileItem = new VideoFileItem();
            }
            fileItem.path = image.getPath();
            fileItem.destination = filePath;
            // The caller's entities stay unchanged. Each result is a copy that keeps the source
            // path in albumPath for CopyResultCallback to match, gets the new bucket, and has its
            // collect time cleared.
            ImageEntity copy = image.copy();
            String copyPath = filePath + File.separator + FileUtils.getNameWithoutExtension(image.getPath() + FileUtils.getExtension(image.getPath()));
            String copyBucketName = new File(filePath).getName();
            copy.setAlbumPath(image.getPath());
            copy.setPath(copyPath);
            // The bucket id is the hash of the lower-cased folder path, the same rule
            // MoveResultCallback uses, so paths that differ only in case share one id.
            copy.setBucketId(filePath.toLowerCase().hashCode());
            copy.setBucketName(copyBucketName);
            copy.setCollectTime(0L);
            fileList.add(fileItem);
            copyList.add(copy);
        }
        FileLibrary.getInstance().copy(fileList, new CopyResultCallback(callback, context, copyList),
                new FileOperationCallback());
        // true is returned at once; the outcome arrives later through CopyResultCallback.
        return true;
    }

    public static boolean renameGroup(Context context, GroupEntity group, String newName) {
        // The database update runs on the pool, so true only means the task was queued.
        TaskExecutor.getPoolExecutor().execute(new RenameGroupTask(group, newName, context));
        return true;
    }

    public static boolean renameImage(Context context, ImageEntity image, String newName, TaskCallback callback) {
        String extension = FileUtils.getExtension(image.getPath());
        // The new path keeps the directory and the extension of the old one.
        String fullNewPath = new File(image.getPath()).getParent() + File.separator + newName + extension;
        // An existing target stops the rename with a toast and returns false before FileLibrary is
        // called.
        if (new File(fullNewPath).exists()) {
            ToastUtil.show(context, R.string.name_has_existed);
            return false;
        }
        FileItem fileItem = new FileItem();
        fileItem.path = image.getPath();
        fileItem.newName = newName;
        FileLibrary.getInstance().rename(fileItem, new RenameResultCallback(context, image, fullNewPath, callback),
                new FileOperationCallback());
        return true;
    }

    public static boolean moveToTrash(Context context, List<ImageEntity> imageList, TaskCallback callback) {
        ArrayList<FileItem> fileList = new ArrayList<>(imageList.size());
        for (ImageEntity image : imageList) {
            FileItem fileItem;
            if (image.isImage()) {
                fileItem = new ImageFileItem();
            } else {
                fileItem = new VideoFileItem();
            }
            fileItem.path = image.getPath();
            // trash marks this as a move into the trash. Encryption, address and date taken are
            // copied onto each item.
            fileItem.trash = true;
            fileItem.encrypted = image.isEncrypted();
            fileItem.address = image.getAddress();
            fileItem.fullAddress = image.getFullAddress();
            fileItem.dateTaken = image.getDateTaken();
            fileList.add(fileItem);
        }
        DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(context,
                fileList.size(), new TrashOperation(fileList, callback, context, imageList));
        // A failure while showing the dialog is printed and swallowed. true is still returned, and
        // the callback never fires.
        try {
            confirmDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * One toast is shared across setFavorite calls. Because it lives in a static field, it is
     * built from the application context rather than an activity.
     */
    private static Toast sharedToast;


    public static boolean setFavorite(Context context, List<ImageEntity> imageList, boolean favorite) {
        int textId = favorite ? R.string.collection_add : R.string.collection_remove;
        int effectedCount = GalleryDatabase.getInstance().updateCollectFlags(imageList, favorite);
        // When no row changes, collection_fail replaces the add or remove message, and no event is
        // posted.
        if (effectedCount == 0) {
            textId = R.string.collection_fail;
        }
        // Cancelling the previous toast lets rapid taps replace the message instead of queueing
        // several toasts.
        if (sharedToast != null) {
            sharedToast.cancel();
        }
        sharedToast = Toast.makeText(context.getApplicationContext(), null, Toast.LENGTH_SHORT);
        sharedToast.setText(textId);
        sharedToast.show();
        if (effectedCount > 0) {
            MainThreadDispatcher.getInstance().post(PositionedEntity.of(1));
        }
        return true;
    }

    public static boolean pickImages(BaseActivity activity, List<ImageEntity> selectImageList) {
        ArrayList<String> selectList = new ArrayList<>();
        for (ImageEntity image : selectImageList) {
            // Videos are skipped and at most 9 image paths are sent, because the size check after
            // each entity breaks as soon as the ninth path is added.
            if (image.isImage()) {
                selectList.add(image.getPath());
            }
            if (selectList.size() == 9) {
                break;
            }
        }
        // the old picker and the editor are named, not linked
        Intent intent = new Intent().setClassName(activity, "com.prisario.photoeditor.activity.PictureSelectActivity");
        // The picker gets MODULE_ID 1 and the selected paths; its result returns with request code
        // 2.
        intent.putExtra("MODULE_ID", 1);
        intent.putStringArrayListExtra("SELECTED_PATH", selectList);
        activity.startActivityForResult(intent, 2);
        return true;
    }

    public static void deleteImages(Context context, List<ImageEntity> imageList, TaskCallback callback) {
        // Unlike moveToTrash, each item carries only its path and no trash flag, and
        // DeleteOperation runs after confirmation.
        ArrayList<FileItem> fileList = new ArrayList<>(imageList.size());
        for (ImageEntity image : imageList) {
            FileItem fileItem;
            if (image.isImage()) {
                fileItem = new ImageFileItem();
            } else {
                fileItem = new VideoFileItem();
            }
            fileItem.path = image.getPath();
            fileList.add(fileItem);
        }
        DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(context,
                fileList.size(), new DeleteOperation(fileList, callback, context, imageList));
        try {
            confirmDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean openInEditor(BaseActivity sender, ImageEntity image) {
        File imageFile = new File(image.getPath());
        // setClassName with a Context resolves the class in this app's package. The image is
        // passed as a file URI, and the result returns with request code 3.
        Intent intent = new Intent().setClassName(sender, "com.prisario.photoeditor.activity.PhotoEditorActivity");
        intent.setData(Uri.fromFile(imageFile));
        sender.startActivityForResult(intent, 3);
        return true;
    }

    public static void restoreImages(Context context, List<ImageEntity> imageList, TaskCallback listener) {
        // Restoring needs more than 50,000,000 bytes free. Otherwise a toast shows, no dialog
        // opens, and listener is never called.
        boolean existsSpaceEnough = StorageUtils.getAvailableStorage() > 50000000L;
        if (!existsSpaceEnough) { // 不能将图片恢复到相册中
            ToastUtil.show(context, R.string.space_is_running_out_of);
            return;
        }
        ArrayList<FileItem> fileList = new ArrayList<>(imageList.size());
        for (ImageEntity image : imageList) {
            FileItem fileItem;
            if (image.isImage()) {
                fileItem = new ImageFileItem();
            } else {
                fileItem = new VideoFileItem();
            }
            fileItem.path = image.getPath();
            // albumPath is set to the current trash path so that RestoreResultCallback can find
            // this entity by the path the library reports.
            image.setAlbumPath(image.getPath());
            // trash false marks a move back out of the trash.
            fileItem.trash = false;
            fileItem.encrypted = image.isEncrypted();
            fileItem.address = image.getAddress();
            fileItem.fullAddress = image.getFullAddress();
            fileItem.dateTaken = image.getDateTaken();
            fileList.add(fileItem);
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(context,
                new RestoreOperation(fileList, context, imageList, listener));
        try {
            confirmDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
