/*
 * Blocking queue whose add and addAll first remove equal elements already queued, so re-adding an
 * element moves it to the tail instead of duplicating it.
 */
package com.prisario.photoeditor.gallery.util.executor;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskQueue<E> extends LinkedBlockingQueue<E> {

    // 先移除相同的元素，再加入队尾
    @Override
    public final boolean add(E element) {
        remove(element);
        return super.add(element);
    }

    @Override
    public final boolean addAll(Collection<? extends E> collection) {
        removeAll(collection);
        return super.addAll(collection);
    }

}
