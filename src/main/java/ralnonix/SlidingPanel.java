/*
 * Draws a column of slide images at one shared x and a y per image on a panel with no layout
 * manager, and owns the SlidingPreview thread that moves them. setImages, start and reset each
 * stop and join any running preview thread before they change the panel's state. While running,
 * the thread positions the slides through setX, setY, getY, equalY and mayEqualY, places or clears
 * the white box, and calls repaint. paint draws the white box first and then every image at its
 * stored position.
 */
package ralnonix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Panel, das die Schiebefolien-darstellung übernimmt
 */

public class SlidingPanel extends JPanel{
    private BufferedImage[] img_original_;
    private Image[] img_;
    private int x;
    private int[] y;
    private SlidingPreview sp;
    private int white_x_,white_y_;
    private boolean draw_white_;

    public SlidingPanel(){
        // A null layout means the image positions come only from x and y; true turns on double
        // buffering, which keeps the frequent animation repaints smooth.
        super(null,true);
    }

    public void setImages(BufferedImage[] images) {
        if (sp!=null && sp.isAlive()) {
            sp.stopnow();
            try{ sp.join();}catch(InterruptedException ex){}
        }
        img_original_=images;
        img_=new Image[img_original_.length];
        for (int i=0;i<img_original_.length;i++) {
            // Each displayed image is the result of makeImgTransparent with white, while
            // img_original_ keeps the images as given.
            img_[i]=RalnoNix.makeImgTransparent(img_original_[i], Color.WHITE);
        }
        // There is one y slot per image, and each stays 0 until the thread sets it; the white box
        // is also cleared so a box from an earlier run is not drawn.
        y=new int[img_.length];
        x=0;
        white_y_=0;white_x_=0;draw_white_=false;
    }

    public int getImageWidth() {
        // Only the first image is measured, and the thread uses this size for every slide when it
        // centres and spaces the column.
        return img_[0].getWidth(null);
    }

    public int getImageHeight() {
        return img_[0].getHeight(null);
    }

    public void setX(int x) {
        this.x=x;
    }

    public void setY(int pos,int y) {
        this.y[pos]=y;
    }

    public int getY(int pos) {
        return y[pos];
    }

    public boolean equalY(int pos1,int pos2) {
        return y[pos1]==y[pos2];
    }

    public boolean mayEqualY(int pos1,int pos2,int tolerance) {
        // This is true when y[pos1] is within tolerance of y[pos2] on either side, e.g. 103
        // against 100 with tolerance 4 is true, and 105 is false.
        return y[pos1]<=y[pos2]+tolerance && y[pos1]>=y[pos2]-tolerance;
    }

    /**
     * draw the white box at the end of preview
     */

    public void setdrawWhiteAt(int pos) {
        // The current x and y[pos] are copied here, so the box stays where it was placed even when
        // the positions change later.
        white_x_=x;
        white_y_=y[pos];
        draw_white_=true;
    }

    public void setdrawWhite(boolean draw) {
        draw_white_=draw;
    }


    public void start(int k,long time) {
        if (sp!=null && sp.isAlive()) {
            sp.stopnow();
            try{ sp.join();}catch(InterruptedException ex){}
        }
        // A new thread is only created once images have been set; k tells it how many slides have
        // to meet.
        if (img_!=null) {
            sp=new SlidingPreview(this,img_.length,k,time);
            sp.start();
        }
    }

    public void reset() {
        if (sp!=null) {
            sp.stopnow();
            try{ sp.join();}catch(InterruptedException ex){}
        }
        // With the arrays set to null, paint draws only the background and border; the old sp is
        // stopped but kept.
        img_original_=null;
        img_=null;
        y=null;
        x=0;
        repaint();
    }

    public void update(Graphics g) {
        paint(g);
    }
    
    public void paint(Graphics g) {
        Graphics2D g2d=(Graphics2D)g;
        // super.paint draws the background and border first, so the white box and then the images
        // are drawn on top of them.
        super.paint(g);
        g2d.setColor(Color.white);
        if (draw_white_) { //draw white box
            g2d.fillRect(white_x_,white_y_,img_[0].getWidth(null),img_[0].getHeight(null));
        }
        if (img_!=null) {
            for (int i=0;i<img_.length;i++) {
                g2d.drawImage(img_[i],x,y[i],img_[i].getWidth(null),img_[i].getHeight(null),this);
            }
        }
    }

}
