/*
 * Records one bitmap as the newest edit in an EditHistory, run on that history's single background
 * thread. It PNG-encodes the bitmap, pushes the bytes onto the undo stack, drops the oldest
 * snapshot beyond maxSize, clears redo and reports the new sizes to the listener.
 */
package com.prisario.photoeditor.model;

import android.graphics.Bitmap;

import com.lb.library.StreamUtils;

import java.io.ByteArrayOutputStream;

final class PushBitmapTask implements Runnable {
    final EditHistory owner;
    final Bitmap bitmap;
    final boolean computeHash;

    PushBitmapTask(EditHistory owner, Bitmap bitmap, boolean computeHash) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.computeHash = computeHash;
    }

    @Override
    public final void run() {
        // The current bitmap is switched before encoding, so getBitmap returns the new edit even
        // while the push is still running.
        owner.currentBitmap = bitmap;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG, so a cut-out's transparency survives undo and redo.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] dataCache = byteArrayOutputStream.toByteArray();
        // Arrays inherit Object's identity hashCode, so savedHash marks this exact snapshot array,
        // not its content.
        if (computeHash) {
            owner.savedHash = dataCache.hashCode();
        }
        owner.undoStack.push(dataCache);
        ++owner.position;
        StreamUtils.closeQuietly(byteArrayOutputStream);
        // With maxSize 4, the fifth push removes index 0, the oldest snapshot.
        if (owner.undoStack.size() > owner.maxSize) {
            owner.undoStack.remove(0);
        }
        // A new edit makes earlier redo snapshots unreachable, so they are dropped.
        owner.redoStack.clear();
        // The listener is called on the executor thread, not the thread that called pushBitmap.
        if (owner.listener != null) {
            owner.listener.onStackChanged(owner.undoStack.size(), owner.redoStack.size());
        }
    }
}
