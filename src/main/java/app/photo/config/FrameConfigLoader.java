/*
 * Supplies the frame config's loader-side locations and parses its JSON into a FrameBean. The
 * asset path always reads getFrameConfig(false); the URL and sdcard path read the entry chosen by
 * highRetry. parse maps the text through FrameBeanAdapter, then fills in download, save and unzip
 * paths for each frame that is not local.
 */
package app.photo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.StreamUtils;

import java.io.InputStream;

import config.OnlineConfigLoader;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.view.editor.frame.FrameUtils;
import com.prisario.photoeditor.utils.FileUtils;
import app.photo.adapter.FrameBeanAdapter;

public class FrameConfigLoader extends OnlineConfigLoader {
    @Override
    public String getAssetPath() {
        return PhotoEditorManager.getInstance().getResourceConfig().getFrameConfig(false).getLoaderAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getFrameConfig(highRetry).getLoaderUrl();
    }

    @Override
    public String getSdcardPath(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getFrameConfig(highRetry).getLoaderSdcardPath();
    }

    @Override
    public FrameBean parse(InputStream inputStream) {
        String data = StreamUtils.readString(inputStream);
        Gson gson = new GsonBuilder().registerTypeAdapter(FrameBean.class, new FrameBeanAdapter()).create();
        FrameBean frameBean = gson.fromJson(data, FrameBean.class);
        // Frames for which FrameUtils.isLocal is false get all three paths set; local frames are
        // returned untouched.
        for (FrameBean.Frame frame : frameBean.getFrames()) {
            if (!FrameUtils.isLocal(frame)) {
                // Example: a frame value "f1.zip" gives DownloadPaths.baseUrl + "f1.zip" as the
                // download path. The save and unzip paths are frameDir joined with
                // FileUtils.getFileName of that URL, called with true for saving and false for
                // unzipping.
                frame.setDownloadPath(DownloadPaths.baseUrl + frame.getFrame());
                frame.setSavePath(DownloadPaths.frameDir + FileUtils.getFileName(frame.getDownloadPath(), true));
                frame.setUnzipPath(DownloadPaths.frameDir + FileUtils.getFileName(frame.getDownloadPath(), false));
            }
        }
        return frameBean;
    }
}
