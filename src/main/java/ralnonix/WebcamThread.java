package ralnonix;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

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
        try {
            fg = new WebcamReader("conf/webcam.conf");
        } catch (Exception ex) {
            throw(ex);
        }
    }

    public BufferedImage getSnapShot(){
        return this.snapshot;
    }

    /**Starts the reader and keeps copying its current image to the label every 50 ms.*/
    public void run() {
        run = true;        
        output.setDoubleBuffered(true);
        fg.start();

        // Loops until the run flag is cleared; the flag is only ever set true here, so no shown
        // code stops the loop.
        while (run)  {
            // Keeps the latest frame so getSnapShot can return it; it is null until the first pass
            // of the loop.
            this.snapshot = fg.getBufferedImage();
            output.setIcon(new ImageIcon(snapshot));

            try {
                // Interruption is only logged and the loop continues, so interrupting the thread
                // does not stop it.
                sleep(50);
            } catch (InterruptedException ex) {
                System.err.println("Error");
            }
        }
    }

    private void jbInit() throws Exception {

    }
}
