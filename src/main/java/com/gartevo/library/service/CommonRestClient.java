/*
 * Sends one HTTP request and keeps its status and body, or streams a GET into a file while
 * reporting progress. Parameters gather in insertion order through addParam. execute then encodes
 * them once into a query string, which goes either into the URL or into the POST body.
 * responseCode and response hold the last answer and mean something only after execute returns.
 * Both paths share copy, which drains a stream in chunks and closes the input.
 */
package com.gartevo.library.service;

import com.ralrivo.core.service.v2.RequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HTTP client of the REST service: a request with form parameters, and a file download that reports
 * its progress.
 */
public class CommonRestClient {

	public enum RequestMethod {
		GET, POST
	}

	public interface IDownloadUploadFileCallBack {
		void start();

		void onProcess(long totalSize, long currentSize);

		void error(int code);

		void sucess();
	}

	private String url;
	/**
	 * A LinkedHashMap keeps insertion order, so a added before b encodes as a=1&b=2; adding a name
	 * again replaces its value but keeps its first position.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();
	private int responseCode;
	private String response;

	public CommonRestClient(String url) {
		this.url = url;
	}

	public void addParam(String name, String value) {
		params.put(name, value);
	}

	public int getResponseCode() {
		return responseCode;
	}

	public String getResponse() {
		return response;
	}

	/**
	 * GET sends the params in the query string, POST in a form-encoded body. Throws when no answer
	 * can be had; any HTTP answer, an error too, is kept.
	 */
	public void execute(RequestMethod method) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Each name and value is URL-encoded as UTF-8, so a space becomes a plus: b="x y"
			// gives b=x+y. "&" is written only between pairs, never before the first.
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		String target = url;
		// A URL that already holds "?" gets the query after "&": for example, /echo?k=v with a=1
		// gives /echo?k=v&a=1. With no params the URL is left unchanged.
		if (method == RequestMethod.GET && query.length() > 0)
			target += (url.contains("?") ? "&" : "?") + query;
		HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
		if (method == RequestMethod.POST) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		}
		// getResponseCode sends the request and waits for the status, so a POST body must already
		// be written and closed by this point.
		responseCode = connection.getResponseCode();
		// For codes 400 and above the body comes from the error stream, because getInputStream
		// would throw there. The error stream can be null, and the response then stays an empty
		// string.
		InputStream in = responseCode >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream()
				: connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null)
			copy(in, body, -1, null);
		response = body.toString("UTF-8");
	}

	/**
	 * GETs the request's URL into its file path: start(), onProcess as bytes arrive, then sucess(),
	 * or error(code) with the HTTP code, -1 when there is none.
	 */
	public void exeDownloadFile(RequestInfo requestInfo, IDownloadUploadFileCallBack callBack) {
		callBack.start();
		// Stays -1 when opening the connection or reading the status throws, so error(-1) means no
		// HTTP answer arrived.
		int code = -1;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(requestInfo.getUrl()).openConnection();
			code = connection.getResponseCode();
			// Integer division maps every code from 200 to 299 to 2. Any other code, such as 404,
			// is reported as error(404) before the file is created.
			if (code / 100 != 2) {
				callBack.error(code);
				return;
			}
			OutputStream out = new FileOutputStream(requestInfo.getFilePath());
			try {
				// getContentLengthLong returns -1 when the server sends no length, and onProcess
				// then receives -1 as the total.
				copy(connection.getInputStream(), out, connection.getContentLengthLong(), callBack);
			} finally {
				// The file is closed even when copy fails. A failure after the status arrived is
				// reported with that status, for example error(200).
				out.close();
			}
		} catch (IOException e) {
			callBack.error(code);
			return;
		}
		callBack.sucess();
	}

	/**
	 * Writes each chunk that is read, up to 8192 bytes at a time, adds it to the running count and
	 * reports (totalSize, currentSize) after every write. A null callBack skips reporting. Only
	 * the input is closed here; the caller closes out.
	 */
	private static void copy(InputStream in, OutputStream out, long totalSize, IDownloadUploadFileCallBack callBack)
			throws IOException {
		byte[] buffer = new byte[8192];
		long currentSize = 0;
		try {
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				currentSize += n;
				if (callBack != null)
					callBack.onProcess(totalSize, currentSize);
			}
		} finally {
			in.close();
		}
	}
}
