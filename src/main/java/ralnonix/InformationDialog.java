/*
 * Shows an empty default dialog as soon as it is constructed.
 */
package ralnonix;

import javax.swing.JDialog;

public class InformationDialog extends JDialog {

	
	public InformationDialog(){
		super();
		setVisible(true);
	}
}
