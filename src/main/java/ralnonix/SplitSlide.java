/*
 * Builds the slide screen: a toolbar and three columns showing the source image, up to five slide
 * images and the SlidingPanel preview. Opening a file replaces to_enc_. The key button passes the
 * source through RalnoNix.transformImage with .5, .5 and then Encryption.splitImage for the chosen
 * n and k, stores the slides in enc_img_, shows them and starts the preview. Loading a new source,
 * changing n or changing k refills every slide slot with no_image_ and stops the preview through
 * reset_encImages, so slides made from earlier settings are not kept. Save writes the first n
 * slots as numbered PNG files, and print passes them to PrinterOutput.
 */
package ralnonix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Klasse zum Verwalten der erzeugten Schiebefolien und der 
 * Darstellung der Voransicht der Entschluesselung
 * 
 *
 */
public class SplitSlide extends JPanel {
	/**
	 * The time in milliseconds that the preview holds its final picture on each pass.
	 */
	private final int WAIT_ = 2500;
    private JFrame frame_;
    private JPanel workbench_;
    private JPanel to_enc_panel_;
    private JPanel enc_panel_;
    private SlidingPanel preview_panel_;
    private BufferedImage to_enc_;
    private BufferedImage[] enc_img_;
    private BufferedImage no_image_;
    private JLabel to_enc_lab_;
    private JLabel[] enc_img_lab_;
    private JComboBox slides_no_;
    private JComboBox decrypt_no_;
   
    /**
     * Konstruktor
     * @param owner Hauptfenter fuer Dialog-Referenzen
     */
    public SplitSlide(JFrame owner){
        // false turns off double buffering for this container.
        super(false);
    	frame_ = owner;
        workbench_ = new JPanel();
        to_enc_panel_= new JPanel();
        enc_panel_= new JPanel();
        preview_panel_ = new SlidingPanel();
        to_enc_lab_=new JLabel();
        // There are always five label and image slots; the n box only offers 2 to 4, so at most
        // four of them are used.
        enc_img_lab_=new JLabel[5];
        for (int i = 0;i < enc_img_lab_.length; i++) {
            enc_img_lab_[i]=new JLabel();
        }
        // The owner must be a RalnoNix; any other frame fails this cast.
        no_image_=((RalnoNix)owner).getNoImg();
        // Until a file is opened, the source is the placeholder image.
        to_enc_=no_image_;
    	enc_img_ = new BufferedImage[5];
    	// This must run after preview_panel_ is created, because reset_encImages also resets the
    	// preview.
    	reset_encImages();
        init();

    }
    
