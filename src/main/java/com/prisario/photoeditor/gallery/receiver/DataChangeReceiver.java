/*
 * Lazily created singleton receiver that listens for time changes, date changes and the per-minute
 * time tick while it is registered on an activity. Each broadcast formats the current time as a
 * day string. Only when that day differs from the one last seen does it clear the TimeUtils cache
 * and post a PositionedEntity for position 0 through MainThreadDispatcher.
 */
package com.prisario.photoeditor.gallery.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.util.TimeUtils;

public class DataChangeReceiver extends BroadcastReceiver {

	private static volatile DataChangeReceiver instance = null;
	private IntentFilter filter = null;
	/**
	 * Captured when the instance is created, so a tick later on the same day posts nothing.
	 */
	private String lastDate = TimeUtils.formatDate(System.currentTimeMillis());

	/**
	 * Double-checked locking on the volatile field gives every caller the same instance.
	 */
	public static DataChangeReceiver getInstance() {
		if (instance == null) {
			synchronized (DataChangeReceiver.class) {
				if (instance == null)
					instance = new DataChangeReceiver();
			}
		}
		return instance;
	}

	public final void register(Activity activity) {
		this.filter = new IntentFilter();
		this.filter.addAction(Intent.ACTION_TIME_CHANGED);
		this.filter.addAction(Intent.ACTION_DATE_CHANGED);
		this.filter.addAction(Intent.ACTION_TIME_TICK);
		activity.registerReceiver(this, this.filter);
	}

	public final void unregister(Activity activity) {
		if (this.filter != null) {
			// Errors from unregistering, such as for a receiver that was never registered, are
			// swallowed.
			try {
				activity.unregisterReceiver(this);
			} catch (Exception e) {
			}
			this.filter = null;
			// Dropping the singleton means the next getInstance builds a new receiver with a fresh
			// lastDate.
			instance = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String date = TimeUtils.formatDate(System.currentTimeMillis());
		if (!this.lastDate.equals(date)) {
			TimeUtils.reset();
			MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
			this.lastDate = date;
		}
	}

}
