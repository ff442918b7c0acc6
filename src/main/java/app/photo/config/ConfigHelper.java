/*
 * Keeps the photo editor's loaded resource configs in static fields and starts their loads through
 * ConfigManager. Each load method builds a ConfigTask from a string key, a loader that parses the
 * data, a path provider and a FileConfigSource over the editor's context, then submits it. Except
 * for fonts, the callback stores the parsed object in the matching field and posts an update
 * event, so screens can re-read it through the getters. The fields start null and are set here
 * only by successful results, so getter callers must handle null.
 */
package app.photo.config;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.ExceptionUtils;
import com.lb.library.LogUtils;

import config.ConfigManager;
import config.ConfigTask;
import config.LoadResult;
import config.ResultCallback;
import app.events.MainThreadDispatcher;
import event.BackgroundUpdateEvent;
import event.CutoutUpdateEvent;
import event.DecorateUpdateEvent;
import event.FrameUpdateEvent;
import event.StickerUpdateEvent;
import event.TemplateUpdateEvent;
import config.storage.FileConfigSource;

import java.util.LinkedHashMap;

public abstract class ConfigHelper {

    /**
     * Public and static, written by the load callbacks below and readable or writable by any
     * class.
     */
    public static ResourceBean stickerBean;
    public static ResourceBean backgroundBean;
    public static TemplateBean templateBean;
    /**
     * Set by loadCutout to the LinkedHashMap returned by CutoutConfigLoader, which keeps insertion
     * order.
     */
    public static LinkedHashMap cutoutMap;
    public static ResourceBean decorateBean;
    /**
     * 边框
     */
    public static FrameBean frameBean;

    /**
     * Each getter returns the field as it stands and triggers no load, so it gives null until the
     * matching load method has stored a result.
     */
    public static ResourceBean getStickerBean() {
        return stickerBean;
    }

    public static ResourceBean getBackgroundBean() {
        return backgroundBean;
    }

    public static TemplateBean getTemplateBean() {
        return templateBean;
    }

    public static LinkedHashMap getCutoutMap() {
        return cutoutMap;
    }

    public static ResourceBean getDecorateBean() {
        return decorateBean;
    }

    public static FrameBean getFrameBean() {
        return frameBean;
    }

    /**
     * 取消加载
     */
    public static void cancelFontLoad() {
        // The key must stay equal to the "font" key used in loadFont, since that key is the only
        // thing passed to identify the task.
        ConfigManager.getInstance().cancel("font");
    }

    /**
     * 字体配置加载
     */
    public static void loadFont(boolean highRetry, ResultCallback callback) {
        // Unlike the other loads, nothing is stored here: the caller's callback receives the
        // result, and FontConfigLoader.parse itself hands the font list to FontManager. highRetry
        // is set on the task, and the loader and provider both take a highRetry argument for their
        // URL and sdcard path.
        ConfigTask.Builder builder = new ConfigTask.Builder();
        builder.setKey("font")
                .setLoader(new FontConfigLoader())
                .setPathProvider(new FontPathProvider())
                .setSource(new FileConfigSource(PhotoEditorManager.getInstance().getContext()))
                .setHighRetry(highRetry)
                .setCallback(callback);
        ConfigManager.getInstance().submit(builder.build());
    }