    public void init(){
    	this.setLayout(new BorderLayout());
    	
    	JToolBar toolbar = new JToolBar(JToolBar.HORIZONTAL);
		ImageIcon open_icon = new ImageIcon(RalnoNix.SYMBOL_[0]);
		JButton open = new JButton(open_icon);
		open.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Auswahl des zu ver-/entschluesselnden Bildes
                String file=((RalnoNix)frame_).openDialog(".");
                // An empty path leaves the source and the slides unchanged.
                if(!file.equals("")) {
                    ImageIcon temp=new ImageIcon(file);
                    // ImageIcon reports -1 as its size when the image could not be loaded, so such
                    // files are only reported on the console.
                    if(temp.getIconHeight()!=-1 && temp.getIconWidth()!=-1) {
                        // The icon is drawn into an RGB BufferedImage so the rest of the code
                        // works with a BufferedImage; the old slides are dropped because they
                        // belong to the previous source.
                        to_enc_ = new BufferedImage(temp.getIconWidth(),temp.getIconHeight(),BufferedImage.TYPE_INT_RGB);
                        to_enc_.createGraphics().drawImage(temp.getImage(),0,0,null);
                        reset_encImages();
                        set_Images_toLabels();
                    } else {
                        System.out.println("Couldn't open "+file+"\nNo valid Image\n");
                    }
                }
			}				
		});
		open.setToolTipText("open");
        open.setMnemonic('O');
		ImageIcon save_icon = new ImageIcon(RalnoNix.SYMBOL_[1]);
		JButton save = new JButton(save_icon);
		save.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				String file=((RalnoNix)frame_).saveDialog(".");
                if(!file.equals("") ) {
                    // The extension is removed so every slide gets its own number, e.g. "out.png"
                    // becomes out-1.png, out-2.png and so on.
                    if(file.endsWith(".png"))
                        file=file.substring(0,file.length()-".png".length());
                    try{
                    	// The first n slots are written whether or not slides have been generated,
                    	// so a slot that was reset saves the placeholder.
                    	int s_no = ((Integer)slides_no_.getSelectedItem()).intValue();
                        for(int i=0;i<s_no;i++) {
                            ImageIO.write(enc_img_[i],"png",new File(file+"-"+(i+1)+".png"));
                        }
                    }catch(Exception ex){
                        // One failure ends the loop with a single message, and any files written
                        // before it stay on disk.
                        JOptionPane.showMessageDialog(null,"Error! Cannot save: "+file,"SAVE ERROR",JOptionPane.ERROR_MESSAGE);
                    }
                }
			}
		});
		save.setToolTipText("save");
        save.setMnemonic('S');
		ImageIcon print_icon = new ImageIcon(RalnoNix.SYMBOL_[3]);
		JButton print = new JButton(print_icon);
		print.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
			// Printing is only offered for slides up to 320 by 240 pixels; larger ones only get a
			// message.
			if(enc_img_[0].getHeight()>240 || enc_img_[0].getWidth()> 320){
			JOptionPane.showMessageDialog(null,"This format is not supported","PRINT ERROR",JOptionPane.INFORMATION_MESSAGE);
			}else{
			// Only the first n slots, as chosen in the n box, are handed to the printer.
			BufferedImage[] help = new BufferedImage[((Integer)slides_no_.getSelectedItem()).intValue()];
			for(int i = 0;i<help.length;i++)help[i]=enc_img_[i];
			PrinterOutput printer = new PrinterOutput(help);
				printer.print();}
			}
			});
		print.setToolTipText("print");
        print.setMnemonic('P');
		ImageIcon key_icon = new ImageIcon(RalnoNix.SYMBOL_[7]);
		JButton start = new JButton(key_icon);
		start.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
                // The chosen n and k go into splitImage, and each returned slide replaces its
                // slot; slots beyond the result keep what they held.
                BufferedImage[] help = Encryption.splitImage(
                		RalnoNix.transformImage(to_enc_,.5,.5),
                		((Integer)slides_no_.getSelectedItem()).intValue(),
                		((Integer)decrypt_no_.getSelectedItem()).intValue(),
                		0);
                for(int i=0;i<help.length;i++){
                    enc_img_[i]=help[i];
                }
                set_Images_toLabels();
                // The preview gets the same array and starts with k from the k box as the number
                // of slides that meet.
                preview_panel_.setImages(help);
                preview_panel_.start(((Integer)decrypt_no_.getSelectedItem()).intValue(),WAIT_);
			}
		});
		start.setToolTipText("start the encryption");
        start.setMnemonic('E');
		// n may only be 2, 3 or 4.
		Integer[] slideCounts={new Integer(2),new Integer(3),new Integer(4)};
        slides_no_=new JComboBox(slideCounts);
        slides_no_.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                JComboBox cb = (JComboBox)e.getSource();
                Integer newItem =  (Integer)cb.getSelectedItem();
                // For a new n, only n slide labels are shown and the k box is filled again with 2
                // up to n, so k can never be larger than n.
                setSlides(newItem.intValue());
                Integer[] temp = getIntegerArrayfrom2to(newItem.intValue());
                decrypt_no_.removeAllItems();
                for (int i=0;i<temp.length;i++) {
                	decrypt_no_.addItem(temp[i]);
                }
                reset_encImages();
                set_Images_toLabels();
            }
        });
        slides_no_.setToolTipText("set # of slides");
        slides_no_.setFont(new Font("font", Font.ITALIC , 22));
        slides_no_.setMaximumSize(slides_no_.getMinimumSize());
        // Showing two labels matches the first item of the n box, and the k box starts with 2 to
        // match.
        setSlides(2);
        Integer[] decryptCounts={new Integer(2)};
        decrypt_no_=new JComboBox(decryptCounts);
        decrypt_no_.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                reset_encImages(); // set to no Image
                set_Images_toLabels();
            }
        });
        decrypt_no_.setToolTipText("set # of decryption slides");
        decrypt_no_.setFont(new Font("font", Font.ITALIC , 22));
        decrypt_no_.setMaximumSize(decrypt_no_.getMinimumSize());
        JLabel n = new JLabel("n:");
        n.setFont(new Font("font", Font.ITALIC , 22));
        JLabel k = new JLabel("k:");
        k.setFont(new Font("font", Font.ITALIC , 22));
        JButton about = new JButton("about");
        about.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ((RalnoNix)frame_).infoDialog();
            }
        });
        about.setToolTipText("about");
        about.setMnemonic('A');
        toolbar.add(open);
        toolbar.addSeparator();
        toolbar.add(save);
        toolbar.addSeparator();
		toolbar.add(print);
		toolbar.addSeparator();
		toolbar.addSeparator();
        toolbar.add(n);
		toolbar.addSeparator();
		toolbar.add(slides_no_);
        toolbar.addSeparator();
		toolbar.addSeparator();
		toolbar.add(k);
		toolbar.addSeparator();
		toolbar.add(decrypt_no_);
        toolbar.addSeparator();
        toolbar.addSeparator();
        toolbar.add(start);
        toolbar.add(Box.createHorizontalGlue());
        toolbar.add(about);
        toolbar.addSeparator();
		
		workbench_.setLayout(new GridLayout(1,3));
        to_enc_panel_.setLayout(new GridBagLayout());
        enc_panel_.setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();
        // The slide labels are stacked in one column, and weighty 1 spreads them evenly down the
        // panel.
        for (int i = 0;i<enc_img_lab_.length;i++) {
            con.gridx=0;
            con.gridy=i;
            con.weightx=0;
            con.weighty=1;
            enc_img_lab_[i].setBorder(BorderFactory.createRaisedBevelBorder());
            enc_panel_.add(enc_img_lab_[i],con);
        }
        to_enc_panel_.add(to_enc_lab_);
        to_enc_lab_.setBorder(BorderFactory.createRaisedBevelBorder());
        to_enc_panel_.setBorder(BorderFactory.createRaisedBevelBorder());
        enc_panel_.setBorder(BorderFactory.createRaisedBevelBorder());
        preview_panel_.setBorder(BorderFactory.createRaisedBevelBorder());
        to_enc_panel_.setBackground(Color.LIGHT_GRAY);
        enc_panel_.setBackground(Color.LIGHT_GRAY);
        preview_panel_.setBackground(Color.LIGHT_GRAY);
        // The labels are filled after they are added, so the placeholders are shown from the
        // start.
        set_Images_toLabels();
        workbench_.add(to_enc_panel_);
        workbench_.add(enc_panel_);
        workbench_.add(preview_panel_);
        
		this.add(toolbar,BorderLayout.NORTH);
		
		this.add(workbench_);
    }
    
    private void setSlides(int slides) {
        for (int i=0;i<enc_img_lab_.length;i++) {
            // Labels whose index is below slides are shown, e.g. slides 3 shows labels 0 to 2 and
            // hides 3 and 4.
            if (slides>i) {
                enc_img_lab_[i].setVisible(true);
            } else {
                enc_img_lab_[i].setVisible(false);
            }
        }
    }

    
    private void set_Images_toLabels() {
        to_enc_lab_.setIcon(new ImageIcon(to_enc_));
        // All five slots get an icon, the hidden ones included.
        for(int i=0;i<enc_img_.length;i++) {
            enc_img_lab_[i].setIcon(new ImageIcon(enc_img_[i]));
        }
    }
    
    private void reset_encImages() {
        for (int i=0;i<enc_img_.length;i++) {
            enc_img_[i]=no_image_;
        }
        // Resetting the slides also stops the preview thread and empties the preview panel.
        preview_panel_.reset();
    }

    private Integer[] getIntegerArrayfrom2to(int max) {
        // The result holds 2 up to max, e.g. max 4 gives [2, 3, 4], which has max-1 entries.
        Integer[] val = new Integer[max-1];
        for (int i=2;i<=max;i++) {
            val[i-2]=new Integer(i);
        }
        return val;
    }
    
    
    protected void setToEncImage(BufferedImage img) {
    	// This sets a new source from outside the toolbar and drops the slides made from the
    	// previous source.
    	to_enc_=img;
    	reset_encImages();
    	set_Images_toLabels();
    }

}
