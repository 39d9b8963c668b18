package ralnonix;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JButton;

/**
 * The main window as the tabs see it, made without its constructor, which needs a display. The
 * open dialog answers file_.
 */
class Owner extends RalnoNix {

	/**
	 * Tests compare slide icons with this object by identity to see whether a slide was reset.
	 */
	static final BufferedImage NO_IMG = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
	/**
	 * The field is static and read at click time, so a test sets it just before clicking open.
	 */
	static String file_ = "";

	static Owner make() throws Exception {
		// allocateInstance runs no constructor, so the fields of RalnoNix and JFrame stay at their
		// defaults. Only the overrides and static helpers are usable.
		Class<?> unsafe = Class.forName("sun.misc.Unsafe");
		Field the = unsafe.getDeclaredField("theUnsafe");
		the.setAccessible(true);
		return (Owner) unsafe.getMethod("allocateInstance", Class.class).invoke(the.get(null), Owner.class);
	}

	@Override
	BufferedImage getNoImg() {
		return NO_IMG;
	}

	@Override
	String openDialog(String dir) {
		return file_;
	}

	/** The button in c with this text or tool tip. */
	static JButton button(Container c, String name) {
		// Depth-first: the first match in component order wins, and null is returned if there is
		// none.
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && (name.equals(((JButton) child).getText())
					|| name.equals(((JButton) child).getToolTipText()))) {
				return (JButton) child;
			}
			JButton inside = child instanceof Container ? button((Container) child, name) : null;
			if (inside != null) {
				return inside;
			}
		}
		return null;
	}

	/** A private field of the panel. */
	static Object field(Object panel, String name) throws Exception {
		// getDeclaredField looks only in the panel's own class, not in its superclasses.
		Field f = panel.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(panel);
	}
}
