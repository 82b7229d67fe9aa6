/*
 * Makes the extras of every broadcast go through the writeToParcel methods and Parcel constructors
 * of RequestInfo and ResponseInfor once a receiver reads them. A mismatch in field order therefore
 * fails the tests instead of passing unnoticed.
 */
package com.ralrivo.core.service.v2;

import android.content.Intent;
import android.os.Parcel;

/**
 * Stands in for Android's parcelling of broadcasts, which Robolectric skips: each intent that the
 * service sends is written to a Parcel, and a copy read back from it is sent instead.
 */
public class ParcellingRestClientService extends CommonV2RestClientService {

	@Override
	public void sendBroadcast(Intent intent) {
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// Rewinds to the start so the copy is read from the first byte written.
		parcel.setDataPosition(0);
		super.sendBroadcast(Intent.CREATOR.createFromParcel(parcel));
		parcel.recycle();
	}
}
