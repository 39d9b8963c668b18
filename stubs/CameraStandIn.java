// Stand-in for a network camera, for machines without one: serves the picture file named on the
// command line over HTTP on localhost, read afresh at every request, so whatever picture is there
// now is what the "camera" sees.
// Run: java stubs/CameraStandIn.java PICTURE [PORT]   (port 8090 by default)

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

public class CameraStandIn {

	public static void main(String[] args) throws Exception {
		Path picture = Path.of(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			try {
				body = Files.readAllBytes(picture);
			} catch (Exception ex) {
				body = new byte[0];
			}
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Camera stand-in serving " + picture + " on http://localhost:" + port + "/");
	}
}
