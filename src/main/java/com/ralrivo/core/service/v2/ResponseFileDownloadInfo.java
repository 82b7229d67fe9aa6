/*
 * Stores a download's state name, total and current byte counts in a private preferences file,
 * with keys built from the callback action. For action x, the keys are x.type, x.totalSize and
 * x.currentSize. A later save for the same action overwrites them, and apply writes in the
 * background.
 */
package com.ralrivo.core.service.v2;

import android.content.Context;

/**
 * Keeps the latest state of each download in the app's SharedPreferences, under its callback
 * action.
 */
public class ResponseFileDownloadInfo {

	public static final String PREFERENCES = "ResponseFileDownloadInfo";

	private Context context;

	public ResponseFileDownloadInfo(Context context) {
		this.context = context;
	}

	public void save(String action, TypeResponse type, long totalSize, long currentSize) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(action + ".type", type.name())
				.putLong(action + ".totalSize", totalSize)
				.putLong(action + ".currentSize", currentSize)
				.apply();
	}
}
