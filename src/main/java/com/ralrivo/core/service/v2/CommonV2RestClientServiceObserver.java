/*
 * A process-wide singleton that binds once to CommonV2RestClientService and maps each callback
 * action to the ResponseInfor of its running download. Its map methods are synchronized on the
 * instance, the same lock downloadFile holds around its check-and-push.
 */
package com.ralrivo.core.service.v2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;

public class CommonV2RestClientServiceObserver {

	private CommonV2RestClientServiceObserver() {
	}

	private static CommonV2RestClientServiceObserver instance;

	private Context context;

	/**
	 * Stores the service instance once binding completes; a disconnect leaves it as it was.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {
			CommonV2RestClientService.CommonV2RestClientServiceBinder binder = (CommonV2RestClientService.CommonV2RestClientServiceBinder) service;
			mService = binder.getService();
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};

	private CommonV2RestClientService mService;

	public void init(Context mContext) {

		// Only the first context is kept and binds to the service; later calls change nothing.
		if (context == null) {
			context = mContext;
			Intent intent = new Intent(context, CommonV2RestClientService.class);
			context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		}

	}

	/**
	 * Synchronized on the class, so only one instance is created.
	 */
	public static synchronized CommonV2RestClientServiceObserver getInStance() {

		if (instance == null) {
			instance = new CommonV2RestClientServiceObserver();
		}

		return instance;
	}

	/**
	 * Entries stay until remove, which the download callbacks call on success or error.
	 */
	private HashMap<String, ResponseInfor> hashResponseInfor = new HashMap<String, ResponseInfor>();

	public synchronized ResponseInfor getResponseInfor(String id) {

		return hashResponseInfor.get(id);
	}

	public synchronized boolean isExist(String id) {
		return hashResponseInfor.containsKey(id);
	}

	/**
	 * A duplicate id keeps the first entry.
	 */
	public synchronized void push(String id, ResponseInfor responseInfor) {
		if (!hashResponseInfor.containsKey(id)) {
			hashResponseInfor.put(id, responseInfor);
		}
	}

	public synchronized void remove(String id) {
		hashResponseInfor.remove(id);
	}
}
