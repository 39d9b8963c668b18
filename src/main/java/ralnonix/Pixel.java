package ralnonix;

/**
 * This is a supplementary class which is helpful by the making of the subpixels.
 * 
 */
class Pixel {
	// Variables
	/** white color */
	private static final int WHITE = 0xFFFFFFFF;
	/** black color */
	private static final int BLACK = 0xFF000000;
	
	/** number of participants */
	private int participants_;
	/** subpixel matrix */
	private int[][] subpixelMatrix_;
	/** color of pixel */
	private int color_;

	// Constructor
	/**
	 * Constructor.
	 * 
	 * @param participants number of participants
	 * @param color the color of the pixel
	 */
	public Pixel(int participants, int color) {
		this.participants_ = participants;
		this.color_ = color;
	}

	// Methods
		
	/**
	 * Make the subpixel-matrix.
	 * 
	 * @param sg subpixel-matrix generator
	 */
	public void makeSubpixels(SubpixelMatrixGenerator sg) {
		// This allocation is replaced at once by the generator's matrix, which also decides the
		// real size.
		subpixelMatrix_ = new int[participants_][sg.getPixelExpansion()];
		
		//now we get the c0/c1 matrix depending on the color
		
		if (color_ == WHITE) {
			subpixelMatrix_ = sg.getC0();
		} else {
			subpixelMatrix_ = sg.getC1();
		}
	}
	
	/**
	 * Make the subpixel-matrix.
	 * 
	 * @param sg subpixel-matrix generator
	 * @param p1 first other pixel
	 * @param p2 second other pixel
	 */
	public void makeSubpixels(SubpixelMatrixGenerator sg, Pixel p1, Pixel p2) {
		// This is replaced too; the eight cases pick one of eight matrices.
		subpixelMatrix_ = new int[2][4];
		
		//now we get the matrix depending on the colors of the three pixels
		
		if (color_ == WHITE) {
			if (p1.color_ == WHITE) {
				if (p2.color_ == WHITE) {
					subpixelMatrix_ = sg.getC(0);
				} else {
					subpixelMatrix_ = sg.getC(1);
				}
			} else {
				if (p2.color_ == WHITE) {
					subpixelMatrix_ = sg.getC(2);
				} else {
					subpixelMatrix_ = sg.getC(3);
				}
			}
		} else {
			if (p1.color_ == WHITE) {
				if (p2.color_ == WHITE) {
					subpixelMatrix_ = sg.getC(4);
				} else {
					subpixelMatrix_ = sg.getC(5);
				}
			} else {
				if (p2.color_ == WHITE) {
					subpixelMatrix_ = sg.getC(6);
				} else {
					subpixelMatrix_ = sg.getC(7);
				}
			}
		}
	}

	/**
	 * Get the generated subpixel-matrix.
	 * 
	 * @return subpixel-matrix
	 */
	public int[][] getSubpixelMatrix() {
		// This returns the generator's array itself, so changes here reach that array.
		return subpixelMatrix_;
	}
}
