/*
 * Checks the basis matrices of SubpixelMatrixGenerator: getC0 for white and getC1 for black, with
 * one row per share and one column per subpixel, each holding BLACK or WHITE. stacked lays the
 * rows chosen by a bitmask on each other and counts the black columns. This lets the tests compare
 * how dark white and black pixels look for any set of shares.
 */
package ralnonix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

public class SubpixelMatrixGeneratorTest {

	private static final int BLACK = Color.BLACK.getRGB();
	private static final int WHITE = Color.WHITE.getRGB();

	/** The black subpixels when the rows whose bits are set in mask lie on each other. */
	private static int stacked(int[][] matrix, int mask) {
		int black = 0;
		for (int col = 0; col < matrix[0].length; col++) {
			boolean b = false;
			for (int row = 0; row < matrix.length; row++) {
				// Row r takes part when bit r of mask is set: mask 3 picks rows 0 and 1, and mask
				// 0b10101 picks rows 0, 2 and 4.
				b |= (mask >> row & 1) == 1 && matrix[row][col] == BLACK;
			}
			black += b ? 1 : 0;
		}
		return black;
	}

	@Test
	public void defaultGeneratorMakesTwoOfTwoShares() {
		SubpixelMatrixGenerator g = new SubpixelMatrixGenerator();

		int[][] white = g.getC0();
		int[][] black = g.getC1();

		// For white both rows are equal, so stacking them shows only 2 black columns out of 4; for
		// black each column is black in exactly one row, so all 4 turn black.
		assertArrayEquals(white[0], white[1]);
		assertEquals(2, stacked(white, 3));
		for (int col = 0; col < 4; col++) {
			assertEquals(black[0][col] == WHITE, black[1][col] == BLACK);
		}
	}

	@Test
	public void anyKOfFiveSharesShowBlackDarker() {
		for (int k : new int[] { 2, 3, 5 }) {
			SubpixelMatrixGenerator g = new SubpixelMatrixGenerator(5, k);
			int[][] white = g.getC0();
			int[][] black = g.getC1();
			assertEquals(5, white.length);
			assertEquals(g.getPixelExpansion(), black[4].length);
			int darkestWhite = 0, lightestBlack = g.getPixelExpansion();
			// Of the 32 masks over five rows, only those with k bits set are checked: 10 for k = 2
			// and 1 for k = 5.
			for (int mask = 0; mask < 32; mask++) {
				if (Integer.bitCount(mask) == k) {
					darkestWhite = Math.max(darkestWhite, stacked(white, mask));
					lightestBlack = Math.min(lightestBlack, stacked(black, mask));
				}
			}
			assertTrue(k + " of 5", lightestBlack > darkestWhite);
		}
	}
}
