/*
 * Sends form-style requests to a CGI path appended to a base URL and returns the reply as text or
 * as a name/value map. GET requests put URL-encoded parameters on the query string and read the
 * reply body. POST requests write the parameters as the body and check only the status. The send
 * methods are synchronized because processGetData and processPostData share the conn field for one
 * request at a time. Failures surface as SmartCameraInternalException carrying the server's error
 * text or the I/O message.
 */
package syvifen.metrics.utils;

import syvifen.exception.SmartCameraInternalException;

import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class HttpConnection {

	/**
	 * Default in milliseconds (10 seconds), used as both the connect and the read timeout unless
	 * the int constructor replaces it.
	 */
	static final int HTTP_CONNECT_READ_TIME_OUT = 10000;
	static final String BASIC_AUTHENTICATION = "Basic ";
	static final String CONTENT_LENGTH = "Content-Length";
	static final String CONTENT_TYPE = "content-type";
	static final String AUTHORIZATION = "Authorization";
	static final String POST = "POST";
	static final String GET = "GET";
	static final String TEXT_XML = "text/xml";
	/**
	 * Holds the connection of the request in progress; each process method resets it first and
	 * disconnects it in its finally block.
	 */
	HttpURLConnection conn = null;
	String iDocumentBase;
	String iGetReadDataStr = null;
	boolean iGetError = false;
	List iGetParamList = null;
	String iGetCgiModule;
	String iGetResponseErrorMessage;
	boolean iPostError = false;
	String iPostDataStr = null;
	String iPostCgiModule;
	String iPostResponseErrorMessage;
	/**
	 * A Basic Authorization header is added to a request only when both this and iPassword are
	 * non-null, as the three-argument constructor arranges.
	 */
	String iUserId = null;
	String iPassword = null;
	int iConnectionTimeout = HTTP_CONNECT_READ_TIME_OUT;

	public HttpConnection(String aDocumentBase) {
		iDocumentBase = aDocumentBase;
	}

	public HttpConnection(String aDocumentBase, String aUserId,
			String aPassword) {
		iDocumentBase = aDocumentBase;
		iUserId = aUserId;
		iPassword = aPassword;
	}

	public HttpConnection(String aDocumentBase, int aConnectionTimeout) {
		iDocumentBase = aDocumentBase;
		iConnectionTimeout = aConnectionTimeout;
	}

	/**
	 * Splits a "name=value&name=value" string into a map.
	 */
	private HashMap parseParametersFromRequest(String aRequest)
			throws IOException {
		HashMap params = new HashMap();

		// StringTokenizer drops empty tokens, so "a=1&&b&c=2" gives {a=1, b="", c=2}. Values are
		// not URL-decoded, a repeated name keeps its last value, and "a=b=c" stores only "b".
		StringTokenizer st = new StringTokenizer(aRequest, "&");
		while (st.hasMoreTokens()) {
			String aPair = st.nextToken();

			StringTokenizer nst = new StringTokenizer(aPair, "=");
			if (nst.hasMoreTokens()) {
				String aName = nst.nextToken();
				String aValue = null;
				if (nst.hasMoreTokens()) {
					aValue = nst.nextToken();
				} else {
					aValue = "";
				}

				params.put(aName, aValue);
			}
		}
		return params;
	}

	/**
	 * Builds a URL-encoded "name=value&name=value" string from the list.
	 */
	private String getParametersAsReqString(List aParamlist)
			throws SmartCameraInternalException {
		StringBuffer postData = new StringBuffer();
		try {
			Iterator iter = aParamlist.iterator();
			while (iter.hasNext()) {
				KeyValuePair nvPair = (KeyValuePair) iter.next();
				String name = nvPair.getKey();
				String value = nvPair.getValue();
				// Only the value is encoded and the name is used as given, so key "q" with value
				// "a b" becomes "q=a+b".
				postData.append(name + "=" + URLEncoder.encode(value, "UTF-8"));

				if (iter.hasNext()) {
					postData.append("&");
				}
			}
		} catch (UnsupportedEncodingException uee) {
			throw new SmartCameraInternalException(
					"Unsupported encoding Exception " + uee.getMessage());
		}
		return postData.toString();
	}

	public synchronized String sendGetReturnString(String aCgiModule,
			List aParamList) throws SmartCameraInternalException {
		String respData = processGetData(aCgiModule, aParamList);
		return respData;
	}

	public synchronized HashMap sendGetReturnMap(String aCgiModule,
			List aParamList) throws SmartCameraInternalException {
		String respData = processGetData(aCgiModule, aParamList);
		try {
			// The reply text is read as name=value pairs; an empty reply gives an empty map.
			return parseParametersFromRequest(respData);
		} catch (IOException e) {
			throw new SmartCameraInternalException(e.getMessage());
		}
	}

	public synchronized void sendPostAsList(String aCgiModule,
			List aParamList) throws SmartCameraInternalException {
		String requestBuffer = getParametersAsReqString(aParamList);
		processPostData(aCgiModule, requestBuffer);
	}

	public synchronized void sendPostAsString(String aCgiModule, List aParamList, String xmlData) throws SmartCameraInternalException {

		String requestBuffer = getParametersAsReqString(aParamList);
		// xmlData is appended without encoding, so with an empty parameter list the body starts
		// with "&".
		requestBuffer = requestBuffer + "&"+xmlData;
		processPostData(aCgiModule, requestBuffer);
	}

	void processPostData(String aCgiModule, String aRequestData)
			throws SmartCameraInternalException {
		InputStream inputStream = null;
		conn = null;
		PrintWriter out = null;
		try {
			URL url = new URL(iDocumentBase + aCgiModule);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty(CONTENT_TYPE, TEXT_XML);
			conn.setRequestMethod(POST);
			// The length is counted in the platform default charset, which is the charset the
			// OutputStreamWriter below also uses, so the header matches the bytes written.
			conn.setRequestProperty(CONTENT_LENGTH,
					Integer.toString(aRequestData.getBytes().length));

			conn.setConnectTimeout(iConnectionTimeout);
			conn.setReadTimeout(iConnectionTimeout);

			if ((iUserId != null) && (iPassword != null)) {
				String userid = iUserId + ":" + iPassword;
				// The encoder's line breaks are stripped so the header value stays on a single
				// line.
				String base64String = Base64.encode((userid.getBytes())).replaceAll("\n","");
				conn.setRequestProperty(AUTHORIZATION,
						(BASIC_AUTHENTICATION + base64String));
			}

			conn.setDoInput(true);
			conn.setDoOutput(true);
			out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream()));

			try {
				out.write(aRequestData);
				out.flush();
			} finally {
				// The body is closed before getResponseCode, which is the call that waits for the
				// server's reply.
				out.close();
			}

			// Only the status is checked on success; any success body is left unread. On failure
			// the error stream's text becomes the exception message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				inputStream = conn.getErrorStream();
				String responeMsg = readResponse(inputStream, conn
						.getContentLength());
				System.out
						.println("The HTTP response is not ok.  Message is:  "
								+ responeMsg);
				throw new SmartCameraInternalException(responeMsg);
			}
		} catch (ConnectException e) {
			e.printStackTrace();
			throw new SmartCameraInternalException(e.getMessage());
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			throw new SmartCameraInternalException(mue.getMessage());
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new SmartCameraInternalException(ioe.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Builds a URL-encoded parameter string; fails if it is longer than 255
	 * characters.
	 */
	public static String getBufferFromList(List aList)
			throws SmartCameraInternalException, UnsupportedEncodingException {
		StringBuffer postData = new StringBuffer();
		Iterator iter = aList.iterator();
		while (iter.hasNext()) {
			KeyValuePair nvPair = (KeyValuePair) iter.next();
			String name = nvPair.getKey();
			String value = nvPair.getValue();
			postData.append(name + "=" + URLEncoder.encode(value, "UTF-8"));

			if (iter.hasNext()) {
				postData.append("&");
			}
		}
		// The limit applies after encoding, so "a b" counts as the three characters of "a+b" and a
		// value "é" counts as the six characters of "%C3%A9".
		if (postData.length() > 255) {
			throw new SmartCameraInternalException(
					"Parameter list too long to be sent on URL");
		}
		return postData.toString();
	}

	String processGetData(String aCgiModule, List aParamList)
			throws SmartCameraInternalException {
		InputStream inputStream = null;
		String responseData = "";
		conn = null;
		try {
			// Built first so an over-long list fails before any connection is opened. The
			// parameters go on the URL: writing a body would turn the GET into a POST.
			String postData = getBufferFromList(aParamList);
			URL url = new URL(iDocumentBase + aCgiModule
					+ (postData.length() > 0 ? "?" + postData : ""));
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty(CONTENT_TYPE, TEXT_XML);
			conn.setRequestMethod(GET);
			conn.setRequestProperty(CONTENT_LENGTH,
					Integer.toString(postData.getBytes().length));

			if ((iUserId != null) && (iPassword != null)) {
				String userid = iUserId + ":" + iPassword;
				String base64String = Base64.encode((userid.getBytes())).replaceAll("\n","");
				conn.setRequestProperty(AUTHORIZATION,
						(BASIC_AUTHENTICATION + base64String));
			}

			conn.setConnectTimeout(iConnectionTimeout);
			conn.setReadTimeout(iConnectionTimeout);
			conn.setDoInput(true);

			// A non-200 status is read from the error stream and thrown. The exception is caught
			// below and rethrown with the same message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				inputStream = conn.getErrorStream();
				String responeMsg = readResponse(inputStream, conn
						.getContentLength());
				System.out
						.println("The HTTP response is not ok.  Message is:  "
								+ responeMsg);
				throw new SmartCameraInternalException(responeMsg);
			}

			// The body is read only after a 200 status, and its length comes from the reply's
			// Content-Length header.
			inputStream = conn.getInputStream();
			responseData = readResponse(inputStream, conn.getContentLength());

		} catch (ConnectException e) {
			e.printStackTrace();
			throw new SmartCameraInternalException(e.getMessage());
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			throw new SmartCameraInternalException(mue.getMessage());
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new SmartCameraInternalException(ioe.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new SmartCameraInternalException(ex.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Stays "" if the reply body was empty.
		return responseData;
	}

	/**
	 * Reads up to aContentLength bytes, or to the end of the stream when the length is unknown
	 * (-1), and decodes them as UTF-8.
	 */
	static String readResponse(InputStream aInputStream, int aContentLength)
			throws IOException {
		StringBuffer responseData = new StringBuffer();

		// A chunked reply, or one without Content-Length, has length -1 and is read to its end. A
		// length of 0, or no stream (an error status without a body), gives "".
		if (aContentLength < 0 && aInputStream != null) {
			// readAllBytes reads until the stream ends, so this branch depends on the server
			// closing the body.
			responseData.append(new String(aInputStream.readAllBytes(), "UTF-8"));
		} else if (aContentLength > 0) {
			// Example: with length 10, if the first read returns 4 and the second returns 6,
			// offset reaches 10 and the loop ends. If the second read returns -1 instead, only the
			// 4 bytes read are decoded.
			byte[] rawData = new byte[aContentLength];
			int offset = 0;
			int numBytes = 0;

			// read may return fewer bytes than asked, so the loop runs until the buffer is full or
			// the stream ends. On an early end only the bytes read are decoded.
			while (offset < aContentLength) {
				numBytes = aInputStream.read(rawData, offset, aContentLength
						- offset);
				if (numBytes < 0) {
					break;
				}
				offset += numBytes;
			}
			responseData.append(new String(rawData, 0, offset, "UTF-8"));
		}
		return responseData.toString();
	}

}
