/*
 * Swing panel that takes the user through loading, encrypting and saving or printing a directory
 * of PNG pictures. Choosing a directory loads every .png file into to_enc_ and checks that all
 * have the same size; the images are then passed through RalnoNix.transformImages. Encrypting
 * pairs the loaded images at random and hides the text secret in each pair with
 * Encryption.hideImage; an odd count adds an extra "Joker" share. state_ records progress, and the
 * Encrypt, Print and Save handlers check it before touching the arrays. The layout is absolute:
 * setComponentsPosition places every component as a fraction of the panel size and runs again on
 * each resize.
 */
package ralnonix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class FindEachOther extends JPanel implements ComponentListener {

    private JFrame frame_;

    /**
     * Index k of to_enc_, enc_img_ and info_ all refer to the k-th .png entry of children_;
     * enc_img_ and info_ have one extra last slot for the Joker when the count is odd.
     */
    private BufferedImage[] to_enc_; //Array of pictures which should be encrypted
    private BufferedImage[] enc_img_; //Array of pictures which are encrypted
    private String[] info_; //Array of labels (directory name and picture name) printed with the pictures
    /**
     * Raw directory listing, kept so that Save can map each share back to its source file name.
     */
    private String[] children_;

    private String dir_;
    private int state_; // 0: no dir is choosen, 1: dir is choosen without any error, 2: Encryption worked fine

    private JButton choose_dir_, save_, enc_, print_;
    private JLabel choosen_dir_;
    private JTextArea output_;
    private JScrollPane scrollPane_;
    private JTextField setsecret_;

    public FindEachOther(JFrame owner) {

        // super(false) makes the panel not double buffered.
        super(false);
        frame_ = owner;
        dir_ = "";
        state_ = 0;
        // At this point the panel has zero width and height, so init lays the components out with
        // zero widths; they only get real bounds when the first resize event arrives.
        init();
        addComponentListener(this);
    }

    private void init() {
        setLayout(null);

        output_ = new JTextArea ("1: Choose a directory which contains the pictures to encrypt\n2: " +
                                 "Put a secret text into the inputbox\n3: Press the Encryption-Button\n4: " +
                                 "Print or Save the encryted pictures\n");
        output_.setEditable(false);
        scrollPane_ = new JScrollPane(output_);

        choose_dir_ = new JButton("Choose dir");
        choose_dir_.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                int returnVal = chooser.showOpenDialog(frame_);
                if(returnVal == JFileChooser.APPROVE_OPTION) {
                    // Cancelling the dialog leaves the state and the loaded images unchanged.
                    dir_ = chooser.getSelectedFile().getPath();
                    if (fill_to_enc(dir_)) {
                        to_enc_ = RalnoNix.transformImages(to_enc_, 0.5, 0.5);
                        output_.setText(output_.getText() + "\nStatus ok: " + to_enc_.length + " files are loaded\n");
                        choosen_dir_.setText(dir_);
                        state_ = 1;
                    } else {
                        // A failed load resets the state to 0 even after an earlier encryption, so
                        // Print and Save refuse to use arrays that may be partly overwritten.
                        state_ = 0;
                    }
                }
            }
        });
        choose_dir_.setMnemonic('O');

        choosen_dir_ = new JLabel("", JLabel.CENTER);

        setsecret_ = new JTextField();
        setsecret_.setDocument(new DocLength(10));
        setsecret_.setText("XXSecretXX");

        enc_ = new JButton("Encrypt");
        enc_.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                if (state_ == 0) {
                    output_.setText (output_.getText() + "\nChoose first a correct directory\n");
                } else {
                    // Encrypting again in state 2 replaces every share with a new random pairing.
                    make_Encryption(setsecret_.getText());
                    output_.setText (output_.getText() + "\nReady to print or save " + enc_img_.length + " encrypted pictures\n");
                    state_ = 2;
                }

            }
        });
        enc_.setMnemonic('E');

        print_ = new JButton("Print");
        print_.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (state_ == 0) {
                    output_.setText (output_.getText() + "\nChoose first a correct directory\n");
                } else if (state_ == 1){
                    output_.setText (output_.getText() + "\nPress the Encryption-Button\n");
                } else {
                    // Shares are twice the loaded image size, so this accepts loaded images of at
                    // most 160 by 120.
                    if (enc_img_[0].getHeight() <= 240 && enc_img_[0].getWidth() <= 320) {
                        PrinterOutput printer = new PrinterOutput(enc_img_, info_);
                        printer.print();
                    } else {
                        JOptionPane.showMessageDialog(null, "This format is not supported", "PRINT ERROR", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        });
        print_.setMnemonic('P');

        save_ = new JButton("Save");
        save_.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    if (state_ == 0) {
                        output_.setText (output_.getText() + "\nChoose first a correct directory\n");
                    } else if (state_ == 1){
                        output_.setText (output_.getText() + "\nPress the Encryption-Button\n");
                    } else {
                        // enc_img_ follows the order of the png files in children_
                        int k = 0;
                        for (int i = 0; i < children_.length; i++) {

                            if (children_[i].toLowerCase().endsWith(".png")) {
                                 ImageIO.write(enc_img_[k++], "png", new File (dir_ + File.separator + "enc_"+ children_[i]));
                            }
                        }

                        // A length mismatch means the count was odd, and the last share is the
                        // Joker.
                        if (to_enc_.length != enc_img_.length) {
                            ImageIO.write(enc_img_[enc_img_.length - 1], "png", new File (dir_ + File.separator + "enc_Joker.png"));
                        }
                        output_.setText (output_.getText() + "\nPictures successfully saved in the same directory, with the prefix \"enc_\" \n");
                    }

                } catch (Exception ex) {
                    output_.setText (output_.getText() + "\nError at saving images\n");
                }

            }
        });
        save_.setMnemonic('S');
        output_.setBorder(BorderFactory.createRaisedBevelBorder());

        add(scrollPane_);
        add(choose_dir_);
        add(choosen_dir_);
        add(setsecret_);
        add(enc_);
        add(save_);
        add(print_);
        setComponentsPosition();


    }

    /*
     * Fills the BufferedImage[] to_enc_ with the png pictures of
     * the choosen directory
     * Return true if all pictures, at least two, are loaded and their dimensions are equal
     */
    private boolean fill_to_enc(String directory) {

        File dir = new File (directory);
        children_ = dir.list();

        // A null listing skips loading and goes straight to the dimension check.
        if (children_ != null) {

            int help = 0;

            for (int i = 0; i < children_.length; i++) {

                if (children_[i].toLowerCase().endsWith(".png")) {
                    help++;
                }

            }

            // Each share is made from a pair of two different pictures.
            if (help < 2) {
                output_.setText(output_.getText() + "\nThe directory must contain at least two png pictures\n");
                return false;
            }

            to_enc_ = new BufferedImage[help];
            // info_ is rounded up to an even length so that it lines up with enc_img_; for
            // example, 3 pictures give 4 labels.
            info_ = new String[(to_enc_.length % 2) == 0 ? to_enc_.length : to_enc_.length + 1];
            help = 0;

            for (int i = 0; i < children_.length; i++) {

                if (children_[i].toLowerCase().endsWith(".png")) {

                    ImageIcon temp = new ImageIcon(directory + File.separator + children_[i]);
                    // ImageIcon reports -1 for a size it could not load. The first such file
                    // aborts the load, leaving to_enc_ partly filled.
                    if ((temp.getIconHeight() != -1) && (temp.getIconWidth() != -1)) {

                        // Every picture is redrawn into a TYPE_INT_RGB image, so every share gets
                        // that type.
                        to_enc_[help] = new BufferedImage(temp.getIconWidth(), temp.getIconHeight(), BufferedImage.TYPE_INT_RGB);
                        to_enc_[help].createGraphics().drawImage(temp.getImage(),0,0,null);
                        info_[help++] = dir.getName() + "-" + children_[i].toLowerCase().replace(".png", "");

                    } else {
                        output_.setText(output_.getText() + "\nCan not load: " + directory + File.separator + children_[i]);
                        return false;
                    }
                }
            }
            if (!(to_enc_.length == info_.length)) {
                info_[info_.length - 1] = dir.getName() + "-" + "Joker";
            }
        }
        return check_Dimension();

    }

    /*
     * Checks and return true, if the dimension of every picture in the array to_enc_ is equal
     */
    private boolean check_Dimension () {

        // Every image is compared only with the first; fill_to_enc has already required at least
        // two images.
        for (int i = 1; i < to_enc_.length; i++) {
            if (to_enc_[0].getHeight() != to_enc_[i].getHeight() || to_enc_[0].getWidth() != to_enc_[i].getWidth()) {
                output_.setText (output_.getText() + "\nThere are pictures with different dimension in the directory\n");
                return false;
            }
        }
        return true;
    }

    /*
     * Hide randomly the pictures in each other. If the amount of pictures in the directory is odd,
     * an extra share (Joker-picture) is made from a randomly picked pair and stored in the last slot.
     */
    private void make_Encryption(String secret) {

        enc_img_ = new BufferedImage[(to_enc_.length % 2) == 0 ? to_enc_.length : to_enc_.length + 1];
        // null marks a slot that has no share yet; both pairing loops depend on it.
        Arrays.fill(enc_img_, null);
        Random r = new Random();
        int help = 0;

        if (!(to_enc_.length == enc_img_.length)) {

            // Odd case: the first image of a random pair gets its share in the extra last slot,
            // and its own slot stays null so it is paired again later. With 3 pictures, for
            // example, slots 3 and rand2 are filled here, and the loop then pairs the two
            // remaining slots.
            int rand = r.nextInt(to_enc_.length);
            int rand2;

            do {
                rand2 = r.nextInt(to_enc_.length);
            } while (rand == rand2);

            BufferedImage[] ret = Encryption.hideImage(new BufferedImage[] { to_enc_[rand], to_enc_[rand2] }, secret);
            enc_img_[enc_img_.length - 1] = ret[0];
            enc_img_[rand2] = ret[1];

            help++;
        }

        // Each pass fills two null slots, and the loop runs enc_img_.length / 2 times in all,
        // counting the Joker pass. At least two null slots remain before every pass, so the two
        // retry loops below always end.
        for (; help < enc_img_.length / 2; help++) {

            int rand;
            do {
                rand = r.nextInt(to_enc_.length);

            } while (enc_img_[rand] != null);

            int rand2;
            do {
                rand2 = r.nextInt(to_enc_.length);

            } while ((rand == rand2) || enc_img_[rand2] != null);

            BufferedImage[] ret = Encryption.hideImage(new BufferedImage[] { to_enc_[rand], to_enc_[rand2] }, secret);
            enc_img_[rand] = ret[0];
            enc_img_[rand2] = ret[1];
        }
    }

    private void setComponentsPosition() {

        // With an 800 by 700 panel, the output pane sits at (80, 35) with size 640 by 315, and the
        // button rows start at y = 420, 520 and 620. The bottom row needs 0.4 times the height to
        // be at least 250 in order to fit.
        int height = this.getHeight();
        int width = this.getWidth();
        int button_h = 50;

        scrollPane_.setBounds((int)(width * 0.1), (int)(height * 0.05), (int)(width * 0.8), (int)(height * 0.45));
        choose_dir_.setBounds((int)(width * 0.1), (int)(height * 0.60), (int)(width * 0.2), button_h);
        choosen_dir_.setBounds((int)(width * 0.7), (int)(height * 0.60), (int)(width * 0.2), button_h);
        // The text field is 10 pixels shorter than the buttons beside it.
        setsecret_.setBounds((int)(width * 0.1), (int)(height * 0.60) + 2*button_h, (int)(width * 0.2), button_h-10);
        enc_.setBounds((int)(width * 0.7), (int)(height * 0.60) + 2 * button_h, (int)(width * 0.2), button_h);
        save_.setBounds((int)(width * 0.1), (int)(height * 0.60) + 4 * button_h, (int)(width * 0.2), button_h);
        print_.setBounds((int)(width * 0.7), (int)(height * 0.60) + 4 * button_h, (int)(width * 0.2), button_h);

    }

    public void componentResized(ComponentEvent e) {
        // Positions are absolute, so the layout must be recomputed whenever the panel size
        // changes.
        setComponentsPosition ();
    }

    public void componentMoved(ComponentEvent e) {}

    public void componentShown(ComponentEvent e) {}

    public void componentHidden(ComponentEvent e) {}

}
