/*
 * Turns images into visual-cryptography shares that are twice the source size in each direction.
 * Each source pixel becomes a Pixel whose subpixel matrix, built with a SubpixelMatrixGenerator,
 * supplies one 2x2 block per share: row n of the matrix is share n's block in row-major order.
 * splitImage does this for one image and any number of participants. The two hideImage methods
 * take two cover images and a secret image, or a text drawn into one, and build two shares whose
 * blocks depend on the secret pixel together with both cover pixels. getPixelArray flattens pixels
 * row by row for all of them.
 */
package ralnonix;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

public class Encryption {


    /**
     * Packed RGB value of white, written pixel by pixel to clear the text canvas.
     */
    private static final int WHITE = Color.WHITE.getRGB();
    private static final int FONT_SIZE = 27;
    private static final String FONT_NAME = "Arial";

    public static BufferedImage[] splitImage (BufferedImage image, int participants, int threshold, int colorType) {

        BufferedImage[] shares = new BufferedImage[participants];

        int imageH = image.getHeight();
        int imageW = image.getWidth();
        int imageType = image.getType();

        int[] pix = getPixelArray(image);

        Pixel[][] pixels = new Pixel[imageH][imageW];
        SubpixelMatrixGenerator m = new SubpixelMatrixGenerator(participants, threshold);

        // generate all pixels
        for (int i = 0; i < imageH; i++) {
            for (int j = 0; j < imageW; j++)  {
                // Pixels are flattened row by row, so (i, j) sits at i * imageW + j; for example,
                // with imageW = 3, pixel (1, 2) is element 5.
                pixels[i][j] = new Pixel(participants, pix[i * imageW + j]);
                pixels[i][j].makeSubpixels(m);
            }
        }

        // now generate the share images
        int arrangement = 2;
        int shareH = arrangement*imageH;
        int shareW = arrangement*imageW;
        for (int n=0; n < participants; n++) {

            BufferedImage img = new BufferedImage(shareW, shareH, imageType);

            for (int i=0; i < imageH; i++) {
                for (int j=0; j < imageW; j++)  {
                    for (int s=0; s<arrangement; s++) {
                        for (int t=0; t<arrangement; t++) {
                            // Source pixel (i, j) fills x in 2j..2j+1 and y in 2i..2i+1; for
                            // example, (i=1, j=2) with s=1, t=0 writes subpixel 2 to (4, 3).
                            img.setRGB(j*arrangement+t, i*arrangement+s, pixels[i][j].getSubpixelMatrix()[n][s*arrangement+t]);
                        }
                    }
                }
            }

            shares[n] = img;
        }


        return shares;
    }

    /**
     * The arrays of images[1] and secret are indexed with the width of images[0], so all three
     * images must have the same size.
     */
    public static BufferedImage[] hideImage(BufferedImage[] images, BufferedImage secret) {
        BufferedImage[] shares = new BufferedImage[2];

        int imageH = images[0].getHeight();
        int imageW = images[0].getWidth();

        int[] pix1 = getPixelArray(images[0]);
        int[] pix2 = getPixelArray(images[1]);
        int[] pixS = getPixelArray(secret);

        Pixel[][] pixels1 = new Pixel[imageH][imageW];
        Pixel[][] pixels2 = new Pixel[imageH][imageW];
        Pixel[][] pixelsS = new Pixel[imageH][imageW];
        SubpixelMatrixGenerator m = new SubpixelMatrixGenerator();

        // generate all pixels
        for (int i = 0; i < imageH; i++) {
            for (int j = 0; j < imageW; j++)  {
                pixels1[i][j] = new Pixel(2, pix1[i * imageW + j]);
                pixels2[i][j] = new Pixel(2, pix2[i * imageW + j]);
                pixelsS[i][j] = new Pixel(2, pixS[i * imageW + j]);
                // Only the secret pixel gets a subpixel matrix, and that matrix is built from the
                // two cover pixels at the same position.
                pixelsS[i][j].makeSubpixels(m, pixels1[i][j], pixels2[i][j]);
            }
        }

        // now generate the share images
        int arrangement = 2;
        int shareH = arrangement*imageH;
        int shareW = arrangement*imageW;
        for (int n=0; n < 2; n++) {

            // Share n keeps the image type of cover image n.
            BufferedImage img = new BufferedImage(shareW, shareH, images[n].getType());

            for (int i=0; i < imageH; i++) {
                for (int j=0; j < imageW; j++)  {
                    for (int s=0; s<arrangement; s++) {
                        for (int t=0; t<arrangement; t++) {
                            img.setRGB(j*arrangement+t, i*arrangement+s, pixelsS[i][j].getSubpixelMatrix()[n][s*arrangement+t]);
                        }
                    }
                }
            }

            shares[n] = img;
        }

        return shares;

    }

    public static BufferedImage[] hideImage(BufferedImage[] images, String secret) {

        int imageW = images[0].getWidth();
        int imageH = images[0].getHeight();


        BufferedImage secretImage = new BufferedImage(imageW, imageH, images[0].getType());
        Graphics2D g = secretImage.createGraphics();


        // The whole canvas is set to white before drawing, so only the black text differs from the
        // background.
        for (int i = 0; i < imageW; i++) {
            for (int j = 0; j < imageH; j++ ) {
                secretImage.setRGB(i,j, WHITE);
            }
        }

        g.setColor(Color.BLACK);
        Font f = new Font(FONT_NAME, Font.BOLD, FONT_SIZE);

        FontMetrics fm = g.getFontMetrics(f);
        int charsWidth = fm.stringWidth(secret);
        int x = (imageW - charsWidth) / 2;
        // The text is centred horizontally, and its baseline sits slightly below the middle: with
        // imageH = 240 it is at y = 125. Text wider than the image gives a negative x and is
        // clipped.
        int y = (imageH + 10) / 2;
        g.setFont(f);

        g.drawString(secret, x, y);

        return hideImage(images, secretImage);


    }


    private static int[] getPixelArray(BufferedImage image) {
        int imageH = image.getHeight();
        int imageW = image.getWidth();
        int[] pix = new int[imageH*imageW];
        PixelGrabber grabbi = new PixelGrabber(image, 0, 0, imageW, imageH, pix,
                0, imageW);
        try {
            grabbi.grabPixels();
        }
        catch( InterruptedException ex ) {
            // If the grab is interrupted, the array is still returned, with any element that was
            // not grabbed left at zero.
            System.out.println( "error: " + ex );
        }
        return pix;
    }

}
