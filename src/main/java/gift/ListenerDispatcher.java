package gift;

import com.lb.library.ListenerList;
import com.lb.library.UiHandler;
import com.lb.library.thread.ThreadPool;

import app.wall.AppWallDataSource;

/**
 * The listeners of the gift data: those told when the gifts changed and those told when a load
 * from the server begins and ends. They are always told on the main thread, whatever thread
 * reports the change.
 */
public class ListenerDispatcher {
    private final ListenerList<AppWallDataSource.DataChangeListener> dataListeners = new ListenerList<>();
    private final ListenerList<AppWallDataSource.LoadListener> loadListeners = new ListenerList<>();

    public void addDataChangeListener(AppWallDataSource.DataChangeListener listener) {
        dataListeners.addListener(listener);
    }

    public void removeDataChangeListener(AppWallDataSource.DataChangeListener listener) {
        dataListeners.removeListener(listener);
    }

    public void addLoadListener(AppWallDataSource.LoadListener listener) {
        loadListeners.addListener(listener);
    }

    public void removeLoadListener(AppWallDataSource.LoadListener listener) {
        loadListeners.removeListener(listener);
    }

    public void notifyDataChanged() {
        onMainThread(() -> dataListeners.dispatch(AppWallDataSource.DataChangeListener::onDataChanged));
    }

    public void notifyLoadBegin() {
        onMainThread(() -> loadListeners.dispatch(AppWallDataSource.LoadListener::onLoadBegined));
    }

    public void notifyLoadFinished() {
        onMainThread(() -> loadListeners.dispatch(AppWallDataSource.LoadListener::onLoadFinished));
    }

    private static void onMainThread(Runnable runnable) {
        if (ThreadPool.isMainThread()) {
            runnable.run();
        } else {
            UiHandler.get().post(runnable);
        }
    }
}
