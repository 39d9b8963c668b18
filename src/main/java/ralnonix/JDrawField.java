package ralnonix;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JPanel;

class JDrawField extends JPanel implements Printable {

	private BufferedImage[] to_draw_;

	// the images to print are passed to the constructor

	JDrawField(BufferedImage[] to_draw) {
		super();
		to_draw_ = to_draw;
	}


	public int print(Graphics g, PageFormat pf, int pi) {
		//only print one page
		if (pi >= 1) {
			return Printable.NO_SUCH_PAGE;
		}
		Graphics2D g2D = (Graphics2D) g;
		//the drawing color is set to white
		g.setColor(Color.white);

		if(to_draw_ != null && to_draw_[0] != null)
		{
			// Only the first image is drawn, at its own size, at the top left of the printable
			// area.
			g2D.drawImage(to_draw_[0], (int) pf.getImageableX(),
				(int) pf.getImageableY(), to_draw_[0].getWidth(),
				to_draw_[0].getHeight(), null);
		}
		
		return Printable.PAGE_EXISTS;

	}

}
