/*
 * Lets the user load two cover images plus a secret image or a secret text of up to 10 characters,
 * hide the secret in the covers, and then save, print or preview the two resulting images. Opened
 * files become an ImageIcon and go through the modal QuestionDialog, which stores the image in a
 * cover slot or the secret slot by calling openInPic or openInSecret. Any change of input clears
 * the outputs back to the shared placeholder and refreshes every label. The start button calls
 * Encryption.hideImage on inputs passed through RalnoNix.transformImages with 0.5, 0.5 and shows
 * its result in the labels and in the SlidingPanel preview.
 */
package ralnonix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/** The main panel */

public class HideImage extends JPanel {

	// Variables
	private final int WAIT_ = 2500;
	/**
	 * Must be a RalnoNix, because the toolbar handlers cast it to reach the open, save and info
	 * dialogs.
	 */
	private JFrame frame_;
	private JPanel workbench_;
	private JPanel to_enc_panel_;
	private JPanel enc_panel_;
	private SlidingPanel preview_panel_;

	/**
	 * Cover images: index 0 is shown as Pic 1 and index 1 as Pic 2; encoding needs both to have
	 * the same width and height.
	 */
	private BufferedImage[] to_enc_;
	private BufferedImage secret_;
	/**
	 * Output images, reset to the placeholder whenever an input changes, so save and print never
	 * use a result that is older than the inputs.
	 */
	private BufferedImage[] enc_img_;

	private BufferedImage no_image_;
	private JLabel[] to_enc_lab_;
	private JLabel secret_lab_;
	private JTextField secret_txt_;
	private JLabel[] enc_img_lab_;
	/**
	 * Index 0 means a secret image and index 1 a secret text; changeSecret and the start button
	 * read this selection.
	 */
	private JComboBox image_or_txt_;

	// the constructor

	public HideImage(JFrame owner) {
		// JPanel(false) turns off double buffering for this panel.
		super(false);

		frame_ = owner;
		workbench_ = new JPanel();
		to_enc_panel_ = new JPanel();
		enc_panel_ = new JPanel();
		preview_panel_ = new SlidingPanel();
		to_enc_lab_ = new JLabel[2];
		enc_img_lab_ = new JLabel[2];
		secret_lab_ = new JLabel();

		secret_txt_ = new JTextField();
		// the secret text is limited to 10 characters
		secret_txt_.setDocument(new DocLength(10));
		secret_txt_.setText("XXSecretXX");
		secret_txt_.setFont(new Font("font", Font.ITALIC, 22));
		secret_txt_.setBackground(Color.white);

		// Uses the length of to_enc_lab_ for both label arrays, which works because both are
		// created with length 2.
		for (int i = 0; i < to_enc_lab_.length; i++) {
			to_enc_lab_[i] = new JLabel();
			enc_img_lab_[i] = new JLabel();
		}

		// The owner must be a RalnoNix, otherwise this cast throws ClassCastException. no_image_
		// is the shared placeholder for every empty slot.
		no_image_ = ((RalnoNix) owner).getNoImg();
		secret_ = no_image_;
		to_enc_ = new BufferedImage[2];
		enc_img_ = new BufferedImage[2];

		for (int i = 0; i < to_enc_.length; i++) {
			to_enc_[i] = no_image_;
			enc_img_[i] = no_image_;
		}

		// Runs last because init calls set_Images_toLabels, which builds icons from the arrays
		// filled above.
		init();
	}

