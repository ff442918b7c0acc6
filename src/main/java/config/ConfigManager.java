/*
 * Keeps one running LoadSession per tag in a process-wide singleton. submit cancels any session
 * already under the tag and replaces it, and each session drops its entry through remove once it
 * delivers.
 */
package config;

import com.lb.library.UiHandler;

import com.lb.library.thread.ThreadPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 按标签管理正在进行的配置加载
 */
public class ConfigManager {
    public static volatile ConfigManager instance;
    public final Map tasks = new HashMap<>();

    /**
     * Double-checked locking: the volatile field makes the built instance visible to other
     * threads.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only signals cancellation; the map entry stays until the session delivers and calls remove.
     */
    public void cancel(String tag) {
        LoadSession session = (LoadSession) tasks.get(tag);
        if (session != null) {
            session.cancel();
        }
    }

    public void submit(final ConfigTask config) {
        LoadSession session = (LoadSession) tasks.get(config.getTag());
        if (session != null) {
            session.cancel();
        }
        session = new LoadSession(config);
        session.execute();
        // Stored after execute starts, so the cancelled previous session is no longer reachable
        // from the map.
        tasks.put(config.getTag(), session);
    }

    public void remove(final String tag) {
        // Calls from worker threads are re-posted, so the map removal itself runs on the main
        // thread.
        if (!ThreadPool.isMainThread()) {
            UiHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    remove(tag);
                }
            });
            return;
        }
        tasks.remove(tag);
    }
}
