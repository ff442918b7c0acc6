package com.lb.library;

/**
 * A storage volume as the album dialogs show it: its available bytes.
 */
public class StorageInfo {
    public long size;
}
