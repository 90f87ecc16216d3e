package com.quarivo.theia.sdk.server;

import com.quarivo.theia.sdk.engine.render.views.IzpViewLogic;
import com.quarivo.theia.sdk.engine.render.views.VideoViewActivityLogic;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Stand-in for the SDK's ad server (an ad service, not rebuilt), on 127.0.0.1 at a free port. It
 * serves the version config and the engine jar that it packs from the engine stand-ins' class
 * files; the config's md5 is computed from that jar.
 */
public class AdServer implements HttpHandler {

	private static final Class[] ENGINE = { IzpViewLogic.class, VideoViewActivityLogic.class };

	// the md5 that the config publishes
	public String md5;
	public final AtomicInteger jarDownloads = new AtomicInteger();
	// while set, config requests wait until it counts down
	public volatile CountDownLatch configHold;
	private final byte[] jar;
	private final HttpServer server;

	public AdServer() throws Exception {
		this.jar = packEngine();
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(this.jar)) {
			hex.append(String.format("%02X", b));
		}
		this.md5 = hex.toString();
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		this.server.createContext("/", this);
		this.server.start();
	}

	public String getConfigUrl() {
		return "http://127.0.0.1:" + this.server.getAddress().getPort() + "/config.xml";
	}

	public void stop() {
		this.server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/config.xml")) {
			CountDownLatch hold = this.configHold;
			try {
				if (null != hold) {
					hold.await();
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ad>"
					+ "<err_code>0</err_code><err_des>ok</err_des>"
					+ "<url>" + getConfigUrl().replace("config.xml", "IzpViewServer.jar") + "</url>"
					+ "<md5>" + this.md5 + "</md5>"
					+ "<version>2.1.5</version><version_code>215</version_code><net2g3g>1</net2g3g>"
					+ "</ad>\n").getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/IzpViewServer.jar")) {
			this.jarDownloads.incrementAndGet();
			exchange.getResponseHeaders().set("Content-Type", "application/java-archive");
			body = this.jar;
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] packEngine() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream jarOut = new JarOutputStream(bytes);
		for (Class type : ENGINE) {
			String name = type.getName().replace('.', '/') + ".class";
			InputStream in = type.getClassLoader().getResourceAsStream(name);
			jarOut.putNextEntry(new JarEntry(name));
			jarOut.write(in.readAllBytes());
			in.close();
			jarOut.closeEntry();
		}
		jarOut.close();
		return bytes.toByteArray();
	}
}
