/*
 * Runs one load for a ConfigTask and reports it through the task's callback. execute either goes
 * straight online through OnlyOnlineTask on the network executor, or starts SdcardTask on the
 * default executor. SdcardTask picks the assets or disk copy by version and limit checks and may
 * then queue OnlineTask to fetch a newer version. Each task delivers from a finally block, so
 * early returns still report. The shared CancelToken suppresses callbacks after cancel, and the
 * last deliver of a run removes the tag from ConfigManager.
 */
package config;

import android.util.Log;

import com.lb.library.ExceptionUtils;
import com.lb.library.LogUtils;
import com.lb.library.CancelToken;
import com.lb.library.UiHandler;

import com.lb.library.thread.ThreadPool;

/**
 * 动态加载，以及读取内置动态配置
 */
public class LoadSession {

    /**
     * Shared by all tasks of this session and passed to online loads so downloads see
     * cancellation.
     */
    public final CancelToken cancelSignal;
    public final ConfigTask config;

    public LoadSession(ConfigTask config) {
        this.config = config;
        this.cancelSignal = new CancelToken();
    }

    /**
     * onCancel runs only when the token was not already cancelled, so repeated calls notify once.
     */
    public void cancel() {
        if (!cancelSignal.isCancelled()) {
            cancelSignal.cancel();
            config.onCancel();
        }
    }

