package ralnonix;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text document that holds at most a given number of characters. */
public class DocLength extends PlainDocument {

	private int max_;

	public DocLength(int max) {
		max_ = max;
	}

	/** An insert that would pass the limit is refused whole. */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// The limit applies to the total after the insert: with max 10 and 8 held, a 3-character
		// insert is refused although 2 would fit.
		if (getLength() + str.length() <= max_) {
			super.insertString(offs, str, a);
		}
	}
}
