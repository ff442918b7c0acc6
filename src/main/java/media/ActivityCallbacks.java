package media;

import com.prisario.photoeditor.entity.Photo;

/**
 * What an editor screen hears from BaseActivity: the device's photos changed, or a photo taken
 * with the camera (BaseActivity.openCamera) is ready.
 */
public interface ActivityCallbacks {

    void onDataChange();

    default void onCameraResult(Photo photo) {
    }
}
