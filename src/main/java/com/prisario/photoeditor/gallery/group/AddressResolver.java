/*
 * Finds images that lack an address in the gallery database and resolves them on one background
 * thread, one task at a time. start() stops and joins any previous worker, refills pendingTasks
 * from the database, and starts a new ResolveThread only when tasks exist and some network is
 * connected. The worker and the tasks share the running flag, the task queue and the done and
 * total counters. The listener is notified through the handler, which is bound to the looper of
 * the thread that built this object.
 */
package com.prisario.photoeditor.gallery.group;

import android.content.Context;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class AddressResolver {
    Vector<AddressLookupTask> pendingTasks; // 等待处理的任务
    boolean running;   // 服务是否运行中
    int doneCount;   // 已完成的个数
    int totalCount;   // 需要处理的个数
    Handler handler; // 处理器
    Geocoder geocoder; // 地理编码器
    List<Object> results;
    OnResolveListener listener;
    private ConnectivityManager connectivityManager;
    private ResolveThread worker;

    public AddressResolver(Context context) {
        this.pendingTasks = new Vector<AddressLookupTask>();
        this.running = false;
        this.handler = new Handler();
        this.results = new ArrayList<Object>();
        // Addresses are requested in the locale of the device configuration at construction time.
        this.geocoder = new Geocoder(context, context.getResources().getConfiguration().locale);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 设置服务运行状态
     *
     * @param running 是否运行
     **/
    synchronized void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 获取服务运行状态
     *
     * @return {@code true}服务运行中
     **/
    private synchronized boolean isRunning() {
        return this.running;
    }

    /**
     * 是否有可用网络
     **/
    private boolean hasNetwork() {
        // A network counts as available when any entry is in the CONNECTED state; a missing
        // manager or an empty array means none.
        if (connectivityManager == null) {
            return false;
        }
        @SuppressWarnings("deprecation")
        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
        if (networkInfos == null || networkInfos.length <= 0) {
            return false;
        }
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    public final void start() {
        // Clearing running makes an old worker's loop stop after its current task. Joining waits
        // for it, so two workers never drain the same queue.
        if (isRunning()) setRunning(false);
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                // If interrupted while waiting, the interrupt flag is restored and nothing new
                // starts.
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (pendingTasks != null) {
            pendingTasks.clear();
            pendingTasks.addAll(generateTasks());
        }
        // With no images lacking an address, or no connected network, no worker starts and the
        // listener is not called.
        if (pendingTasks == null || pendingTasks.isEmpty()) return;
        if (!hasNetwork()) return;
        setRunning(true);
        worker = new ResolveThread(this);
        worker.start();
    }

    private List<AddressLookupTask> generateTasks() {
        List<AddressLookupTask> tasks = new ArrayList<AddressLookupTask>();
        // One task is built for each image the database reports as having no address.
        for (final ImageEntity entity : GalleryDatabase.getInstance().queryImagesWithoutAddress()) {
            AddressLookupTask task = new AddressLookupTask(this);
            task.entity = entity;
            tasks.add(task);
        }
        return tasks;
    }

    public final void setListener(OnResolveListener listener) {
        this.listener = listener;
    }
}
