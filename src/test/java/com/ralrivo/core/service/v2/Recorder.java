/*
 * One Recorder serves one request. start registers it for the action and lets callServer queue the
 * start intent, which is taken from the shadow application and delivered to a
 * ParcellingRestClientService. call then waits until the receiver has unregistered. Tests
 * expecting a lasting RUNNING state use start and idleUntil instead.
 */
package com.ralrivo.core.service.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's and Android's part of a request under Robolectric: registers for the request's action,
 * records each state that it is called back with, hands the started intent to the service and runs
 * the main looper, where the worker thread's broadcasts arrive.
 */
class Recorder extends ResponseBroadcastReceiverCallBack {

	final Application app = RuntimeEnvironment.getApplication();
	final List<ResponseInfor> states = new ArrayList<ResponseInfor>();
	RequestInfo requestInfo;

	Recorder() {
		super(RuntimeEnvironment.getApplication());
	}

	@Override
	public void callback(ResponseInfor responseInfor, RequestInfo requestInfo) {
		states.add(responseInfor);
		// Keeps the RequestInfo from the latest callback, overwriting earlier ones.
		this.requestInfo = requestInfo;
	}

	List<TypeResponse> types() {
		List<TypeResponse> types = new ArrayList<TypeResponse>();
		for (ResponseInfor state : states)
			types.add(state.getTypeResponse());
		return types;
	}

	Recorder start(RequestInfo requestInfo) {
		app.registerReceiver(this, new IntentFilter(requestInfo.getActionForCallBack()));
		CommonV2RestClientService.callServer(app, requestInfo);
		// Takes the intent that callServer queued, because Robolectric does not run started
		// services by itself.
		Intent started = shadowOf(app).getNextStartedService();
		// Creates the service and delivers the intent once, with flags 0 and start id 1.
		Robolectric.buildService(ParcellingRestClientService.class, started).create().startCommand(0, 1);
		return this;
	}

	/** Runs the main looper until done, for ten seconds at most. */
	void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 1000 rounds of 10 ms sleep give the ten-second cap. The condition is checked before each
		// round, so one already true returns at once. A timeout does not throw; the caller's
		// assertions fail instead.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the request and idles until the receiver has unregistered on a final state. */
	Recorder call(RequestInfo requestInfo) throws InterruptedException {
		Intent action = new Intent(requestInfo.getActionForCallBack());
		// Ends once no receiver for the action remains; the receiver test expects that for every
		// state except START and RUNNING.
		start(requestInfo).idleUntil(() -> !shadowOf(app).hasReceiverForIntent(action));
		return this;
	}
}
