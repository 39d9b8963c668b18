/*
 * Checks WebcamReader with a file: URL in place of a camera. The constructor must read the picture
 * named by webcamUrl, and the started thread must pick up a picture replaced on disk. A conf
 * without the key, or with a file that is no picture, must fail with a message naming the cause.
 */
package ralnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebcamReaderTest {

	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	private String conf(String text) throws Exception {
		File conf = tmp_.newFile();
		Files.writeString(conf.toPath(), text);
		return conf.getPath();
	}

	private static BufferedImage filled(Color color) {
		BufferedImage img = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 4; x++) {
			for (int y = 0; y < 3; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		return img;
	}

	@Test
	public void readsTheConfiguredCameraAndFollowsIt() throws Exception {
		File picture = tmp_.newFile("camera.png");
		ImageIO.write(filled(Color.RED), "png", picture);

		WebcamReader reader = new WebcamReader(conf("webcamUrl=" + picture.toURI()));
		assertEquals(Color.RED.getRGB(), reader.getBufferedImage().getRGB(0, 0));

		reader.start();
		File next = tmp_.newFile("next.png");
		ImageIO.write(filled(Color.BLUE), "png", next);
		// The new picture is written beside the old one and moved over it in one step, rather than
		// written into the file the reader keeps opening.
		Files.move(next.toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		long end = System.currentTimeMillis() + 5000;
		// The reader reads again every 100 ms, and this loop waits up to five seconds for blue to
		// appear.
		while (reader.getBufferedImage().getRGB(0, 0) != Color.BLUE.getRGB() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		reader.interrupt();
		assertEquals(Color.BLUE.getRGB(), reader.getBufferedImage().getRGB(0, 0));
	}

	@Test
	public void constructorSaysWhatIsWrong() throws Exception {
		try {
			// The conf loads but has no webcamUrl key, so the message must name the key.
			new WebcamReader(conf("messagePrinting=Krypto-Tool"));
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains("webcamUrl"));
		}
		// An empty file is no picture: whether ImageIO.read throws or returns null for it, the
		// picture stays null, and the message must contain the URL.
		String empty = tmp_.newFile("empty.png").toURI().toString();
		try {
			new WebcamReader(conf("webcamUrl=" + empty));
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage(), ex.getMessage().contains(empty));
		}
	}
}
