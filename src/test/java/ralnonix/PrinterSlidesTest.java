/*
 * Prints three solid-coloured shares through PrinterSlides onto pictures the size of an A4 page
 * and checks the layout. There are two shares a page: the first in the upper half of the imageable
 * area and the second in the lower, while page index 2 is reported as missing. Because each share
 * is a single colour, one sampled pixel tells which share landed there.
 */
package ralnonix;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;

import org.junit.Test;

public class PrinterSlidesTest {

	private static BufferedImage filled(int w, int h, Color color) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		return img;
	}

	@Test
	public void printsTwoSharesAPage() {
		BufferedImage[] shares = { filled(100, 80, Color.RED), filled(100, 80, Color.GREEN),
				filled(100, 80, Color.BLUE) };
		PrinterSlides slides = new PrinterSlides(shares, new String[] { "", "", "" }, "Krypto-Tool");
		// the A4 page that PrinterOutput sets up
		PageFormat format = new PageFormat();
		Paper paper = new Paper();
		// 595.28 by 841.89 points is A4 (210 by 297 mm at 72 points an inch); the margins of 45.35
		// points are 16 mm on each side, which leaves 504.57 by 751.18 points.
		paper.setSize(595.275590551181, 841.8897637795276);
		paper.setImageableArea(45.354330708661415, 45.354330708661415, 504.56692913385825, 751.1811023622047);
		format.setOrientation(PageFormat.PORTRAIT);
		format.setPaper(paper);
		BufferedImage page0 = filled(596, 842, Color.WHITE);
		BufferedImage page1 = filled(596, 842, Color.WHITE);

		assertEquals(Printable.PAGE_EXISTS, slides.print(page0.createGraphics(), format, 0));
		assertEquals(Printable.PAGE_EXISTS, slides.print(page1.createGraphics(), format, 1));
		assertEquals(Printable.NO_SUCH_PAGE, slides.print(page1.createGraphics(), format, 2));

		// middleX = 45 + 252 = 297, upperY = 45 + 187 = 232 and lowerY = 45 + 563 = 608, the
		// centres of the two halves of the imageable area.
		int middleX = 45 + 504 / 2, upperY = 45 + 751 / 4, lowerY = 45 + 3 * 751 / 4;
		assertEquals(Color.RED.getRGB(), page0.getRGB(middleX, upperY));
		assertEquals(Color.GREEN.getRGB(), page0.getRGB(middleX, lowerY));
		assertEquals(Color.BLUE.getRGB(), page1.getRGB(middleX, upperY));
		for (int x = 0; x < 596; x++) {
			// From row 45 + 375 + 1 = 421 down, the second page stays white, since only one share
			// is left for it.
			for (int y = 45 + 751 / 2 + 1; y < 842; y++) {
				assertEquals(Color.WHITE.getRGB(), page1.getRGB(x, y));
			}
		}
	}
}
