/*
 * Drives a SplitSlide panel through its buttons, with Owner answering the open dialog with a
 * freshly written png picture. It checks that slides shown for an earlier picture or an earlier
 * choice are replaced by the owner's placeholder. Identity checks against Owner.NO_IMG tell a
 * cleared slide label from one that shows a share.
 */
package ralnonix;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SplitSlideTest {

	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	private String picture(String name, int x) throws Exception {
		File file = tmp_.newFile(name);
		// Each picture is 40x30 with a black 10x10 square at the given x, so a.png and b.png
		// differ.
		ImageIO.write(EncryptionTest.picture(40, 30, x, 5, 10, 10), "png", file);
		return file.getPath();
	}

	private static Image shown(JLabel label) {
		return ((ImageIcon) label.getIcon()).getImage();
	}

	@Test
	public void slidesOfAnOldSourceOrKAreNoLongerShown() throws Exception {
		SplitSlide split = new SplitSlide(Owner.make());
		JLabel[] slides = (JLabel[]) Owner.field(split, "enc_img_lab_");
		Owner.file_ = picture("a.png", 5);
		Owner.button(split, "open").doClick();
		Owner.button(split, "start the encryption").doClick();
		assertNotSame(Owner.NO_IMG, shown(slides[1]));

		Owner.file_ = picture("b.png", 20);
		Owner.button(split, "open").doClick();
		// Opening another picture clears the slides made from the previous one.
		assertSame(Owner.NO_IMG, shown(slides[0]));
		assertSame(Owner.NO_IMG, shown(slides[1]));

		((JComboBox<?>) Owner.field(split, "slides_no_")).setSelectedItem(3);
		Owner.button(split, "start the encryption").doClick();
		assertNotSame(Owner.NO_IMG, shown(slides[2]));
		((JComboBox<?>) Owner.field(split, "decrypt_no_")).setSelectedItem(3);
		for (int i = 0; i < 3; i++) {
			assertSame(Owner.NO_IMG, shown(slides[i]));
		}
	}
}
