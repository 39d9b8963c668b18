package ralnonix;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Reads the picture of the camera whose URL the conf file gives under the key webcamUrl, again
 * and again, and keeps the newest one.
 */
public class WebcamReader extends Thread {

	private URL url_;
	/**
	 * The field is volatile so that the newest picture stored by the reader thread is seen by the
	 * caller's thread.
	 */
	private volatile BufferedImage image_;

	/** Reads the conf file and the first picture; throws with a message when either fails. */
	public WebcamReader(String conf) throws Exception {
		Properties properties = new Properties();
		try (FileInputStream fis = new FileInputStream(conf)) {
			properties.load(fis);
		}
		String url = properties.getProperty("webcamUrl");
		if (url == null) {
			throw new Exception("No webcamUrl in " + conf);
		}
		url_ = new URL(url);
		try {
			// An IOException and a null from ImageIO (no reader for the data) both lead to the
			// same message.
			image_ = ImageIO.read(url_);
		} catch (IOException ex) {
		}
		if (image_ == null) {
			throw new Exception("No picture from " + url);
		}
	}

	public BufferedImage getBufferedImage() {
		return image_;
	}

	/** A failed read keeps the last picture. */
	public void run() {
		while (true) {
			try {
				// The thread sleeps first, so the constructor's picture stands for the first 100
				// ms. An interrupt during a read ends the thread at the next sleep.
				sleep(100);
				BufferedImage img = ImageIO.read(url_);
				if (img != null) {
					image_ = img;
				}
			} catch (InterruptedException ex) {
				return;
			} catch (Exception ex) {
			}
		}
	}
}
