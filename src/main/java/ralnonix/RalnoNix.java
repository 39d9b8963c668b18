package ralnonix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** The main window: one tab for each job, and the picture helpers the tabs share. */
public class RalnoNix extends JFrame {

	/** Toolbar icons, read by index: 0 open, 1 save, 2 photo, 3 print, 5 export to Split Slide,
	 * 6 export to Hide Image, 7 start. Index 4 is read by no tab. */
	static String[] SYMBOL_ = { "images/open.png", "images/save.png", "images/photo.png",
			"images/print.png", "images/reserved.png", "images/export-split.png",
			"images/export-hide.png", "images/key.png" };

	private static final String ABOUT_ = "Security - visual cryptography\n\n"
			+ "Hide Image: hides a secret picture or text in two cover pictures.\n"
			+ "Split Slide: splits a picture into n slides, any k of which reveal it.\n"
			+ "Find Each Other: pairs up the pictures of a folder and hides a text in each pair.\n"
			+ "Webcam: takes black-and-white pictures to pass on to the other tabs.";

	private BufferedImage no_img_;
	private JTabbedPane tabs_;
	private HideImage hide_image_;
	private SplitSlide split_slide_;

	public RalnoNix() {
		super("Security");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(1024, 768);

		// The panels ask for the placeholder while they are built.
		no_img_ = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = no_img_.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 160, 120);
		hide_image_ = new HideImage(this);
		split_slide_ = new SplitSlide(this);

		tabs_ = new JTabbedPane();
		tabs_.addTab("Hide Image", hide_image_);
		tabs_.addTab("Split Slide", split_slide_);
		tabs_.addTab("Find Each Other", new FindEachOther(this));
		tabs_.addTab("Webcam", new WebcamInput(this));
		add(tabs_);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The window is built and shown on the event dispatch thread, as Swing requires.
				new RalnoNix().setVisible(true);
			}
		});
	}

	BufferedImage getNoImg() {
		return no_img_;
	}

	/** @return the chosen file's path, or "" when the dialog was cancelled */
	String openDialog(String dir) {
		JFileChooser chooser = new JFileChooser(dir);
		return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION
				? chooser.getSelectedFile().getPath() : "";
	}

	/**
	 * Like openDialog: the chosen path, or "" when cancelled.
	 */
	String saveDialog(String dir) {
		JFileChooser chooser = new JFileChooser(dir);
		return chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION
				? chooser.getSelectedFile().getPath() : "";
	}

	void infoDialog() {
		InformationDialog dialog = new InformationDialog();
		dialog.setTitle("about");
		JTextArea text = new JTextArea(ABOUT_);
		text.setEditable(false);
		text.setMargin(new Insets(10, 10, 10, 10));
		dialog.add(text);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
	}

	/** Scales the picture by sx and sy into a new RGB picture. */
	static BufferedImage transformImage(BufferedImage img, double sx, double sy) {
		// Sizes are truncated, so a 41-pixel side at 0.5 gives 20. A factor that makes a side 0
		// makes the BufferedImage constructor throw.
		int w = (int) (img.getWidth() * sx);
		int h = (int) (img.getHeight() * sy);
		BufferedImage ret = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		// Alpha is dropped: fully transparent pixels stay black, the new picture's initial colour.
		ret.createGraphics().drawImage(img, 0, 0, w, h, null);
		return ret;
	}

	/**
	 * One scaled copy for each picture, in the same order.
	 */
	static BufferedImage[] transformImages(BufferedImage[] imgs, double sx, double sy) {
		BufferedImage[] ret = new BufferedImage[imgs.length];
		for (int i = 0; i < imgs.length; i++) {
			ret[i] = transformImage(imgs[i], sx, sy);
		}
		return ret;
	}

	/** A copy in which the pixels of the given colour are fully transparent. */
	static Image makeImgTransparent(BufferedImage img, Color color) {
		BufferedImage ret = new BufferedImage(img.getWidth(), img.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				// The match is on the full ARGB value, so a near-white pixel stays. A colour with
				// alpha below 255 never matches an opaque picture.
				int rgb = img.getRGB(x, y);
				ret.setRGB(x, y, rgb == color.getRGB() ? 0 : rgb);
			}
		}
		return ret;
	}

	/** A black-and-white copy: white where the brightness (0-255) is above the threshold. */
	static BufferedImage convertToBw(BufferedImage img, int threshold) {
		BufferedImage ret = new BufferedImage(img.getWidth(), img.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++) {
			for (int y = 0; y < img.getHeight(); y++) {
				Color c = new Color(img.getRGB(x, y));
				// A plain mean, rounded down: (10+20+31)/3 = 20. A threshold of -1 turns every
				// pixel white, and 255 turns every pixel black.
				int brightness = (c.getRed() + c.getGreen() + c.getBlue()) / 3;
				ret.setRGB(x, y, brightness > threshold ? Color.WHITE.getRGB() : Color.BLACK.getRGB());
			}
		}
		return ret;
	}

	/**
	 * Hands the picture to that tab and brings the tab to the front.
	 */
	void setPicToSplitSlide(BufferedImage img) {
		split_slide_.setToEncImage(img);
		tabs_.setSelectedComponent(split_slide_);
	}

	void setPicToHideImage(BufferedImage img) {
		tabs_.setSelectedComponent(hide_image_);
		hide_image_.openAs(img);
	}
}
