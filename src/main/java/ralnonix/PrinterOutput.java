package ralnonix;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * This class is responsible for the printing of given BufferedImages.
 * 
 */

public class PrinterOutput {
	// Variables
	/** images to print */
	private BufferedImage[] images;

	/** info to print */
	private String[] info;
	
	/** message to print */
	private String message;
	
	/** default message if the properties have no message */
	private static String DEFAULT_MESSAGE="Krypto-Tool";
	
	
	/**
	 * read in message to print from properties file
	 */
	private void readMessage(){
		Properties properties = new Properties();
		// If the file is missing or unreadable, DEFAULT_MESSAGE is printed.
		try (FileInputStream fis = new FileInputStream(new File("conf/webcam.conf"))) {
			properties.load(fis);
			message = properties.getProperty("messagePrinting", DEFAULT_MESSAGE);
		} catch (IOException ioe) {
			System.out.println(ioe.getMessage());
			message = DEFAULT_MESSAGE;
		}
	}

	// Constructors
	/**
	 * Constructor.
	 * 
	 * @param images
	 *            images to print
	 */
	PrinterOutput(BufferedImage[] images) {
		// This copies the array but not the images, so later changes to the caller's array do not
		// touch it.
		this.images = new BufferedImage[images.length];
		
		for (int i=0; i<images.length; i++) {
			this.images[i] = images[i];
		}
		
		this.info = new String[this.images.length];
		
		for (int i=0; i<info.length; i++) {
			// Each image gets an empty info string so the two lengths match in print.
			info[i] = "";
		}
		readMessage();
	}
	
	PrinterOutput(BufferedImage[] images, String[] info) {
		this.images = new BufferedImage[images.length];
		
		for (int i=0; i<images.length; i++) {
			this.images[i] = images[i];
		}
		
		this.info = new String[info.length];
		
		for (int i=0; i<info.length; i++) {
			this.info[i] = info[i];
		}
		readMessage();
	}

	// Methods
	
	/**
	 * Print the images.
	 * 
	 * @return always false
	 */
	public boolean print() {
		boolean retVal = false;

		// job for the printing
		PrinterJob druckJob = PrinterJob.getPrinterJob();

		// initialize the paper
		PageFormat format = druckJob.defaultPage();
		Paper paper = new Paper();

		try {
			// With different lengths nothing is printed and false is returned.
			if(images.length != info.length){
				throw new Exception();
			}
		} catch (Exception except) {
			// if the number of images and infos differ, nothing is printed

			return retVal;
		}

		// DIN-A4
		paper.setSize(595.275590551181, 841.8897637795276);

		// set margin
		paper.setImageableArea(45.354330708661415, 45.354330708661415,
				504.56692913385825, 751.1811023622047);
		format.setOrientation(PageFormat.PORTRAIT);

		format.setPaper(paper);

		// printing with the class PrinterSlides
		druckJob.setPrintable(new PrinterSlides(images, info, message), format);

		// Printing only starts when the user confirms the print dialog.
		if (druckJob.printDialog()) {
			try {
				druckJob.print();
			} catch (PrinterException e) {
				JOptionPane.showMessageDialog(null, "Fehler beim Drucken!",
						"Achtung!", JOptionPane.ERROR_MESSAGE);
			}
		}

		// Always false, whether printing succeeded or not.
		return retVal;
	}

}
