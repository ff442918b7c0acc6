/*
 * Singleton receiver for locale changes. While it is registered on an activity, each locale-change
 * broadcast clears the cached resources, locale and texts in TimeUtils and posts a
 * PositionedEntity for position 0 through MainThreadDispatcher.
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

public class LocaleChangeReceiver extends BroadcastReceiver {

	private static volatile LocaleChangeReceiver instance = null;
	private IntentFilter filter = null;

	public static LocaleChangeReceiver getInstance() {
		if (instance == null) {
			synchronized (LocaleChangeReceiver.class) {
				if (instance == null)
					instance = new LocaleChangeReceiver();
			}
		}
		return instance;
	}

	public final void register(Activity activity) {
		this.filter = new IntentFilter();
		this.filter.addAction(Intent.ACTION_LOCALE_CHANGED);
		activity.registerReceiver(this, this.filter);
	}

	/**
	 * Unlike the date receiver, unregistering keeps the singleton, so the same instance is reused
	 * on the next register.
	 */
	public final void unregister(Activity activity) {
		if (this.filter != null) {
			try {
				activity.unregisterReceiver(this);
			} catch (Exception e) {
			}
			this.filter = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action check ignores any other intent delivered to this receiver.
		if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
			TimeUtils.reset();
			MainThreadDispatcher.getInstance().post(PositionedEntity.of(0));
		}
	}

}