    /**
     * SdcardTask passes updateTask false when it hands over to OnlineTask, which keeps the session
     * registered until the online result arrives. The map removal happens even after cancel; only
     * the callback is skipped.
     */
    public final void deliver(final LoadResult result, final boolean updateTask) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (updateTask) {
                    ConfigManager.getInstance().remove(config.getTag());
                }
                if (!cancelSignal.isCancelled()) {
                    ResultCallback callback = config.getCallback();
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }
        };
        // Without main-thread delivery, the callback runs on the executor thread that produced the
        // result.
        if (config.isCallbackOnMainThread()) {
            UiHandler.getInstance().post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Only-online configs skip local reading and start directly on the network executor.
     */
    public void execute() {
        if (config.isOnlyOnline()) {
            ThreadPool.getNetworkExecutor().execute(new OnlyOnlineTask());
        } else {
            ThreadPool.getDefaultExecutor().execute(new SdcardTask());
        }
    }

    // status: 0 失败，1 成功；source: 0 assets，1 Sd卡，2 在线；limit: 0 未限制
    public final class SdcardTask implements Runnable {

        /**
         * Uses the disk copy when its version is newer than the assets version and its limit
         * result is 0 or 2; otherwise it uses the assets copy. Example: a newer disk version with
         * limit 0 gives source 1 and may start an online check. With limit 2 the disk config is
         * used but there is no online check. With limit 1 the assets config is used and there is
         * no online check.
         */
        @Override
        public void run() {
            LoadResult result = new LoadResult();
            // Stays true unless OnlineTask is queued, in which case that task does the final
            // removal.
            boolean updateTasks = true;
            try {
                Object assetsVersion = config.getVersionSource().loadAssets();
                // 加载版本号失败
                if (assetsVersion == null) {
                    result.setStatus(0);
                    result.setError(new LoadError("No version found from assets!"));
                    return;
                }
                // Cleared by any nonzero limit, on assets or disk; this blocks the online check
                // below but not the local load.
                boolean sdcardResult = true;
                // 先检测自带的版本号
                int assetsLimitResult = config.getVersionChecker().checkLimit(config.getTag(), assetsVersion, false);
                if (LogUtils.debug) {
                    Log.e("OnlineConfigHelper", "SdcardTask assets limit :" + assetsLimitResult);
                }
                // 限制下线
                if (assetsLimitResult != 0) {
                    sdcardResult = false;
                    result.setFinished(false);
                }
                // 再检测SD卡的版本号
                Object sdcardVersion = config.getVersionSource().loadSdcard();
                // Sdcard 没有动态下载则为null
                if (sdcardVersion != null && config.getVersionChecker().compareVersion(sdcardVersion, assetsVersion) > 0) {
                    int sdcardLimitResult = config.getVersionChecker().checkLimit(config.getTag(), sdcardVersion, true);
                    if (LogUtils.debug) {
                        Log.e("OnlineConfigHelper", "SdcardTask sdcard limit :" + sdcardLimitResult);
                    }
                    if (sdcardLimitResult != 0) {
                        sdcardResult = false;
                        result.setFinished(false);
                    }
                    // SD卡上的版本号比较高，读取Sd卡版本的配置文件
                    if (sdcardLimitResult == 2 || sdcardLimitResult == 0) {
                        // If this returns null, status stays 0 and the assets copy is read below
                        // instead.
                        Object sdcardConfig = config.getConfigSource().loadSdcard();
                        if (sdcardConfig != null) {
                            result.setSource(1);
                            result.setStatus(1);
                            result.setData(sdcardConfig);
                            // 当前使用Sd卡版本
                            assetsVersion = sdcardVersion;
                        }
                    }
                }
                // 没有Sd卡动态缓存，或者动态版本被限制则读取asset版本
                if (result.getStatus() != 1) {
                    // Reached when there is no newer disk copy, when its limit was neither 0 nor
                    // 2, or when its config returned null.
                    Object assetsConfig = config.getConfigSource().loadAssets();
                    // 可能加载assets拿不到配置
                    if (assetsConfig == null) {
                        result.setStatus(0);
                        result.setError(new LoadError("No data found from assets!"));
                        return;
                    }
                    result.setSource(0);
                    result.setStatus(1);
                    result.setData(assetsConfig);
                }
                // 若Sd卡或者Assets的版本未被限制，判断是否需要从网上检测版本号
                if (sdcardResult && !config.isLocalOnly()) {
                    // 是否优先读取在线文件
                    boolean requestOnlineVersion = (sdcardVersion == null || config.getVersionChecker().isAllowed(config.getTag(), sdcardVersion));
                    if (LogUtils.debug) {
                        Log.e("OnlineConfigHelper", "requestOnlineVersion :" + requestOnlineVersion);
                    }
                    // 可以直接尝试更新在线文件
                    if (requestOnlineVersion) {
                        // Reference comparison that is true when assetsVersion was reassigned to
                        // sdcardVersion above, meaning the disk config is in use; OnlineTask then
                        // allows an assets fallback.
                        boolean useAssetsFallback = assetsVersion == sdcardVersion;
                        updateTasks = false;
                        // The local result is still delivered below, so the callback can fire now
                        // and again later from OnlineTask.
                        ThreadPool.getNetworkExecutor().execute(new OnlineTask(useAssetsFallback, assetsVersion));
                    }
                }
            } catch (Exception e) {
                // Marks the result failed; data and source set earlier are left as they were.
                result.setStatus(0);
                result.setError(new LoadError(ExceptionUtils.toMessage(e)));
            } finally {
                // Runs on every path, including the early returns, so each outcome is reported.
                deliver(result, updateTasks);
            }
        }
    }

    // 对版本号进行比较，当在线的版本号小于等于 Assets 或者 Sd卡的版本号则直接退出
    // 若版本号ok则加载在线的配置文件
    public final class OnlineTask implements Runnable {
        /**
         * True when the disk copy is in use; it lets a limit result of 1 fall back to the assets
         * config.
         */
        public final boolean useAssetsFallback;
        /**
         * Version the current local data came from; the online version must be strictly greater.
         */
        public final Object lastVersion;

        public OnlineTask(boolean useAssetsFallback, Object lastVersion) {
            this.useAssetsFallback = useAssetsFallback;
            this.lastVersion = lastVersion;
        }

        /**
         * Fetches the online version and compares it with lastVersion, and downloads the config
         * only when the online version is newer and has no limit.
         */
        @Override
        public void run() {
            LoadResult result = new LoadResult();
            // Set to online up front; only the assets fallback switches it to 0.
            result.setSource(2);
            try {
                // Returning here still runs deliver, which removes the tag but skips the callback.
                if (cancelSignal.isCancelled())
                    return;
                // With OnlineConfigLoader, the true flag saves to its temp path, so the disk
                // version file changes only on commit.
                Object versionInfo = config.getVersionSource().loadOnline(cancelSignal, true);
                if (versionInfo == null) {
                    result.setStatus(0);
                    result.setError(new LoadError("OnlineTask Online version load failed!"));
                    return;
                }
                if (cancelSignal.isCancelled())
                    return;
                if (LogUtils.debug) {
                    Log.e("OnlineConfigHelper", "OnlineTask lastVersion :" + lastVersion);
                    Log.e("OnlineConfigHelper", "OnlineTask versionFromOnline :" + versionInfo);
                }
                // 与本地版本号比较
                int r = config.getVersionChecker().compareVersion(versionInfo, lastVersion);
                // Example: an online version equal to lastVersion gives r = 0. The check time is
                // saved and the downloaded version is committed, but status is 0 and there is no
                // data.
                if (r <= 0) {
                    // 更新最后获取版本号的时间
                    config.getVersionChecker().saveCheckTime(config.getTag(), System.currentTimeMillis());
                    config.getVersionSource().commit();
                    result.setStatus(0);
                    result.setError(new LoadError("OnlineTask Online version is not changed!"));
                    return;
                }
                int limitResult = config.getVersionChecker().checkLimit(config.getTag(), versionInfo, true);
                if (LogUtils.debug) {
                    Log.e("OnlineConfigHelper", "OnlineTask limit :" + limitResult);
                }
                // 版本号限制
                if (limitResult != 0) {
                    // 更新最后获取版本号的时间
                    config.getVersionChecker().saveCheckTime(config.getTag(), System.currentTimeMillis());
                    // Marks that the limit check ended the run; SdcardTask leaves this false for
                    // its limits.
                    result.setFinished(true);
                    // Any other limit value, or no disk copy in use, ends with an error without
                    // downloading the config or committing the version.
                    if (limitResult == 1 && useAssetsFallback) {
                        Object assetsConfig = config.getConfigSource().loadAssets();
                        if (assetsConfig != null) {
                            result.setSource(0);
                            result.setStatus(1);
                            result.setData(assetsConfig);
                            return;
                        } else {
                            result.setStatus(0);
                            result.setError(new LoadError("No data found from assets!"));
                            return;
                        }
                    } else {
                        result.setStatus(0);
                        result.setError(new LoadError("OnlineTask Online app version is limited!"));
                        return;
                    }
                }
                // 加载在线配置文件
                Object configData = config.getConfigSource().loadOnline(cancelSignal, false);
                // With OnlineConfigLoader, the false flag already wrote the config to its disk
                // path, and commit then moves the version from temp beside it.
                if (configData != null) {
                    // 更新最后获取版本号的时间
                    config.getVersionChecker().saveCheckTime(config.getTag(), System.currentTimeMillis());
                    // 更新Sd卡版本
                    config.getVersionSource().commit();
                    result.setStatus(1);
                    result.setData(configData);
                } else {
                    result.setStatus(0);
                    result.setError(new LoadError("OnlineTask Online config load failed!"));
                }
            } catch (Exception e) {
                // The downloaded version file is not committed, so the next check fetches the
                // config again.
                result.setStatus(0);
                result.setError(new LoadError(ExceptionUtils.toMessage(e)));
            } finally {
                // Runs on every path and removes the tag, ending the session that SdcardTask left
                // registered.
                deliver(result, true);
            }
        }
    }

    // 若是实时更新，则直接从远端读取数据
    public final class OnlyOnlineTask implements Runnable {
        /**
         * Follows the same checks as SdcardTask plus OnlineTask but reads no local config. Any
         * limit or non-newer online version ends in failure, and only an online config counts as
         * success.
         */
        @Override
        public void run() {
            LoadResult result = new LoadResult();
            result.setSource(2);
            try {
                if (cancelSignal.isCancelled())
                    return;
                // Only the version is read locally; a newer disk version replaces it as the
                // baseline below.
                Object versionInfo = config.getVersionSource().loadAssets();
                // 加载不到版本号
                if (versionInfo == null) {
                    result.setStatus(0);
                    result.setError(new LoadError("OnlyOnlineTask No version found from assets!"));
                    return;
                }
                int assetsLimitResult = config.getVersionChecker().checkLimit(config.getTag(), versionInfo, false);
                if (assetsLimitResult != 0) {
                    result.setStatus(0);
                    result.setError(new LoadError("OnlyOnlineTask current version is Limited -- assets!"));
                    result.setFinished(true);
                    return;
                }
                Object lastVersion = config.getVersionSource().loadSdcard();
                // Example: when the disk version is above the assets version, the disk version
                // becomes the one checked again with recordTime true and compared with the online
                // version.
                if (lastVersion != null && config.getVersionChecker().compareVersion(lastVersion, versionInfo) > 0) {
                    versionInfo = lastVersion;
                    assetsLimitResult = config.getVersionChecker().checkLimit(config.getTag(), versionInfo, true);
                    if (assetsLimitResult != 0) {
                        result.setStatus(0);
                        result.setError(new LoadError("OnlyOnlineTask current version is Limited -- sdcard!"));
                        result.setFinished(true);
                        return;
                    }
                }
                // 加载在线版本号
                Object onlineData = config.getVersionSource().loadOnline(cancelSignal, true);
                if (onlineData == null) {
                    result.setStatus(0);
                    result.setError(new LoadError("OnlyOnlineTask Online version load failed!"));
                    return;
                }
                if (cancelSignal.isCancelled())
                    return;
                // Unlike OnlineTask, a non-newer online version here neither saves the check time
                // nor commits.
                int r = config.getVersionChecker().compareVersion(onlineData, versionInfo);
                if (r <= 0) {
                    result.setStatus(0);
                    result.setError(new LoadError("OnlyOnlineTask online version is less than local!"));
                    return;
                }
                int limitResult = config.getVersionChecker().checkLimit(config.getTag(), onlineData, true);
                // 版本号限制
                if (limitResult != 0) {
                    // The check time is saved only here and after a successful config load.
                    config.getVersionChecker().saveCheckTime(config.getTag(), System.currentTimeMillis());
                    result.setStatus(0);
                    result.setError(new LoadError("OnlyOnlineTask current version is Limited!"));
                    result.setFinished(true);
                    return;
                }
                onlineData = config.getConfigSource().loadOnline(cancelSignal, false);
                if (onlineData != null) {
                    config.getVersionChecker().saveCheckTime(config.getTag(), System.currentTimeMillis());
                    // Moves the version file from temp into place, so later runs compare against
                    // it.
                    config.getVersionSource().commit();
                    result.setStatus(1);
                    result.setData(onlineData);
                } else {
                    result.setStatus(0);
                    result.setError(new LoadError("OnlyOnlineTask Online config load failed!"));
                }
            } catch (Exception e) {
                result.setStatus(0);
                result.setError(new LoadError(ExceptionUtils.toMessage(e)));
            } finally {
                deliver(result, true);
            }
        }
    }

}
