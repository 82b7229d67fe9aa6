/*
 * Runs one request against a URL given in system properties, through the same Recorder path the
 * tests use, and prints each state. For a download it prints current and total bytes; otherwise it
 * prints the code and message. Without -Durl it prints usage and returns, so an ordinary test run
 * passes.
 */
package com.ralrivo.core.service.v2;

import com.gartevo.library.service.CommonRestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tries the library against a URL, as an app would; run only on request:
 * mvn -B -q test -Dtest=Example -Durl=URL [-Dmethod=POST] [-Dparams=a=1,b=2] [-Dfile=PATH]
 * (-Dfile makes it a DOWNLOAD_FILE request written to that file).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		String url = System.getProperty("url");
		if (url == null) {
			System.out.println("Usage: mvn -B -q test -Dtest=Example -Durl=URL [-Dmethod=POST] [-Dparams=a=1,b=2] [-Dfile=PATH]");
			return;
		}
		String file = System.getProperty("file");
		RequestInfo requestInfo = new RequestInfo();
		requestInfo.setUrl(url);
		requestInfo.setActionForCallBack("com.ralrivo.core.example");
		// valueOf accepts only the exact names GET and POST and throws on anything else.
		requestInfo.setMethod(CommonRestClient.RequestMethod.valueOf(System.getProperty("method", "GET")));
		requestInfo.setTypeServer(file == null ? TypeServer.GET_CONTENT_STRING : TypeServer.DOWNLOAD_FILE);
		requestInfo.setFilePath(file);
		// Splits on commas and then at each first "=", so a=1=2 gives a with value 1=2. Entries
		// without "=" are skipped, and an empty property adds nothing.
		for (String param : System.getProperty("params", "").split(",")) {
			if (param.contains("="))
				requestInfo.addParam(param.substring(0, param.indexOf('=')), param.substring(param.indexOf('=') + 1));
		}
		// The anonymous subclass prints instead of recording, so states and requestInfo stay
		// empty.
		new Recorder() {
			@Override
			public void callback(ResponseInfor responseInfor, RequestInfo requestInfo) {
				System.out.println(responseInfor.getTypeResponse() + " " + (file != null
						? responseInfor.getCurentSize() + " of " + responseInfor.getTotalSize() + " bytes"
						: responseInfor.getReposeCode() + " " + responseInfor.getMessage()));
			}
		}.call(requestInfo);
	}
}
