/*
 * Holds one reported state, with its type, HTTP code, message text and byte counts, and converts
 * it to a Parcel and back. The Parcel constructor reads in the order writeToParcel writes: type
 * name, code, message, total, current. Changing one side means changing the other. The type
 * travels by name, so it must not be null when written.
 */
package com.ralrivo.core.service.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of a request, sent as the "ResponseInfor" extra of each broadcast.
 */
public class ResponseInfor implements Parcelable {

	private TypeResponse typeResponse = TypeResponse.NONE;
	/**
	 * HTTP status of the answer; the service test expects 200 here for a successful
	 * GET_CONTENT_STRING request.
	 */
	private int reposeCode;
	/**
	 * For GET_CONTENT_STRING, the test expects the response body here, such as "GET a=1&b=x+y ".
	 */
	private String message;
	private long totalSize;
	/**
	 * Bytes received so far; in the download test it rises strictly with each RUNNING state until
	 * it equals totalSize.
	 */
	private long curentSize;

	public ResponseInfor() {
	}

	protected ResponseInfor(Parcel in) {
		typeResponse = TypeResponse.valueOf(in.readString());
		reposeCode = in.readInt();
		message = in.readString();
		totalSize = in.readLong();
		curentSize = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(typeResponse.name());
		dest.writeInt(reposeCode);
		dest.writeString(message);
		dest.writeLong(totalSize);
		dest.writeLong(curentSize);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ResponseInfor> CREATOR = new Creator<ResponseInfor>() {
		@Override
		public ResponseInfor createFromParcel(Parcel in) {
			return new ResponseInfor(in);
		}

		@Override
		public ResponseInfor[] newArray(int size) {
			return new ResponseInfor[size];
		}
	};

	public TypeResponse getTypeResponse() {
		return typeResponse;
	}

	public void setTypeResponse(TypeResponse typeResponse) {
		this.typeResponse = typeResponse;
	}

	public int getReposeCode() {
		return reposeCode;
	}

	public void setReposeCode(int reposeCode) {
		this.reposeCode = reposeCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getCurentSize() {
		return curentSize;
	}

	public void setCurentSize(long curentSize) {
		this.curentSize = curentSize;
	}
}
