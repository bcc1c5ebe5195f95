/*
 * Runs a JDK HTTP server on the loopback interface whose single root context handles every path.
 * It records each request as its URI, a space and its body.
 */
package com.welvirix.baseball;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stands for the feed and follow servers: answers every request with one status and body, and keeps what was asked. */
class LoopbackServer {

	/**
	 * Handler threads add to this list while the test thread reads it, hence a copy-on-write list.
	 */
	final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	LoopbackServer(final int status, final String body) throws IOException {
		// Port 0 lets the system pick a free port; url() reads the one actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Stops the server; its address then refuses connections. */
	void stop() {
		server.stop(0);
	}
}
