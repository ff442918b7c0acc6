/*
 * Supplies the template config's loader-side locations and parses its JSON into a TemplateBean.
 * The asset path always reads getTemplateConfig(false); the URL and sdcard path read the entry
 * chosen by highRetry. parse maps the text through TemplateBeanAdapter, then derives the download,
 * save and unzip paths of each template.
 */
package app.photo.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.StreamUtils;

import java.io.InputStream;

import config.OnlineConfigLoader;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.prisario.photoeditor.utils.FileUtils;
import app.photo.adapter.TemplateBeanAdapter;

public class TemplateConfigLoader extends OnlineConfigLoader {
    @Override
    public String getAssetPath() {
        return PhotoEditorManager.getInstance().getResourceConfig().getTemplateConfig(false).getLoaderAssetPath();
    }

    @Override
    public String getOnlineUrl(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getTemplateConfig(highRetry).getLoaderUrl();
    }

    @Override
    public String getSdcardPath(boolean highRetry) {
        return PhotoEditorManager.getInstance().getResourceConfig().getTemplateConfig(highRetry).getLoaderSdcardPath();
    }

    @Override
    public TemplateBean parse(InputStream inputStream) {
        String data = StreamUtils.readString(inputStream);
        Gson gson = new GsonBuilder().registerTypeAdapter(TemplateBean.class, new TemplateBeanAdapter()).create();
        TemplateBean templateBean = gson.fromJson(data, TemplateBean.class);
        // Unlike frames, every template gets its paths set, with no local check.
        for (TemplateBean.Template template : templateBean.getTemplates()) {
            // The download path is DownloadPaths.baseUrl plus the template value. The save and
            // unzip paths sit in templateDir under FileUtils.getFileName of that URL, called with
            // true for saving and false for unzipping, so the download path must be set first.
            template.setDownloadPath(DownloadPaths.baseUrl + template.getTemplate());
            template.setSavePath(DownloadPaths.templateDir + FileUtils.getFileName(template.getDownloadPath(), true));
            template.setUnzipPath(DownloadPaths.templateDir + FileUtils.getFileName(template.getDownloadPath(), false));
        }
        return templateBean;
    }
}
