/*
 * A thread that animates how k of n slides are stacked on top of each other. Each pass spaces the
 * slides evenly in the panel, picks one standing slide at random and k-1 distinct others to move,
 * and steps each mover 5 pixels toward the standing slide every 40 ms until each one has snapped
 * onto it. It then places a white box at the standing position, waits wait_ milliseconds, clears
 * the box and starts a new pass. run_ is checked between passes and between animation steps, so
 * stopnow followed by join ends the thread.
 */
package ralnonix;

import java.util.Arrays;
import java.util.Random;

/**
 * Klasse zur Visualisierung des Entschluesselungsvorgangs
 */

public class SlidingPreview extends Thread{
    private SlidingPanel slidingPanel_;
    private int images_,k;
    private int[] direction_;
    private long wait_;
    private boolean[] overlap_;
    boolean run_;
    int who_move_;

    /**
     * Konstruktor
     * @param slidingPanel Panel in das die Bilder verschoben werden sollen
     * @param images Anzahl der Schiebefolien
     * @param wait Millisekunden, die das letzte Bild in der Voransicht steht
     */
    public SlidingPreview(SlidingPanel slidingPanel,int images,int decrypt,long wait){
        slidingPanel_=slidingPanel;
        images_=images;
        direction_=new int[images];
        overlap_=new boolean[images];
        wait_=wait;
        k=decrypt;
        run_=true;
        // Capping k at images keeps the k-1 movers within the n-1 slides other than the standing
        // one; without this the loop that picks distinct movers could never finish.
        if(k>images){k=images;}
    }

    /**
     * Stoppt den Vorgang wieder
     */
    public void stopnow() {
        run_=false;
    }

    /**
	 * Voransicht als Animation.
	 **/
    public void run(){
        int height,width;
        int img_height,img_width;
        int overlap;
        int standing;
        int[] movers;
        boolean same;
        int temp;
        // The movers array has k-1 entries and is reused on every pass; -1 marks a slot that has
        // not been chosen yet.
        movers=new int[k-1];
        Arrays.fill(movers,-1);
        Random r=new Random();
        while(run_){
            height=slidingPanel_.getHeight();
            width=slidingPanel_.getWidth();
            img_height=slidingPanel_.getImageHeight();
            img_width=slidingPanel_.getImageWidth();
            slidingPanel_.setX((width-img_width)/2);
            // temp is the gap between slides, e.g. height 500, image height 100 and 3 slides give
            // (500-300)/4 = 50, which puts the slides at y = 50, 200 and 350.
            temp=(height-(img_height*images_))/(images_+1);
            // set y position
            for(int i=0;i<images_;i++){
                slidingPanel_.setY(i,temp*(i+1)+img_height*i);
                // The overlap flags are cleared on each pass so each mover can be counted again.
                overlap_[i]=false;
            }
            // Auswahl des ruhenden Bildes
            standing=r.nextInt(images_);
            // Auswahl der k-1 bewegten Bilder
            for(int i=0;i<movers.length;i++){
                // A slide is drawn again until it differs from the standing slide and from every
                // mover chosen before it (j<i); a mover above the standing slide then moves down
                // (+1), otherwise up (-1).
                do{
                    same=false;
                    movers[i]=r.nextInt(images_);
                    if(standing==movers[i])same=true;
                    for(int j=0;j<movers.length&&j<i;j++){
                        if(movers[j]==movers[i])same=true;
                    }

                }while(same);
                // Richtung der Bewegung
                if(slidingPanel_.getY(standing)>slidingPanel_.getY(movers[i]))
                    direction_[movers[i]]=1;
                else
                    direction_[movers[i]]=-1;
            }
            // The standing slide counts as the first overlap, so the loop ends once all k-1 movers
            // have reached it.
            overlap=1;
            while(run_ && overlap!=k){
                for(int i=0;i<movers.length;i++){
                    // Once a mover sits exactly on the standing slide's y it is not moved any
                    // further.
                    if(!slidingPanel_.equalY(movers[i],standing))
                        slidingPanel_.setY(movers[i],slidingPanel_.getY(movers[i])+5*direction_[movers[i]]);
                    // A window of ±4 is wider than one 5-pixel step, so a mover cannot step past
                    // the standing slide; it is snapped to the exact y, and its flag stops it from
                    // being counted twice.
                    if(slidingPanel_.mayEqualY(movers[i],standing,4) && !overlap_[movers[i]]){
                        slidingPanel_.setY(movers[i],slidingPanel_.getY(standing));
                        overlap++;
                        overlap_[movers[i]]=true;
                    }
                    slidingPanel_.repaint();
                    // The pause is taken once per mover, so with 2 movers each slide moves 5
                    // pixels every 80 ms.
                    try{Thread.sleep(40);}catch(InterruptedException ex){}
                }
            }
            // draw white box at end of animation
            // finally wait a few seconds
            try{
                // The box is placed at the standing slide, stays for wait_ milliseconds and is
                // cleared before the next pass lays the slides out again.
                slidingPanel_.setdrawWhiteAt(standing);
                slidingPanel_.repaint();
                Thread.sleep(wait_);
                slidingPanel_.setdrawWhite(false);
            }catch(InterruptedException ex){}
        }
    }
}
