/*
 * Checks the results of Encryption by laying its shares on each other in software. stacked counts,
 * for one source pixel, how many subpixels of its 2x2 block are black in the union of the given
 * shares. The picture tests first halve the 40x40 test pictures with RalnoNix.transformImage, so
 * each of the 20x20 source pixels maps to one 2x2 block of the 40x40 shares. The counts are then
 * compared with the full-size pictures, sampled at (2x, 2y).
 */
package ralnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class EncryptionTest {

	private static final int BLACK = Color.BLACK.getRGB();

	/** A white picture, black in the given rectangle. */
	static BufferedImage picture(int w, int h, int x, int y, int bw, int bh) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.BLACK);
		g.fillRect(x, y, bw, bh);
		return img;
	}

	/** How many of the 2x2 subpixels of source pixel (x, y) are black when the shares lie on each other. */
	private static int stacked(int x, int y, BufferedImage... shares) {
		int black = 0;
		for (int s = 0; s < 4; s++) {
			for (BufferedImage share : shares) {
				// Subpixel s runs from 0 to 3 over the block row by row, so s = 3 gives offset (1,
				// 1); the break counts a subpixel only once, however many shares are black there.
				if (share.getRGB(2 * x + s % 2, 2 * y + s / 2) == BLACK) {
					black++;
					break;
				}
			}
		}
		return black;
	}

	@Test
	public void secretPictureShowsWhereTheSharesLieOnEachOther() {
		BufferedImage[] covers = { picture(40, 40, 0, 0, 20, 40), picture(40, 40, 0, 0, 40, 20) };
		BufferedImage secret = picture(40, 40, 10, 10, 20, 20);

		// Both covers and the secret go in at 20x20, and the asserts below expect shares of twice
		// that size.
		BufferedImage[] shares = Encryption.hideImage(RalnoNix.transformImages(covers, .5, .5),
				RalnoNix.transformImage(secret, .5, .5));

		assertEquals(40, shares[0].getWidth());
		assertEquals(40, shares[1].getHeight());
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 20; y++) {
				// A secret pixel is black exactly when all four subpixels of the stacked pair are
				// black; each share on its own shows its cover as 3 black subpixels for black and
				// 2 for white.
				assertEquals(secret.getRGB(2 * x, 2 * y) == BLACK, stacked(x, y, shares) == 4);
				for (int n = 0; n < 2; n++) {
					assertEquals(covers[n].getRGB(2 * x, 2 * y) == BLACK ? 3 : 2, stacked(x, y, shares[n]));
				}
			}
		}
	}

	@Test
	public void secretTextShowsInItsBandOnly() {
		BufferedImage white = picture(200, 60, 0, 0, 0, 0);

		BufferedImage[] shares = Encryption.hideImage(new BufferedImage[] { white, white }, "text");

		boolean black = false;
		for (int x = 0; x < 200; x++) {
			for (int y = 10; y < 40; y++) {
				// Somewhere in source rows 10 to 39 the text must leave at least one block that is
				// fully black when stacked.
				black |= stacked(x, y, shares) == 4;
			}
		}
		assertTrue(black);
		// The top-left 20x5 corner, outside that band, must have no fully black block.
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 5; y++) {
				assertTrue(stacked(x, y, shares) < 4);
			}
		}
	}

	@Test
	public void splitSlidesForEveryChoiceAndAnyTwoReveal() {
		BufferedImage img = picture(40, 40, 0, 0, 20, 40);
		int[][] choices = { { 2, 2 }, { 3, 2 }, { 3, 3 }, { 4, 2 }, { 4, 3 }, { 4, 4 } };
		for (int[] nk : choices) {
			BufferedImage[] shares = Encryption.splitImage(RalnoNix.transformImage(img, .5, .5), nk[0], nk[1], 0);

			assertEquals(nk[0], shares.length);
			for (BufferedImage share : shares) {
				assertEquals(40, share.getWidth());
				assertEquals(40, share.getHeight());
			}
			// Only choices with k = 2 are checked pair by pair; the count and size asserts still
			// run for every choice.
			for (int a = 0; nk[1] == 2 && a < shares.length; a++) {
				for (int b = a + 1; b < shares.length; b++) {
					int lightestBlack = 4, darkestWhite = 0;
					for (int x = 0; x < 20; x++) {
						for (int y = 0; y < 20; y++) {
							int c = stacked(x, y, shares[a], shares[b]);
							if (img.getRGB(2 * x, 2 * y) == BLACK) {
								lightestBlack = Math.min(lightestBlack, c);
							} else {
								darkestWhite = Math.max(darkestWhite, c);
							}
						}
					}
					// Contrast holds when the lightest black pixel of the pair is still darker
					// than the darkest white one; the message names n and the pair.
					assertTrue(nk[0] + " of " + a + "," + b, lightestBlack > darkestWhite);
				}
			}
		}
	}
}
