/*
 * Stand-in for the maker's content server, which can't be reached here. It serves the files under
 * FOLDER at the request's path on 127.0.0.1:PORT, and answers 404 when a file is absent.
 *
 *     java stubs/ContentServer.java PORT FOLDER
 *
 * The app reaches it through Java's proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=PORT):
 * the request line then carries the server's full URL, and this server answers by its path.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ContentServer {

	private final HttpServer server;
	private final File folder;

	/** Starts serving FOLDER on the loopback PORT; port 0 takes a free one. */
	public ContentServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	private void serve(HttpExchange exchange) throws IOException {
		File file = new File(folder, exchange.getRequestURI().getPath());
		if (file.isFile()) {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ContentServer server = new ContentServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Serving " + args[1] + " on 127.0.0.1:" + server.getPort());
	}
}
