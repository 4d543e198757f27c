/*
 * Tests HttpConnection against an in-process HttpServer whose handler logs each request and
 * answers with the status and body the test has set. Each test sets iStatus, iAnswer or iChunked
 * before calling the connection and then compares iRequests with the exact request line,
 * Authorization header and body expected. The tests cover URL encoding of GET parameters, Basic
 * credentials, key=value map replies, POST bodies, and failures surfacing as
 * SmartCameraInternalException.
 */
package syvifen.metrics.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import syvifen.exception.SmartCameraInternalException;

public class HttpConnectionTest {

	HttpServer iServer;
	String iBase;
	/**
	 * The handler runs on the server's threads, so the log is a synchronized list.
	 */
	List<String> iRequests = Collections.synchronizedList(new ArrayList<String>());
	int iStatus = 200;
	String iAnswer = "";
	boolean iChunked = false;

	/**
	 * Records each request as "METHOD /path?query Authorization-header body" and answers iStatus
	 * with iAnswer, chunked where iChunked is set.
	 */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; iBase is built from the port actually bound.
		iServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		iServer.createContext("/", aExchange -> {
			String body = new String(aExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			iRequests.add(aExchange.getRequestMethod() + " " + aExchange.getRequestURI() + " "
					+ aExchange.getRequestHeaders().getFirst("Authorization") + " " + body);
			byte[] answer = iAnswer.getBytes(StandardCharsets.UTF_8);
			// A length of 0 makes HttpServer send a chunked reply with no Content-Length.
			// Otherwise the exact byte count is sent.
			aExchange.sendResponseHeaders(iStatus, iChunked ? 0 : answer.length);
			aExchange.getResponseBody().write(answer);
			aExchange.close();
		});
		iServer.start();
		iBase = "http://127.0.0.1:" + iServer.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		iServer.stop(0);
	}

	/**
	 * Arguments alternate key, value. An odd count throws an ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	static List<KeyValuePair> params(String... aKeysAndValues) {
		List<KeyValuePair> list = new ArrayList<KeyValuePair>();
		for (int i = 0; i < aKeysAndValues.length; i += 2) {
			list.add(new KeyValuePair(aKeysAndValues[i], aKeysAndValues[i + 1]));
		}
		return list;
	}

	@Test
	public void getsSendCredentialsAndEncodedParameters() throws Exception {
		HttpConnection connection = new HttpConnection(iBase, "admin", "s3cret");
		String basic = "Basic " + Base64.getEncoder().encodeToString("admin:s3cret".getBytes());

		iAnswer = "<Metrics/>";
		assertEquals("<Metrics/>", connection.sendGetReturnString("metrics", params("day", "2026-03-05", "q", "a b&c")));
		// Parameters go on the URL form-encoded: a space becomes + and & becomes %26. The header
		// carries Basic credentials, and the body is empty, so the logged line ends with a space.
		assertEquals("GET /metrics?day=2026-03-05&q=a+b%26c " + basic + " ", iRequests.get(0));

		// The reply splits on & and then on =, and a key with no = maps to an empty string.
		iAnswer = "name=Front Door&ip=10.1.2.3&empty";
		HashMap map = connection.sendGetReturnMap("config", params());
		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("name", "Front Door");
		expected.put("ip", "10.1.2.3");
		expected.put("empty", "");
		assertEquals(expected, map);
		// With no parameters the URL has no question mark.
		assertEquals("GET /config " + basic + " ", iRequests.get(1));

		// a chunked reply has no Content-Length and is read to its end
		iChunked = true;
		iAnswer = "<Diags/>";
		assertEquals("<Diags/>", connection.sendGetReturnString("diags", params()));
	}

	@Test
	public void postsSendTheirBody() throws Exception {
		// No credentials are given, so no Authorization header is sent and the log shows null.
		HttpConnection connection = new HttpConnection(iBase);
		connection.sendPostAsList("set", params("mode", "on/off"));
		connection.sendPostAsString("xml", params("id", "7"), "<Config/>");
		// sendPostAsList form-encodes the pairs as the body, so / becomes %2F. sendPostAsString
		// sends the encoded pairs, then &, then the raw string unencoded.
		assertEquals(Arrays.asList("POST /set null mode=on%2Foff", "POST /xml null id=7&<Config/>"), iRequests);
	}

	@Test
	public void failuresRaiseSmartCameraInternalException() throws Exception {
		HttpConnection connection = new HttpConnection(iBase);
		// On a 401 the reply body becomes the exception's message, for reads and posts alike.
		iStatus = 401;
		iAnswer = "Wrong user or password";
		try {
			connection.sendGetReturnString("metrics", params());
			fail("401 accepted on a read");
		} catch (SmartCameraInternalException e) {
			assertEquals("Wrong user or password", e.getMessage());
		}
		try {
			connection.sendPostAsList("set", params());
			fail("401 accepted on a post");
		} catch (SmartCameraInternalException e) {
			assertEquals("Wrong user or password", e.getMessage());
		}
		iRequests.clear();

		// A 250-character value makes the URL parameter list too long, so it is refused before any
		// request is sent.
		char[] longValue = new char[250];
		Arrays.fill(longValue, 'x');
		try {
			connection.sendGetReturnString("metrics", params("value", new String(longValue)));
			fail("over-long parameter list sent");
		} catch (SmartCameraInternalException e) {
			assertEquals("Parameter list too long to be sent on URL", e.getMessage());
		}
		assertTrue(iRequests.isEmpty());

		// Binding and then closing a socket gives a port with nothing listening, so the connection
		// attempt is refused. That must also surface as SmartCameraInternalException.
		ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		int closedPort = socket.getLocalPort();
		socket.close();
		try {
			new HttpConnection("http://127.0.0.1:" + closedPort + "/").sendGetReturnString("metrics", params());
			fail("closed port answered");
		} catch (SmartCameraInternalException expected) {
		}
	}
}
