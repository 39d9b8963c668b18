/*
 * A Swing panel that shows live webcam frames, takes a snapshot, converts it to black and white at
 * an adjustable threshold, and hands the result to the owning frame for saving or export. The
 * constructor sets the fields and calls init, which builds the toolbar and two labels:
 * webcam_input_lab_ receives frames from a WebcamThread, while pic_lab_ shows the converted
 * picture. pic_ and threshold_ are shared by every button and the slider, and each output passes
 * both through RalnoNix.convertToBw. The owner must be a RalnoNix, because it is cast to that type
 * for the placeholder picture, the dialogs and the exports.
 */
package ralnonix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WebcamInput extends JPanel
{
	private JFrame frame_;
	private JPanel workbench_;
	private JPanel webcam_input_;
	private JPanel edit_panel_;
	private JLabel webcam_input_lab_;
	private JLabel pic_lab_;
	private JButton connect_;
	private JSlider slider_;
	/**
	 * Capture thread; null until Connect succeeds, and set back to null when starting one throws.
	 */
	private WebcamThread webcam_;
	/**
	 * Unconverted source picture; it holds the owner's placeholder until the first snapshot
	 * replaces it.
	 */
	private BufferedImage pic_;
	private int threshold_; // for converting to black and white
	
	public WebcamInput(JFrame owner)
	{
		super(true);
		// JFrame instance for creating a dialog
		frame_ = owner;
		
		workbench_ = new JPanel();
		webcam_input_ = new JPanel();
		edit_panel_ = new JPanel();
		webcam_input_lab_ = new JLabel();
		pic_lab_ = new JLabel();
		threshold_ = 100;
		pic_ = ((RalnoNix)owner).getNoImg();
		
		// init reads pic_ and threshold_, so both must be set before this call.
		init();
	}
	
	private void init()
	{
		setLayout(new BorderLayout());
		
		JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
		
		// Webcam
		connect_ = new JButton("Connect");
		connect_.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ev)
			{
				try
				{
					JButton jb = (JButton) ev.getSource();
					// Each click stops the earlier capture thread and starts a new one that draws
					// into webcam_input_lab_.
					if (webcam_ != null)
					{
						// interrupt only signals the old thread; it is not joined before the new
						// one starts.
						webcam_.interrupt();
					}
					webcam_ = new WebcamThread(webcam_input_lab_);
					webcam_.start();
					jb.setForeground(Color.green);
				} 
				catch (Exception ex)
				{
					// On failure the thread reference is dropped and the button turns dark red
					// again, so the photo button keeps the last picture.
					JOptionPane.showMessageDialog(null, ex.getMessage(),
							"Connection Webcam", JOptionPane.ERROR_MESSAGE);
					webcam_ = null;
					connect_.setForeground(Color.red.darker());
				}

			}
		});
		connect_.setForeground(Color.red.darker());
		connect_.setToolTipText("Connect to Webcam");
		
		// Read photo
		ImageIcon photo_icon = new ImageIcon(RalnoNix.SYMBOL_[2]);
		JButton photo = new JButton(photo_icon);
		photo.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				// With no camera connected, pic_ is left as it is and only redrawn.
				if (webcam_ != null)
				{
					pic_ = webcam_.getSnapShot();
				}
				setPictoLab();
			}
		});
		photo.setToolTipText("make a photo");
		
		// Save file
		ImageIcon save_icon = new ImageIcon(RalnoNix.SYMBOL_[1]);
		JButton save = new JButton(save_icon);
		save.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent ev) 
			{
				String file = ((RalnoNix)frame_).saveDialog(".");
				
				if (!file.equals("")) 
				{
					// The name gets a .png suffix when it lacks one, because the data is always
					// written as PNG.
					if (!file.endsWith(".png"))
					{
						file += ".png";
					}
					try 
					{
						// The file holds the converted picture at the current threshold, the same
						// one shown in pic_lab_, not pic_ itself.
						ImageIO.write(RalnoNix.convertToBw(pic_, threshold_),
								"png", new File(file));
					} 
					catch (Exception ex) 
					{
						JOptionPane.showMessageDialog(null, "Error! Cannot save: " + file,
								"SAVE ERROR", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		save.setToolTipText("save");
		save.setMnemonic('S');
		
		ImageIcon export_split_icon = new ImageIcon(RalnoNix.SYMBOL_[5]);
		JButton export_split = new JButton(export_split_icon);
		export_split.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent ev) 
			{
				((RalnoNix)frame_).setPicToSplitSlide(RalnoNix.convertToBw(pic_, threshold_));
			}
		});
		export_split.setToolTipText("export to Split Slide");
		
		ImageIcon export_hide_icon = new ImageIcon(RalnoNix.SYMBOL_[6]);
		JButton export_hide = new JButton(export_hide_icon);
		export_hide.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent ev) 
			{
				((RalnoNix)frame_).setPicToHideImage(RalnoNix.convertToBw(pic_, threshold_));
			}
		});
		export_hide.setToolTipText("export to Hide Image");
		
		// Range -1 to 255, starting at 100; the value goes unchanged to convertToBw as the
		// threshold.
		slider_ = new JSlider(-1,255,threshold_);
		slider_.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent ev)
			{
				JSlider source = (JSlider) ev.getSource();
				threshold_ = source.getValue();
				// Each slider move reconverts the whole picture and replaces the icon.
				setPictoLab();
			}
		});
		// Caps the width at 300 pixels at the slider's minimum height, so the toolbar cannot
		// stretch it.
		slider_.setMaximumSize(new Dimension(300, (int) slider_.getMinimumSize().getHeight()));
		slider_.setToolTipText("brightness");

		JButton about = new JButton("about");
		about.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent ev) 
			{
				((RalnoNix)frame_).infoDialog();
			}
		});
		about.setToolTipText("about");
		about.setMnemonic('A');
		
		// add components to toolbar
		toolbar.add(connect_);
		toolbar.addSeparator();
		toolbar.add(photo);
		toolbar.addSeparator();
		toolbar.addSeparator();
		toolbar.add(slider_);
		toolbar.addSeparator();
		toolbar.addSeparator();
		toolbar.add(save);
		toolbar.addSeparator();
		toolbar.add(export_split);
		toolbar.addSeparator();
		toolbar.add(export_hide);
		toolbar.add(Box.createHorizontalGlue()); // Moves the last item all right
		toolbar.add(about);
		toolbar.addSeparator();
		
		// set visible panels
		workbench_.setLayout(new GridBagLayout());
		webcam_input_.setLayout(new GridBagLayout());
		edit_panel_.setLayout(new GridBagLayout());
		webcam_input_lab_.setBorder(BorderFactory.createRaisedBevelBorder());
		pic_lab_.setBorder(BorderFactory.createRaisedBevelBorder());
		webcam_input_.setBorder(BorderFactory.createRaisedBevelBorder());
		edit_panel_.setBorder(BorderFactory.createRaisedBevelBorder());
		webcam_input_.setBackground(Color.LIGHT_GRAY);
		edit_panel_.setBackground(Color.LIGHT_GRAY);

		// Both labels start with the unconverted placeholder; pic_lab_ shows a converted picture
		// only after the first setPictoLab call.
		webcam_input_lab_.setIcon(new ImageIcon(pic_));
		pic_lab_.setIcon(new ImageIcon(pic_));
		webcam_input_.add(webcam_input_lab_);
		edit_panel_.add(pic_lab_);

		GridBagConstraints con = new GridBagConstraints();
		con.fill = GridBagConstraints.BOTH;
		con.weightx = 1.0;
		con.weighty = 1.0;
		workbench_.add(webcam_input_,con);
		// The edit panel gets twice the horizontal weight, so extra width is split 1:2 between the
		// two panels.
		con.weightx = 2.0;
		workbench_.add(edit_panel_,con);
		
		add(toolbar,BorderLayout.NORTH);
		add(workbench_);
	}
	
	private void setPictoLab()
	{
		pic_lab_.setIcon(new ImageIcon(RalnoNix.convertToBw(pic_, threshold_)));
	}
}
