/*
 * An abstract receiver that passes service broadcasts to callback and unregisters itself from the
 * context given at construction once the exchange ends.
 */
package com.ralrivo.core.service.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ResponseBroadcastReceiverCallBack extends BroadcastReceiver {

	private Context mContext;

	public ResponseBroadcastReceiverCallBack(Context context) {
		this.mContext = context;
	}

	public abstract void callback(ResponseInfor responseInfor, RequestInfo requestInfo);

	@Override
	public void onReceive(Context context, Intent intent) {

		// The extra keys match those the service writes.
		RequestInfo requestInfo = intent.getParcelableExtra("RequestInfo");
		ResponseInfor responseInfor = intent.getParcelableExtra("ResponseInfor");

		// NONE and LISTDOWNDING unregister without calling back, END and FAIL call back and then
		// unregister, and START and RUNNING call back and stay registered; any other type is
		// ignored.
		if (responseInfor.getTypeResponse() == TypeResponse.NONE) {
			// mContext must be the context this receiver was registered with, or
			// unregisterReceiver throws IllegalArgumentException.
			mContext.unregisterReceiver(this);
			return;
		}

		if (responseInfor.getTypeResponse() == TypeResponse.END) {
			callback(responseInfor, requestInfo);
			mContext.unregisterReceiver(this);
			return;
		}

		if (responseInfor.getTypeResponse() == TypeResponse.FAIL) {
			callback(responseInfor, requestInfo);
			mContext.unregisterReceiver(this);
			return;
		}

		if (responseInfor.getTypeResponse() == TypeResponse.LISTDOWNDING) {

			mContext.unregisterReceiver(this);
			return;
		}
		if (responseInfor.getTypeResponse() == TypeResponse.RUNNING) {
			callback(responseInfor, requestInfo);
			return;
		}
		if (responseInfor.getTypeResponse() == TypeResponse.START) {
			callback(responseInfor, requestInfo);
			return;
		}

	}

}
