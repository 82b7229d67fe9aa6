/*
 * Drives the request service end to end against a local HTTP server on a free port. /echo returns
 * the method, raw query and body, and /file returns 20000 fixed bytes. Each test builds a
 * RequestInfo with a unique action and runs it through Recorder. It then checks the order of
 * states the receiver gets, the final message, the written file, the saved preferences, and
 * whether the shared observer still holds the action.
 */
package com.ralrivo.core.service.v2;

import static com.ralrivo.core.service.v2.TypeResponse.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.gartevo.library.service.CommonRestClient;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonV2RestClientServiceTest {

	/**
	 * Filled from Random seeded with 1 before each test, so its contents are the same in every
	 * run.
	 */
	private static final byte[] FILE = new byte[20000];
	/**
	 * Static, so action names stay unique across tests, and a broadcast for an earlier request
	 * never matches a later receiver or an observer entry.
	 */
	private static int requests;
	private final CommonV2RestClientServiceObserver observer = CommonV2RestClientServiceObserver.getInStance();
	private HttpServer server;
	private String base;

	@Before
	public void serve() throws Exception {
		new Random(1).nextBytes(FILE);
		// Port 0 lets the system choose a free port, which base then reads back from the server
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			// getRawQuery is null when there is no query, so a POST echo starts with "POST null".
			// A GET with no body ends in a trailing space.
			byte[] echo = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body).getBytes(UTF_8);
			exchange.sendResponseHeaders(200, echo.length);
			exchange.getResponseBody().write(echo);
			exchange.close();
		});
		server.createContext("/file", exchange -> {
			exchange.sendResponseHeaders(200, FILE.length);
			exchange.getResponseBody().write(FILE);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static RequestInfo request(TypeServer type, String url) {
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.setTypeServer(type);
		requestInfo.setUrl(url);
		requestInfo.setActionForCallBack("test.request." + ++requests);
		return requestInfo;
	}

	@Test
	public void contentStringSendsParamsByGetAndPostAndFailsOnRefusedPort() throws Exception {
		RequestInfo get = request(TypeServer.GET_CONTENT_STRING, base + "/echo");
		get.addParam("a", "1");
		get.addParam("b", "x y");
		Recorder recorder = new Recorder().call(get);
		assertEquals(asList(START, END), recorder.types());
		assertEquals(200, recorder.states.get(1).getReposeCode());
		// The plus shows the form encoding of the space, and the trailing space is the empty GET
		// body.
		assertEquals("GET a=1&b=x+y ", recorder.states.get(1).getMessage());
		// The RequestInfo handed to the callback still holds the unencoded "x y", so params
		// survive the parcelling round trip.
		assertEquals("x y", recorder.requestInfo.getParam("b"));

		RequestInfo post = request(TypeServer.GET_CONTENT_STRING, base + "/echo");
		post.setMethod(CommonRestClient.RequestMethod.POST);
		post.addParam("a", "1");
		post.addParam("b", "2");
		assertEquals("POST null a=1&b=2", new Recorder().call(post).states.get(1).getMessage());

		// Opening and then closing a socket leaves a port with nothing listening, so the
		// connection is refused and the test expects START then FAIL.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		RequestInfo refused = request(TypeServer.GET_CONTENT_STRING, "http://127.0.0.1:" + socket.getLocalPort() + "/");
		assertEquals(asList(START, FAIL), new Recorder().call(refused).types());
	}

	@Test
	public void downloadWritesFileReportsProgressAndSavesState() throws Exception {
		File file = File.createTempFile("download", ".bin");
		RequestInfo download = request(TypeServer.DOWNLOAD_FILE, base + "/file");
		download.setFilePath(file.getPath());
		String action = download.getActionForCallBack();
		Recorder recorder = new Recorder().call(download);
		// The test treats the observer dropping the action as the end of the download.
		recorder.idleUntil(() -> !observer.isExist(action));
		List<ResponseInfor> states = recorder.states;
		assertEquals(START, states.get(0).getTypeResponse());
		assertEquals(END, states.get(states.size() - 1).getTypeResponse());
		long current = 0;
		// Every state between the first and the last must be RUNNING, with total 20000 and a
		// strictly rising current size; the last current size must equal 20000.
		for (ResponseInfor running : states.subList(1, states.size() - 1)) {
			assertEquals(RUNNING, running.getTypeResponse());
			assertEquals(FILE.length, running.getTotalSize());
			assertTrue(running.getCurentSize() > current);
			current = running.getCurentSize();
		}
		assertEquals(FILE.length, current);
		assertArrayEquals(FILE, Files.readAllBytes(file.toPath()));
		SharedPreferences saved = recorder.app.getSharedPreferences(ResponseFileDownloadInfo.PREFERENCES, 0);
		assertEquals("END", saved.getString(action + ".type", null));
		assertEquals(FILE.length, saved.getLong(action + ".totalSize", 0));
		assertFalse(observer.isExist(action));

		// The server has no /missing context and answers 404, so the test expects START, FAIL and
		// the observer entry removed.
		RequestInfo missing = request(TypeServer.DOWNLOAD_FILE, base + "/missing");
		missing.setFilePath(file.getPath());
		Recorder failed = new Recorder().call(missing);
		failed.idleUntil(() -> !observer.isExist(missing.getActionForCallBack()));
		assertEquals(asList(START, FAIL), failed.types());
		assertFalse(observer.isExist(missing.getActionForCallBack()));
	}

	@Test
	public void otherTypesAnswerOnce() throws Exception {
		List<TypeResponse> answers = new ArrayList<TypeResponse>();
		for (TypeServer type : asList(TypeServer.NONE, TypeServer.GET_LIST_DOWNLOADDING, TypeServer.SEND_FILE)) {
			// A null URL is passed because the test expects these types to answer without
			// connecting.
			RequestInfo requestInfo = request(type, null);
			Recorder recorder = new Recorder().call(requestInfo);
			// The shadow's broadcast list keeps every intent sent so far, so intents are filtered
			// by this request's action.
			for (Intent sent : shadowOf(recorder.app).getBroadcastIntents()) {
				if (sent.getAction().equals(requestInfo.getActionForCallBack()))
					answers.add(((ResponseInfor) sent.getParcelableExtra("ResponseInfor")).getTypeResponse());
			}
		}
		// Each type must answer exactly once: NONE with NONE, GET_LIST_DOWNLOADDING with
		// LISTDOWNDING, and SEND_FILE with FAIL.
		assertEquals(asList(NONE, LISTDOWNDING, FAIL), answers);
	}

	@Test
	public void receiverCallsBackAndUnregistersByState() {
		for (TypeResponse type : TypeResponse.values()) {
			Recorder recorder = new Recorder();
			Intent intent = new Intent("test.rules." + type);
			recorder.app.registerReceiver(recorder, new IntentFilter(intent.getAction()));
			ResponseInfor responseInfor = new ResponseInfor();
			responseInfor.setTypeResponse(type);
			intent.putExtra("ResponseInfor", responseInfor);
			// Calls onReceive directly, so each state can be checked without the service.
			recorder.onReceive(recorder.app, intent);
			// Every state except NONE and LISTDOWNDING reaches callback, and the receiver stays
			// registered only for START and RUNNING.
			assertEquals(type.name(), type == NONE || type == LISTDOWNDING ? 0 : 1, recorder.states.size());
			assertEquals(type.name(), type == START || type == RUNNING, shadowOf(recorder.app).hasReceiverForIntent(intent));
		}
	}

	@Test
	public void downloadForHeldActionAnswersHeldStateAndStartsNone() throws Exception {
		RequestInfo download = request(TypeServer.DOWNLOAD_FILE, base + "/file");
		ResponseInfor held = new ResponseInfor();
		held.setTypeResponse(RUNNING);
		held.setTotalSize(10);
		held.setCurentSize(4);
		// With a RUNNING state held under the action beforehand, the test expects the service to
		// answer with that state and start no download.
		observer.push(download.getActionForCallBack(), held);
		Recorder recorder = new Recorder().start(download);
		// Uses start rather than call, because RUNNING keeps the receiver registered and call
		// would wait the full ten seconds.
		recorder.idleUntil(() -> !recorder.states.isEmpty());
		assertEquals(asList(RUNNING), recorder.types());
		assertEquals(4, recorder.states.get(0).getCurentSize());
		assertEquals(10, recorder.states.get(0).getTotalSize());
		// Removes the held state so the shared observer does not carry it into other tests.
		observer.remove(download.getActionForCallBack());
	}
}
