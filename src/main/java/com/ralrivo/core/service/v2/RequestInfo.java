/*
 * Carries one request's URL, method, kind of work, callback action, target file and params, and
 * converts them to a Parcel and back. The Parcel constructor must read in exactly the order
 * writeToParcel writes: url, method name, type name, action, filePath, then params. Method and
 * type travel by enum name and are rebuilt with valueOf, so neither may be null when written, and
 * they default to GET and NONE.
 */
package com.ralrivo.core.service.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.gartevo.library.service.CommonRestClient;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * One request to CommonV2RestClientService; it travels as the "RequestInfo" extra and comes back
 * with each broadcast.
 */
public class RequestInfo implements Parcelable {

	private String url;
	private CommonRestClient.RequestMethod method = CommonRestClient.RequestMethod.GET;
	private TypeServer typeServer = TypeServer.NONE;
	private String actionForCallBack;
	/** For DOWNLOAD_FILE: the file that the download is written to. */
	private String filePath;
	private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	public RequestInfo() {
	}

	protected RequestInfo(Parcel in) {
		url = in.readString();
		// valueOf throws IllegalArgumentException if the name read does not match a constant, so
		// both ends need the same enum.
		method = CommonRestClient.RequestMethod.valueOf(in.readString());
		typeServer = TypeServer.valueOf(in.readString());
		actionForCallBack = in.readString();
		filePath = in.readString();
		// Fills the map that the field initializer already created, putting the entries back in
		// the order writeMap wrote them.
		in.readMap(params, null);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(method.name());
		dest.writeString(typeServer.name());
		dest.writeString(actionForCallBack);
		dest.writeString(filePath);
		dest.writeMap(params);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RequestInfo> CREATOR = new Creator<RequestInfo>() {
		@Override
		public RequestInfo createFromParcel(Parcel in) {
			return new RequestInfo(in);
		}

		@Override
		public RequestInfo[] newArray(int size) {
			return new RequestInfo[size];
		}
	};

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public CommonRestClient.RequestMethod getMethod() {
		return method;
	}

	public void setMethod(CommonRestClient.RequestMethod method) {
		this.method = method;
	}

	public TypeServer getTypeServer() {
		return typeServer;
	}

	public void setTypeServer(TypeServer typeServer) {
		this.typeServer = typeServer;
	}

	public String getActionForCallBack() {
		return actionForCallBack;
	}

	public void setActionForCallBack(String actionForCallBack) {
		this.actionForCallBack = actionForCallBack;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	/**
	 * Returns the map's live key view in insertion order, so removing a key through it also
	 * removes that param.
	 */
	public Set<String> keyList() {
		return params.keySet();
	}

	/**
	 * Returns null for a key that was never added.
	 */
	public String getParam(String key) {
		return params.get(key);
	}
}
