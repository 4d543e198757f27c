/*
 * Stand-in for the smart camera's web server, which is a device and is not rebuilt here. It
 * answers a request of any method for /<module> with the bytes of the file <folder>/<module>, 404
 * where there is no such file, and 401 where credentials are set and the request's differ. It
 * listens on 127.0.0.1 alone and prints each request's method, path and body.
 *
 * java stubs/camera/CameraStandIn.java <port> <folder> [<user> <password>]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

public class CameraStandIn {

	/**
	 * Starts the stand-in; it runs until the process is stopped.
	 * 
	 * @param aArgs port, folder of answers, and optionally user and password
	 */
	public static void main(String[] aArgs) throws IOException {
		if (aArgs.length != 2 && aArgs.length != 4) {
			System.err.println("usage: CameraStandIn <port> <folder> [<user> <password>]");
			System.exit(2);
		}
		File folder = new File(aArgs[1]);
		String authorization = aArgs.length == 4 ? "Basic " + Base64.getEncoder().encodeToString(
				(aArgs[2] + ":" + aArgs[3]).getBytes(StandardCharsets.UTF_8)) : null;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(aArgs[0])), 0);
		server.createContext("/", aExchange -> {
			String path = aExchange.getRequestURI().getPath();
			String body = new String(aExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println(aExchange.getRequestMethod() + " " + path + " " + body);
			File answer = new File(folder, path.substring(1));
			if (authorization != null && !authorization.equals(aExchange.getRequestHeaders().getFirst("Authorization"))) {
				send(aExchange, 401, "Wrong user or password".getBytes(StandardCharsets.UTF_8));
			} else if (!answer.isFile()) {
				send(aExchange, 404, ("No module " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(aExchange, 200, Files.readAllBytes(answer.toPath()));
			}
		});
		server.start();
		System.out.println("Camera stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + folder);
	}

	static void send(HttpExchange aExchange, int aStatus, byte[] aAnswer) throws IOException {
		aExchange.sendResponseHeaders(aStatus, aAnswer.length);
		try (OutputStream out = aExchange.getResponseBody()) {
			out.write(aAnswer);
		}
	}
}
