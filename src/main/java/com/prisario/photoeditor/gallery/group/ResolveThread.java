/*
 * Background worker that drains the resolver's task queue front to back, running each lookup on
 * this thread. It then clears the running flag and, if a listener is set, posts the finish notice
 * to the resolver's handler.
 */
package com.prisario.photoeditor.gallery.group;

final class ResolveThread extends Thread {
    final AddressResolver owner;

    ResolveThread(AddressResolver owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // totalCount is fixed before any task runs, so each task compares against the full count.
        // If running is cleared early, doneCount never reaches it and no PositionedEntity is
        // posted.
        owner.totalCount = owner.pendingTasks.size();
        owner.doneCount = 0;
        while (owner.running && !owner.pendingTasks.isEmpty()) {
            // 移除列表第一个数据
            AddressLookupTask task = owner.pendingTasks.remove(0);
            // 执行
            task.run();
        }
        // 关闭
        owner.setRunning(false);
        // 通知
        if (null != owner.listener) {
            owner.handler.post(new ResolveFinishNotifier(owner));
        }
    }
}
