/*
 * Checks the static picture helpers of RalnoNix and the length limit of DocLength on small
 * hand-made inputs whose expected results can be read off directly.
 */
package ralnonix;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class RalnoNixTest {

	private static final int WHITE = Color.WHITE.getRGB();
	private static final int BLACK = Color.BLACK.getRGB();

	@Test
	public void convertToBwFollowsTheSlider() {
		int[] grey = { 0, 50, 150, 255 };
		BufferedImage img = new BufferedImage(4, 1, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 4; x++) {
			img.setRGB(x, 0, new Color(grey[x], grey[x], grey[x]).getRGB());
		}

		// Brightness is compared with a strict >, so threshold -1 turns even brightness 0 white
		// and 255 turns even brightness 255 black.
		BufferedImage allWhite = RalnoNix.convertToBw(img, -1);
		BufferedImage allBlack = RalnoNix.convertToBw(img, 255);
		BufferedImage middle = RalnoNix.convertToBw(img, 100);

		for (int x = 0; x < 4; x++) {
			assertEquals(WHITE, allWhite.getRGB(x, 0));
			assertEquals(BLACK, allBlack.getRGB(x, 0));
			// With threshold 100 the greys 0 and 50 become black, and 150 and 255 become white.
			assertEquals(grey[x] > 100 ? WHITE : BLACK, middle.getRGB(x, 0));
			// The source picture must stay unchanged.
			assertEquals(new Color(grey[x], grey[x], grey[x]).getRGB(), img.getRGB(x, 0));
		}
	}

	@Test
	public void makeImgTransparentClearsOnlyThatColour() {
		BufferedImage img = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, WHITE);
		img.setRGB(1, 0, BLACK);

		// 0xFFFFFFFF is opaque white, the same value that getRGB reports for the white
		// TYPE_INT_RGB pixel, so that pixel matches.
		Image clear = RalnoNix.makeImgTransparent(img, new Color(0xFFFFFFFF));

		BufferedImage drawn = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		drawn.createGraphics().drawImage(clear, 0, 0, null);
		// The cleared pixel has alpha 0, and the black one comes through unchanged.
		assertEquals(0, drawn.getRGB(0, 0) >>> 24);
		assertEquals(BLACK, drawn.getRGB(1, 0));
	}

	@Test
	public void docLengthRefusesAnInsertPastTheLimit() throws Exception {
		DocLength doc = new DocLength(10);
		doc.insertString(0, "XXSecretXX", null);

		// The document is full at 10 characters, so even a one-character insert is refused.
		doc.insertString(5, "Y", null);
		assertEquals("XXSecretXX", doc.getText(0, doc.getLength()));

		doc.remove(0, 2);
		// After removing 2 characters, 8 are left, and 8 + 3 = 11 passes the limit, so the whole
		// insert is refused rather than cut to two characters.
		doc.insertString(0, "abc", null);
		assertEquals("SecretXX", doc.getText(0, doc.getLength()));
	}
}
