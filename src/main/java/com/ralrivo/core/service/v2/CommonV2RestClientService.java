/*
 * A started service that runs one request per start command on a new thread and reports back
 * through broadcasts whose action is the request's callback action. callServer packs a RequestInfo
 * into an intent, and startCommand hands it to RequestRunnable, which branches on the server type.
 * Content requests go through CommonRestClient. File downloads are registered in the shared
 * CommonV2RestClientServiceObserver so that a second request for the same callback only gets the
 * running state. Every broadcast carries the request and the current response under the keys
 * "RequestInfo" and "ResponseInfor".
 */
package com.ralrivo.core.service.v2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.gartevo.library.service.CommonRestClient;

import java.util.Set;

public class CommonV2RestClientService extends Service {

	public static final String TAG = "com.ralrivo.core.service.v2.CommonV2RestClientService";

	/**
	 * The extra key must match the one startCommand reads.
	 */
	public static void callServer(Context context, RequestInfo requestInfo) {
		Intent intent = new Intent(context, CommonV2RestClientService.class);
		intent.putExtra("RequestInfo", requestInfo);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startCommand(intent);
		return super.onStartCommand(intent, flags, startId);
	}

	private void startCommand(Intent intent) {
		// A null intent or one without a RequestInfo is ignored, and no broadcast is sent.
		if (intent == null)
			return;
		if (intent.getParcelableExtra("RequestInfo") == null)
			return;
		RequestInfo requestInfo = intent.getParcelableExtra("RequestInfo");

		// onStartCommand runs on the main thread, so each request gets its own thread to keep
		// network work off it.
		new Thread(new RequestRunnable(requestInfo)).start();
	}

	private class RequestRunnable implements Runnable {

		private RequestInfo requestInfo;
		/**
		 * The broadcast action, read once when the runnable is built.
		 */
		private String requestCallBack;

		public RequestRunnable(RequestInfo requestInfo) {
			this.requestInfo = requestInfo;
			this.requestCallBack = requestInfo.getActionForCallBack();
		}

		/**
		 * Every call broadcasts the same ResponseInfor object as it stands; for downloads the type
		 * and sizes are also saved under the callback action after each event.
		 */
		private void callBack(ResponseInfor responseInfor) {
			Intent intent = new Intent(requestCallBack);
			intent.putExtra("RequestInfo", requestInfo);
			intent.putExtra("ResponseInfor", responseInfor);
			sendBroadcast(intent);
			if (requestInfo.getTypeServer() == TypeServer.DOWNLOAD_FILE) {
				ResponseFileDownloadInfo responseFileDownloadInfo = new ResponseFileDownloadInfo(CommonV2RestClientService.this);
				responseFileDownloadInfo.save(requestCallBack, responseInfor.getTypeResponse(), responseInfor.getTotalSize(), responseInfor.getCurentSize());
			}
		}

		@Override
		public void run() {
			ResponseInfor responseInfor = new ResponseInfor();
			// NONE and GET_LIST_DOWNLOADDING answer at once with one broadcast, and SEND_FILE
			// answers FAIL; a type matched by no branch sends nothing.
			if (requestInfo.getTypeServer() == TypeServer.NONE) {
				responseInfor.setTypeResponse(TypeResponse.NONE);
				callBack(responseInfor);
				return;
			}

			if (requestInfo.getTypeServer() == TypeServer.GET_LIST_DOWNLOADDING) {
				responseInfor.setTypeResponse(TypeResponse.LISTDOWNDING);
				callBack(responseInfor);
				return;
			}
			if (requestInfo.getTypeServer() == TypeServer.GET_CONTENT_STRING)
				downloadContentString(responseInfor);
			else if (requestInfo.getTypeServer() == TypeServer.DOWNLOAD_FILE)
				downloadFile(responseInfor);
			else if (requestInfo.getTypeServer() == TypeServer.SEND_FILE) {
				responseInfor.setTypeResponse(TypeResponse.FAIL);
				callBack(responseInfor);
				return;
			}
		}

		private void downloadContentString(ResponseInfor responseInfor) {

			// START goes out before the request, so receivers hear of it even if the request
			// throws.
			responseInfor.setTypeResponse(TypeResponse.START);
			callBack(responseInfor);

			CommonRestClient restClient = new CommonRestClient(requestInfo.getUrl());

			Set<String> keys = requestInfo.keyList();

			for (String key : keys) {
				restClient.addParam(key, requestInfo.getParam(key));
			}
			CommonRestClient.RequestMethod requestMethod = requestInfo.getMethod();
			try {

				restClient.execute(requestMethod);
				int responseCode = restClient.getResponseCode();
				String response = restClient.getResponse();

				responseInfor.setTypeResponse(TypeResponse.END);
				responseInfor.setReposeCode(responseCode);
				responseInfor.setMessage(response);
				callBack(responseInfor);

			} catch (Exception e) {
				int responseCode = restClient.getResponseCode();
				String response = restClient.getResponse();
				responseInfor.setTypeResponse(TypeResponse.FAIL);
				responseInfor.setReposeCode(responseCode);
				responseInfor.setMessage(response);
				callBack(responseInfor);
			}
		}

		private void downloadFile(final ResponseInfor responseInfor) {

			final String callBackString = requestInfo.getActionForCallBack();
			CommonV2RestClientServiceObserver observer = CommonV2RestClientServiceObserver.getInStance();

			// a download for this callback is already running: report its current state. The check
			// and the push hold the observer's lock, so two requests can't both start.
			synchronized (observer) {
				if (observer.isExist(callBackString)) {
					callBack(observer.getResponseInfor(callBackString));
					return;
				} else {
					observer.push(callBackString, responseInfor);
				}
			}

			CommonRestClient commonRestClient = new CommonRestClient(null);

			// These callbacks update the very object pushed into the observer, so a duplicate
			// request sees the live sizes and state.
			CommonRestClient.IDownloadUploadFileCallBack callBack = new CommonRestClient.IDownloadUploadFileCallBack() {

				@Override
				public void start() {
					responseInfor.setTotalSize(0);
					responseInfor.setCurentSize(0);
					responseInfor.setTypeResponse(TypeResponse.START);
					callBack(responseInfor);

				}

				@Override
				public void onProcess(long totalSize, long currentSize) {

					// Example: totalSize 1000 and currentSize 250 go out as RUNNING with those
					// sizes.
					responseInfor.setTotalSize(totalSize);
					responseInfor.setCurentSize(currentSize);

					responseInfor.setTypeResponse(TypeResponse.RUNNING);
					callBack(responseInfor);
				}

				@Override
				public void error(int code) {

					responseInfor.setCurentSize(0);
					responseInfor.setTypeResponse(TypeResponse.FAIL);
					callBack(responseInfor);
					// Removing the entry after the broadcast lets a later request start the
					// download again; the error code is not stored.
					observer.remove(callBackString);
				}

				@Override
				public void sucess() {

					responseInfor.setTypeResponse(TypeResponse.END);
					callBack(responseInfor);
					observer.remove(callBackString);
				}
			};
			commonRestClient.exeDownloadFile(requestInfo, callBack);
		}

	}

	/**
	 * Handed out by onBind; the observer casts to it to reach the service instance.
	 */
	public class CommonV2RestClientServiceBinder extends Binder {
		CommonV2RestClientService getService() {
			// Return this instance so clients can call public methods
			return CommonV2RestClientService.this;
		}
	}

	private final IBinder mBinder = new CommonV2RestClientServiceBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