    /**
     * The four other non-font load methods repeat this pattern, each with its own key, loader,
     * provider, field and event.
     */
    public static void loadFrame() {
        ConfigTask.Builder builder = new ConfigTask.Builder();
        builder.setKey("frame")
                .setLoader(new FrameConfigLoader())
                .setPathProvider(new FramePathProvider())
                .setSource(new FileConfigSource(PhotoEditorManager.getInstance().getContext()))
                .setCallback(new ResultCallback() {
                    @Override
                    public void onResult(LoadResult result) {
                        // Debug-only logging of each result's source, status, data and error
                        // message.
                        if (LogUtils.debug) {
                            LogUtils.log("ConfigHelper", "onConfigLoaded getFrom:" + result.getSource());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getResult:" + result.getStatus());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getData:" + result.getData());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getConfigException:" + ExceptionUtils.getMessage(result.getError()));
                        }
                        // Only status 1 is applied; any other status is dropped after the optional
                        // logging.
                        if (result.getStatus() == 1) {
                            // A result with source 2 always replaces the stored frames and posts
                            // FrameUpdateEvent. Any other source fills the field only while it is
                            // still null and otherwise returns without an event. The source-2 data
                            // is therefore kept either way: if it arrives after another source it
                            // overwrites it, and if it arrives first it blocks the later one.
                            if (result.getSource() == 2) {
                                // The cast assumes the data has the type returned by
                                // FrameConfigLoader.parse; any other type would throw
                                // ClassCastException here.
                                frameBean = (FrameBean) result.getData();
                                MainThreadDispatcher.getInstance().post(new FrameUpdateEvent());
                            } else {
                                if (frameBean != null) {
                                    return;
                                }
                                frameBean = (FrameBean) result.getData();
                                MainThreadDispatcher.getInstance().post(new FrameUpdateEvent());
                            }
                        }
                    }
                });
        ConfigManager.getInstance().submit(builder.build());
    }

    /**
     * Same rules as loadFrame, applied to stickerBean and StickerUpdateEvent under the key
     * "sticker".
     */
    public static void loadSticker() {
        ConfigTask.Builder builder = new ConfigTask.Builder();
        builder.setKey("sticker")
                .setLoader(new StickerConfigLoader())
                .setPathProvider(new StickerPathProvider())
                .setSource(new FileConfigSource(PhotoEditorManager.getInstance().getContext()))
                .setCallback(new ResultCallback() {
                    @Override
                    public void onResult(LoadResult result) {
                        if (LogUtils.debug) {
                            LogUtils.log("ConfigHelper", "onConfigLoaded getFrom:" + result.getSource());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getResult:" + result.getStatus());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getData:" + result.getData());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getConfigException:" + ExceptionUtils.getMessage(result.getError()));
                        }
                        if (result.getStatus() == 1) {
                            if (result.getSource() == 2) {
                                stickerBean = (ResourceBean) result.getData();
                                MainThreadDispatcher.getInstance().post(new StickerUpdateEvent());
                            } else {
                                if (stickerBean != null) {
                                    return;
                                }
                                stickerBean = (ResourceBean) result.getData();
                                MainThreadDispatcher.getInstance().post(new StickerUpdateEvent());
                            }
                        }
                    }
                });
        ConfigManager.getInstance().submit(builder.build());
    }

    /**
     * Same rules as loadFrame, applied to backgroundBean and BackgroundUpdateEvent under the key
     * "background".
     */
    public static void loadBackground() {
        ConfigTask.Builder builder = new ConfigTask.Builder();
        builder.setKey("background")
                .setLoader(new BackgroundConfigLoader())
                .setPathProvider(new BackgroundPathProvider())
                .setSource(new FileConfigSource(PhotoEditorManager.getInstance().getContext()))
                .setCallback(new ResultCallback() {
                    @Override
                    public void onResult(LoadResult result) {
                        if (LogUtils.debug) {
                            LogUtils.log("ConfigHelper", "onConfigLoaded getFrom:" + result.getSource());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getResult:" + result.getStatus());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getData:" + result.getData());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getConfigException:" + ExceptionUtils.getMessage(result.getError()));
                        }
                        if (result.getStatus() == 1) {
                            if (result.getSource() == 2) {
                                backgroundBean = (ResourceBean) result.getData();
                                MainThreadDispatcher.getInstance().post(new BackgroundUpdateEvent());
                            } else {
                                if (backgroundBean != null) {
                                    return;
                                }
                                backgroundBean = (ResourceBean) result.getData();
                                MainThreadDispatcher.getInstance().post(new BackgroundUpdateEvent());
                            }
                        }
                    }
                });
        ConfigManager.getInstance().submit(builder.build());
    }

    /**
     * Same rules as loadFrame under the key "cutout_bg", with the data cast to the LinkedHashMap
     * that CutoutConfigLoader returns.
     */
    public static void loadCutout() {
        ConfigTask.Builder builder = new ConfigTask.Builder();
        builder.setKey("cutout_bg")
                .setLoader(new CutoutConfigLoader())
                .setPathProvider(new CutoutPathProvider())
                .setSource(new FileConfigSource(PhotoEditorManager.getInstance().getContext()))
                .setCallback(new ResultCallback() {
                    @Override
                    public void onResult(LoadResult result) {
                        if (LogUtils.debug) {
                            LogUtils.log("ConfigHelper", "onConfigLoaded getFrom:" + result.getSource());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getResult:" + result.getStatus());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getData:" + result.getData());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getConfigException:" + ExceptionUtils.getMessage(result.getError()));
                        }
                        if (result.getStatus() == 1) {
                            if (result.getSource() == 2) {
                                cutoutMap = (LinkedHashMap) result.getData();
                                MainThreadDispatcher.getInstance().post(new CutoutUpdateEvent());
                            } else {
                                if (cutoutMap != null) {
                                    return;
                                }
                                cutoutMap = (LinkedHashMap) result.getData();
                                MainThreadDispatcher.getInstance().post(new CutoutUpdateEvent());
                            }
                        }
                    }
                });
        ConfigManager.getInstance().submit(builder.build());
    }

    /**
     * Same rules as loadFrame, applied to templateBean and TemplateUpdateEvent under the key
     * "template".
     */
    public static void loadTemplate() {
        ConfigTask.Builder builder = new ConfigTask.Builder();
        builder.setKey("template")
                .setLoader(new TemplateConfigLoader())
                .setPathProvider(new TemplatePathProvider())
                .setSource(new FileConfigSource(PhotoEditorManager.getInstance().getContext()))
                .setCallback(new ResultCallback() {
                    @Override
                    public void onResult(LoadResult result) {
                        if (LogUtils.debug) {
                            LogUtils.log("ConfigHelper", "onConfigLoaded getFrom:" + result.getSource());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getResult:" + result.getStatus());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getData:" + result.getData());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getConfigException:" + ExceptionUtils.getMessage(result.getError()));
                        }
                        if (result.getStatus() == 1) {
                            if (result.getSource() == 2) {
                                templateBean = (TemplateBean) result.getData();
                                MainThreadDispatcher.getInstance().post(new TemplateUpdateEvent());
                            } else {
                                if (templateBean != null) {
                                    return;
                                }
                                templateBean = (TemplateBean) result.getData();
                                MainThreadDispatcher.getInstance().post(new TemplateUpdateEvent());
                            }
                        }
                    }
                });
        ConfigManager.getInstance().submit(builder.build());
    }

    /**
     * Same rules as loadFrame, applied to decorateBean and DecorateUpdateEvent under the key
     * "decorate".
     */
    public static void loadDecorate() {
        ConfigTask.Builder builder = new ConfigTask.Builder();
        builder.setKey("decorate")
                .setLoader(new DecorateConfigLoader())
                .setPathProvider(new DecoratePathProvider())
                .setSource(new FileConfigSource(PhotoEditorManager.getInstance().getContext()))
                .setCallback(new ResultCallback() {
                    @Override
                    public void onResult(LoadResult result) {
                        if (LogUtils.debug) {
                            LogUtils.log("ConfigHelper", "onConfigLoaded getFrom:" + result.getSource());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getResult:" + result.getStatus());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getData:" + result.getData());
                            LogUtils.log("ConfigHelper", "onConfigLoaded getConfigException:" + ExceptionUtils.getMessage(result.getError()));
                        }
                        if (result.getStatus() == 1) {
                            if (result.getSource() == 2) {
                                decorateBean = (ResourceBean) result.getData();
                                MainThreadDispatcher.getInstance().post(new DecorateUpdateEvent());
                            } else {
                                if (decorateBean != null) {
                                    return;
                                }
                                decorateBean = (ResourceBean) result.getData();
                                MainThreadDispatcher.getInstance().post(new DecorateUpdateEvent());
                            }
                        }
                    }
                });
        ConfigManager.getInstance().submit(builder.build());
    }

}
