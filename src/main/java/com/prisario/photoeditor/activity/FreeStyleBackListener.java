/*
 * Dialog click handler that, for any button, first calls setBackData on FreeStyleActivity and then
 * passes the activity to FreeStyleActivity.access$701.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

final class FreeStyleBackListener implements DialogInterface.OnClickListener {

	final FreeStyleActivity activity;

	FreeStyleBackListener(FreeStyleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setBackData();
		FreeStyleActivity.access$701(activity);
	}
}
