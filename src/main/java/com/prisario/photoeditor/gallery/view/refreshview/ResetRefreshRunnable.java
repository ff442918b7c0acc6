/*
 * When run, starts the owner's 300-length header animation with code -2.
 */
package com.prisario.photoeditor.gallery.view.refreshview;

final class ResetRefreshRunnable implements Runnable {
	final RefreshBaseView owner;

	ResetRefreshRunnable(RefreshBaseView refreshBaseView) {
		owner = refreshBaseView;
	}

	@Override
	public final void run() {
		owner.animRefreshView(300, -2);
	}
}
