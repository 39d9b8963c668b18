package ralnonix;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;

/**
 * Diese Klasse ist fuer einen smarten Ausdruck der Ausgangsbilder zuständig.
 * Sie können zwei Bilder auf eine Seite drucken
 *
 */
public class PrinterSlides extends JPanel implements Printable{

    private int freeSpace = 6;
    private int length = 10;
    private BufferedImage images[];
    private String info[];
    private String message;
    private int x,y,height,width;

    /**
     * Konstruktor, welcher die beiden zu druckenden Bilder speichert
     * @param img Array von BufferedImages, in der die ausgangsbilder liegen
     * @param inform String Array, in dem die verschiedenen Informationen stehen
     */
    public PrinterSlides(BufferedImage[] img,String[] inform,String msg){
        images = img ;
        info = inform.clone();
        message = msg;
        // Non-empty entries get a trailing " / " so the message appended in drawInfo reads as a
        // separate part; empty entries stay empty and show only the message.
        for(int i = 0;i<info.length;i++){
            if(!info[i].equals(""))
                info[i]= info[i]+" / ";
        }
    }

    /**
     * Methode die zum Drucken aufgerufen wird und für die eigentliche Ausgabe des Bildes sorgt.
     * @param g Graphics des zu zeichnenen Bildes
     * @param pf PageFormat, welches angibt wie groß das Druckbild ist
     * @param pi Anzahl der Seiten, welche Fortschritt beim Drucken angibt
     * @return NO_SUCH_PAGE, wenn das Drucken abgeschlossen ist, ansonsten
     *         PAGE_EXISTS
     */
    public int print(Graphics g, PageFormat pf, int pi){
        // Each page holds two images, so 3 images give ceil(1.5) = 2 pages; indices 0 and 1 print,
        // 2 ends the job.
        if(pi >= (int)Math.ceil(images.length/2.0)){ return NO_SUCH_PAGE;}
        // From here on pi is 1-based; the draw helpers subtract one again, so page pi covers
        // images 2*(pi-1) and 2*(pi-1)+1.
        pi++;
        x = (int)pf.getImageableX();
        y = (int)pf.getImageableY();
        height = (int)pf.getImageableHeight();
        width = (int)pf.getImageableWidth();
        drawHalfBorders(g,pi);
        drawCut(g);
        drawImage(g,pi);
	drawInfo(g,pi);
        return PAGE_EXISTS;
    }

    private void drawHalfBorders(Graphics g,int pi){
        Graphics2D g2d = (Graphics2D)g;
        int halfHeight = height/2;
	boolean lastOddPage = false;
	// With an odd image count the last page holds a single image, so only the upper frame is
	// drawn.
	if(images.length==2*(pi-1)+1) lastOddPage=true;
        g2d.draw3DRect(x+freeSpace,y+freeSpace,width-2*freeSpace,halfHeight-2*freeSpace,true);
	if(lastOddPage==false)
	g2d.draw3DRect(x+freeSpace,y+halfHeight+freeSpace,width-2*freeSpace,halfHeight-2*freeSpace,true);
    }

    private void drawCut(Graphics g){
        int yOffset = y+height/2;
        for(int i=0;i<width;i+=2*length){
            g.drawLine(x+i,yOffset,x+i+length,yOffset);
        }
        // Dashes are length long with gaps of length. For width 105 and length 10, 105 % 20 - 10 =
        // -5, so this last line starts past the right edge; it only adds a short dash when the
        // remainder exceeds length.
        int reste = ((width)%(2*length))-length;
        g.drawLine(x+width-reste,yOffset,x+width,yOffset);
    }

    private void drawInfo(Graphics g,int pi) {
        Graphics2D g2d = (Graphics2D)g;
	int piNew = pi-1;
	boolean lastOddPage = false;
	// The odd-page test uses info.length, so info must have the same count as images or the pages
	// and captions drift apart.
	if(info.length==2*piNew+1)lastOddPage = true;
        // Positions & Groessen aus
        String A = info[2*piNew]+message;
	String B = null;
	if(!lastOddPage)B=info[2*piNew+1]+message;
        int xA = x + 8;
        // Captions sit 10 units above the middle line of each half, inside the frame drawn by
        // drawHalfBorders.
        int yA = y+(height/2-10);
        int xB = xA;
        int yB = yA+(height/2);
        g2d.setFont(new Font("Serif",Font.PLAIN,20));
        g2d.setColor(Color.black);
        g2d.drawString(A, xA, yA);
	if(!lastOddPage)
        	g2d.drawString(B, xB, yB);
    }

    private void drawImage(Graphics g,int pi){
      Graphics2D g2d = (Graphics2D) g;
      int piNew = pi-1;
      boolean lastOddPage = false;
      if(images.length==2*piNew+1) lastOddPage=true;
      BufferedImage A = images[2*piNew];
      BufferedImage B = null;
      if(!lastOddPage)B=images[2*piNew+1];
      // Positions & Groessen aus
      int xA = x + (width - A.getWidth())/2;
      int yA = y + (height/2 - A.getHeight())/2;
      int xB = xA;
      int yB = yA+(height/2);
      g2d.drawImage(A,xA,yA,A.getWidth(),A.getHeight(),null);
      if(!lastOddPage)
      		g2d.drawImage(B,xB,yB,B.getWidth(),B.getHeight(),null);
    }

}