	private void init() {
		setLayout(new BorderLayout());

		//following the toolbar is defined, which is shown
		//at the top of the main window
		JToolBar toolbar = new JToolBar(SwingConstants.HORIZONTAL);
		//an Icon is put on the button
		ImageIcon open_icon = new ImageIcon(RalnoNix.SYMBOL_[0]);
		
		JButton open = new JButton(open_icon);
		open.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				//to open an image a dialog is needed
				String file = ((RalnoNix) frame_).openDialog(".");

				// An empty path is skipped and nothing is loaded.
				if (!file.equals("")) {
					ImageIcon temp = new ImageIcon(file);

					// ImageIcon reports -1 as width or height when the file could not be loaded as
					// an image.
					if (temp.getIconHeight() == -1 || temp.getIconWidth() == -1) {
						System.out.println("Couldn't open " + file
								+ "\nNo valid Image\n");
					} else {
						//if the image loaded correctly the user chooses where it goes
						openAs(temp);
						set_Images_toLabels();

						reset_encImages();
					}
				}
			}
		});
		open.setToolTipText("open");
		open.setMnemonic(KeyEvent.VK_O);

		//now the save button
		ImageIcon save_icon = new ImageIcon(RalnoNix.SYMBOL_[1]);
		JButton save = new JButton(save_icon);
		save.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				String file = ((RalnoNix) frame_).saveDialog(".");

				if (!file.equals("")) {
					//we secure ourself against double .png
					if (file.endsWith(".png")) {
						file = file.substring(0, file.length() - 4);
					}

					try {
						// Writes both outputs, which are still the placeholder image if nothing
						// has been encoded since the last input change.
						for (int i = 0; i < 2; i++) {
							ImageIO.write(enc_img_[i], "png", new File(
									file + "-" + (i + 1) + ".png"));
						}
					} catch (Exception ex) {
						// One dialog covers a failure on either write, so the first file may
						// already exist when the second fails.
						JOptionPane.showMessageDialog(null, "Error! Cannot save: " + file,
								"SAVE ERROR", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		save.setToolTipText("save");
		save.setMnemonic(KeyEvent.VK_S);

		ImageIcon print_icon = new ImageIcon(RalnoNix.SYMBOL_[3]);
		JButton print = new JButton(print_icon);
		print.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				//we try to print the images
				if (enc_img_[0].getHeight() > 240
						|| enc_img_[0].getWidth() > 320) {
					//if the size is too high we stop
					JOptionPane
							.showMessageDialog(
									null,
									"This format is not supported",
									"PRINT ERROR",
									JOptionPane.INFORMATION_MESSAGE);
				} else {
					
					PrinterOutput printer = new PrinterOutput(enc_img_);
					printer.print();
				}

			}
		});
		print.setToolTipText("print");
		print.setMnemonic(KeyEvent.VK_P);
		//now comes the combobox where you can choose between secret or picture
		String[] op = { "Secret Image", "Secret Text" };
		image_or_txt_ = new JComboBox(op);
		image_or_txt_.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				@SuppressWarnings("rawtypes")
				JComboBox cb = (JComboBox) e.getSource();
				changeSecret(cb.getSelectedIndex());
			}

		});
		image_or_txt_.setToolTipText("choose Secret");
		image_or_txt_.setFont(new Font("font", Font.ITALIC, 18));
		// keeps the combobox from stretching in the toolbar
		image_or_txt_.setMaximumSize(image_or_txt_.getMinimumSize());
		// Matches the initial combobox selection, index 0, by showing the image label and hiding
		// the text field.
		changeSecret(0);

		//the starting-button with the icon 
		ImageIcon key_icon = new ImageIcon(RalnoNix.SYMBOL_[7]);
		JButton start = new JButton(key_icon);
		start.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Compares the item text, so it must stay identical to the first entry of op.
				boolean isImage = image_or_txt_.getSelectedItem().equals(
						"Secret Image");

				// Both covers must match in size, and in image mode the secret must match too; a
				// 320x240 pair with a 320x240 secret passes, while in text mode the size of
				// secret_ is ignored. On a mismatch nothing happens.
				if (to_enc_[0].getHeight() != to_enc_[1].getHeight()
						|| to_enc_[0].getWidth() != to_enc_[1].getWidth()
						|| (isImage && (to_enc_[0].getHeight() != secret_
								.getHeight() || to_enc_[0].getWidth() != secret_
								.getWidth()))) {
				} else {
					BufferedImage[] help;

					if (isImage) {
						help = Encryption.hideImage(RalnoNix.transformImages(to_enc_,
								0.5, 0.5), RalnoNix.transformImage(
								secret_, 0.5, 0.5));

					} else {
						help = Encryption.hideImage(RalnoNix.transformImages(to_enc_,
								0.5, 0.5), secret_txt_.getText());

					}
					// Replaces the array reference, so later resets write into the array that
					// Encryption returned.
					enc_img_ = help;
					set_Images_toLabels();
					preview_panel_.setImages(help);
					// Hands the preview the two results and WAIT_ before starting it.
					preview_panel_.start(2, WAIT_);
				}
			}
		});
		start.setToolTipText("start the encryption");
		start.setMnemonic(KeyEvent.VK_E);
		//and finally this button shows information
		JButton about = new JButton("about");
		about.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				((RalnoNix) frame_).infoDialog();
			}
		});
		about.setToolTipText("about");
		about.setMnemonic(KeyEvent.VK_A);

		// now all elements are defined and put in the toolbar
		toolbar.add(open);
		toolbar.addSeparator();
		toolbar.add(save);
		toolbar.addSeparator();
		toolbar.add(print);
		toolbar.addSeparator();
		toolbar.addSeparator();
		toolbar.add(image_or_txt_);
		toolbar.addSeparator();
		toolbar.addSeparator();
		toolbar.add(start);
		toolbar.add(Box.createHorizontalGlue());
		toolbar.add(about);
		toolbar.addSeparator();

         // Three equal columns: inputs, outputs and preview.
         workbench_.setLayout(new GridLayout(1,3));
         
        to_enc_panel_.setLayout(new GridBagLayout());
        enc_panel_.setLayout(new GridBagLayout());
       preview_panel_.setLayout(new GridBagLayout());

        GridBagConstraints con = new GridBagConstraints();
        
        
       // Stacks the two output labels in rows 0 and 1; weighty 1.0 spreads them over the height.
       for (int i = 0; i < enc_img_lab_.length; i++) {
            con.gridx = 0;
            con.gridy = i;
            con.weightx = 0.0;
            con.weighty = 1.0;
            enc_img_lab_[i].setBorder(BorderFactory.createRaisedBevelBorder());
            enc_panel_.add(enc_img_lab_[i],con);
        }
        
       // The constraints keep gridx 0 and weighty 1.0 from the loop above.
       con.gridy = 0;
       to_enc_panel_.add(to_enc_lab_[0],con);
       con.gridy = 1;
       // The text field and the secret label share row 1; changeSecret keeps only one of them
       // visible.
       to_enc_panel_.add(secret_txt_,con);
       to_enc_panel_.add(secret_lab_,con);
       con.gridy = 2;
       to_enc_panel_.add(to_enc_lab_[1],con);
       
       to_enc_lab_[0].setBorder(BorderFactory.createRaisedBevelBorder());
       secret_lab_.setBorder(BorderFactory.createRaisedBevelBorder());
       to_enc_lab_[1].setBorder(BorderFactory.createRaisedBevelBorder());
       to_enc_panel_.setBorder(BorderFactory.createRaisedBevelBorder());
       enc_panel_.setBorder(BorderFactory.createRaisedBevelBorder());
       preview_panel_.setBorder(BorderFactory.createRaisedBevelBorder());
       to_enc_panel_.setBackground(Color.LIGHT_GRAY);
       enc_panel_.setBackground(Color.LIGHT_GRAY);
       preview_panel_.setBackground(Color.LIGHT_GRAY);
        
        // Fills every label with the placeholder before the panel is first shown.
        set_Images_toLabels();

        workbench_.add(to_enc_panel_);
        workbench_.add(enc_panel_);
        workbench_.add(preview_panel_);

        // finally all that has be to done is to add the whole stuff to the JPanel
        add(toolbar,BorderLayout.NORTH);
        add(workbench_);

	}

	// new openings of pictures
	protected void openAs(ImageIcon ii) {
		// The dialog shows itself in its constructor and is modal, so this call blocks until it is
		// closed.
		new QuestionDialog(this, ii);
	}

	protected void openAs(BufferedImage img) {
		new QuestionDialog(this, img);
	}

	/**
	 * Copies the icon into a TYPE_INT_RGB image, so any transparency is lost; the other slot and
	 * the secret are untouched.
	 */
	protected void openInPic(int pic, ImageIcon ii) {
		to_enc_[pic] = new BufferedImage(ii.getIconWidth(), ii.getIconHeight(),
				BufferedImage.TYPE_INT_RGB);

		to_enc_[pic].createGraphics().drawImage(ii.getImage(), 0, 0, null);

		reset_encImages();
		set_Images_toLabels();
	}

	protected void openInSecret(ImageIcon ii) {
		secret_ = new BufferedImage(ii.getIconWidth(), ii.getIconHeight(),
				BufferedImage.TYPE_INT_RGB);

		secret_.createGraphics().drawImage(ii.getImage(), 0, 0, null);

		reset_encImages();
		set_Images_toLabels();
	}

	/**
	 * Stores the given image itself without copying it.
	 */
	protected void openInPic(int pic, BufferedImage img) {
		to_enc_[pic] = img;
		reset_encImages();
		set_Images_toLabels();
	}

	protected void openInSecret(BufferedImage img) {
		// Switches back to image mode so that the new secret is visible; setting the index also
		// fires the combobox listener, which calls changeSecret(0) again.
		changeSecret(0);
		image_or_txt_.setSelectedIndex(0);

		secret_ = img;
		reset_encImages();
		set_Images_toLabels();
	}

	/**
	 * Builds new icons on each call, so the labels always show what the three fields hold at that
	 * moment.
	 */
	private void set_Images_toLabels() {
		for (int i = 0; i < to_enc_lab_.length; i++) {
			to_enc_lab_[i].setIcon(new ImageIcon(to_enc_[i]));
		}
		secret_lab_.setIcon(new ImageIcon(secret_));

		for (int i = 0; i < enc_img_.length; i++) {
			enc_img_lab_[i].setIcon(new ImageIcon(enc_img_[i]));
		}
	}

	/**
	 * Values other than 0 and 1 leave visibility unchanged.
	 */
	private void changeSecret(int secret) {
		if (secret == 0) {
			secret_lab_.setVisible(true);
			secret_txt_.setVisible(false);
		} else if (secret == 1) {
			secret_lab_.setVisible(false);
			secret_txt_.setVisible(true);
		}
	}

	/**
	 * Also resets the preview, so it stops showing results from earlier inputs.
	 */
	private void reset_encImages() {
		for (int i = 0; i < enc_img_.length; i++) {
			enc_img_[i] = no_image_;
		}
		preview_panel_.reset();
	}

	// ////////////////DIALOG//////////
	static class QuestionDialog extends JDialog {

		
		HideImage owner_;
		JDialog dialog_;
		JRadioButton[] des;
		ImageIcon image_icon_;
		BufferedImage buff_img_;

		public QuestionDialog(HideImage owner, ImageIcon ii) {
			// The owner's top-level ancestor must be a JFrame, or the cast fails.
			super((JFrame) owner.getTopLevelAncestor(), "Open to", true);
			owner_ = owner;
			dialog_ = this;
			image_icon_ = ii;
			// A null buff_img_ makes the OK handler use the ImageIcon variants of openInPic and
			// openInSecret.
			buff_img_ = null;
			init();
		}

		public QuestionDialog(HideImage owner, BufferedImage img) {
			super((JFrame) owner.getTopLevelAncestor(), "Open to", true);
			owner_ = owner;
			dialog_ = this;
			image_icon_ = null;
			buff_img_ = img;
			init();
		}

		private void init() {
			// definition and initialisation of the dialog
			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			// Runs before setSize, so getSize still reports the unsized dialog; on a 1920x1080
			// screen, with a 0x0 size, this gives (860, 390).
			setLocation((d.width - getSize().width) / 2 - 100,
					(d.height - getSize().height) / 2 - 150);
			setSize(220, 100);
			setResizable(false);

			// Row one holds the three radio buttons and row two holds two empty panels followed by
			// OK.
			setLayout(new GridLayout(2, 3));

			ButtonGroup group = new ButtonGroup();
			des = new JRadioButton[3];
			for (int i = 0; i < des.length; i++) {
				des[i] = new JRadioButton();
				group.add(des[i]);
			}
			// Secret is des[1] so that it sits in the middle column; des[2] therefore loads into
			// cover slot 1.
			des[0].setText("Pic 1");
			des[2].setText("Pic 2");
			des[1].setText("Secret");

			JButton ok = new JButton("OK");
			ok.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// If no button is selected, OK only closes the dialog.
					if (des[0].isSelected()) {
						if (buff_img_ == null) {
							owner_.openInPic(0, image_icon_);
						} else {
							owner_.openInPic(0, buff_img_);
						}
					}
					if (des[2].isSelected()) {
						if (buff_img_ == null) {
							owner_.openInPic(1, image_icon_);
						} else {
							owner_.openInPic(1, buff_img_);
						}
					}
					if (des[1].isSelected()) {
						if (buff_img_ == null) {
							owner_.openInSecret(image_icon_);
						} else {
							owner_.openInSecret(buff_img_);
						}
					}
					dialog_.dispose();
					dialog_.setVisible(false);
				}
			});

			for (int i = 0; i < des.length; i++) {
				add(des[i]);
			}
			add(new JPanel());
			add(new JPanel());
			add(ok);

			// As the dialog is modal, this blocks until OK disposes it.
			setVisible(true);
		}

	}

}
