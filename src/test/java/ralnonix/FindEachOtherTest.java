/*
 * Uses reflection to check that the private fill_to_enc of FindEachOther refuses both a folder
 * with one png picture and a folder with none, and that its output_ text area says why.
 */
package ralnonix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;

import javax.imageio.ImageIO;
import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FindEachOtherTest {

	@Rule
	public TemporaryFolder tmp_ = new TemporaryFolder();

	private static boolean load(FindEachOther find, File dir) throws Exception {
		Method fill = FindEachOther.class.getDeclaredMethod("fill_to_enc", String.class);
		fill.setAccessible(true);
		return (Boolean) fill.invoke(find, dir.getPath());
	}

	@Test
	public void aFolderNeedsTwoPicturesToPairUp() throws Exception {
		// The panel is built with no owner window; the test only reaches fill_to_enc.
		FindEachOther find = new FindEachOther(null);
		File one = tmp_.newFolder("one");
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", new File(one, "a.png"));
		File none = tmp_.newFolder("none");
		new File(none, "a.txt").createNewFile();

		assertFalse(load(find, one));
		assertFalse(load(find, none));
		assertTrue(((JTextArea) Owner.field(find, "output_")).getText().contains("at least two png pictures"));
	}
}
