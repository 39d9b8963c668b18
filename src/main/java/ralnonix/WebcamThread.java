package ralnonix;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class WebcamThread extends Thread{

    private BufferedImage snapshot;
    private JLabel output;

    public WebcamThread() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean run = false;
    private WebcamReader fg;

    /**Creates a thread that shows the webcam image configured in conf/webcam.conf on the given label.*/
    public WebcamThread(JLabel out) throws Exception{
        output = out;
        fg = new WebcamReader("conf/webcam.conf");
        snapshot = fg.getBufferedImage();
    }

    public BufferedImage getSnapShot(){
        return this.snapshot;
    }

    /**Starts the reader and keeps copying its current image to the label every 50 ms.*/
    public void run() {
        run = true;        
        output.setDoubleBuffered(true);
        fg.start();

        // Loops until the run flag is cleared, which an interrupt does.
        while (run)  {
            // Keeps the latest frame so getSnapShot can return it; until the first pass of the
            // loop it is the reader's first picture.
            this.snapshot = fg.getBufferedImage();
            final ImageIcon icon = new ImageIcon(snapshot);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    output.setIcon(icon);
                }
            });

            try {
                sleep(50);
            } catch (InterruptedException ex) {
                run = false;
            }
        }
        fg.interrupt();
    }

    private void jbInit() throws Exception {

    }
}
