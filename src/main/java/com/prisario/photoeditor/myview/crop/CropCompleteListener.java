package com.prisario.photoeditor.myview.crop;

/**
 * Told when CropImageView.getCroppedImageAsync has cut the picture.
 */
public interface CropCompleteListener {
    void onCropImageComplete(CropImageView view, CropResult result);
}
