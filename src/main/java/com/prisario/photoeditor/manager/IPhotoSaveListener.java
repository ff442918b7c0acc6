package com.prisario.photoeditor.manager;

import java.util.List;

/**
 * Told by a save task about the files it wrote, once, after they are all in place.
 */
public interface IPhotoSaveListener {

    void onSaveFinished(List<String> savedPaths);
}
