/*
 * Runs a WebcamInput panel against an HTTP server on localhost:8090 that serves a 2x1 png with one
 * dark grey and one light grey pixel. The first test takes a photo and checks that it came through
 * the black-and-white conversion. The second clicks Connect twice and checks that exactly one
 * capture thread of each kind stays alive. Both tests interrupt the webcam_ thread when done.
 */
package ralnonix;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Runs against a camera on localhost:8090, the URL that conf/webcam.conf names. */
public class WebcamInputTest {

	private static final int BLACK = Color.BLACK.getRGB();
	private static final int WHITE = Color.WHITE.getRGB();

	private HttpServer camera_;

	@Before
	public void startCamera() throws Exception {
		BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, new Color(30, 30, 30).getRGB());
		img.setRGB(1, 0, new Color(200, 200, 200).getRGB());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		// Port 8090 is fixed, so each test's server must be stopped before the next one binds it;
		// backlog 0 leaves the system default.
		camera_ = HttpServer.create(new InetSocketAddress("localhost", 8090), 0);
		camera_.createContext("/", exchange -> {
			// Every request gets the same bytes with their exact length, so repeated reads return
			// the same picture.
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				png.writeTo(out);
			}
		});
		camera_.start();
	}

	@After
	public void stopCamera() {
		// Delay 0 closes the server at once, without waiting for open exchanges.
		camera_.stop(0);
	}

	/**
	 * Counts the live threads of the given class among all the threads the JVM reports.
	 */
	private static int running(Class<?> type) {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			n += type.isInstance(t) && t.isAlive() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void photoShowsTheCameraPictureInBlackAndWhite() throws Exception {
		WebcamInput webcam = new WebcamInput(Owner.make());
		Owner.button(webcam, "Connect").doClick();
		Owner.button(webcam, "make a photo").doClick();
		((Thread) Owner.field(webcam, "webcam_")).interrupt();

		BufferedImage photo = (BufferedImage) ((ImageIcon) ((JLabel) Owner.field(webcam, "pic_lab_")).getIcon()).getImage();
		// Brightness 30 maps to black and 200 to white, which holds for any threshold from 30 to
		// 199.
		assertEquals(BLACK, photo.getRGB(0, 0));
		assertEquals(WHITE, photo.getRGB(1, 0));
	}

	@Test
	public void connectingAgainStopsTheEarlierCapture() throws Exception {
		WebcamInput webcam = new WebcamInput(Owner.make());
		JButton connect = Owner.button(webcam, "Connect");
		connect.doClick();
		connect.doClick();

		// The earlier threads may take a moment to end, so the counts are polled for up to five
		// seconds before the final asserts.
		long end = System.currentTimeMillis() + 5000;
		while ((running(WebcamThread.class) != 1 || running(WebcamReader.class) != 1) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals(1, running(WebcamThread.class));
		assertEquals(1, running(WebcamReader.class));
		((Thread) Owner.field(webcam, "webcam_")).interrupt();
	}
}
