package ralnonix;

import java.security.SecureRandom;
import java.util.Random;
import java.util.Vector;

/**
 * Produces the subpixel patterns for visual secret sharing. Each matrix has one row per
 * participant and one column per subpixel. A row gives the subpixels of that participant's share
 * for one source pixel.
 */
public class SubpixelMatrixGenerator 
{
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLACK = 0xFF000000;
	
	private int participants_;
	private int threshold_;
	private int pixelExpansion_;
	
	/**
	 * Set only by setBasismatrices, and only for the participant and threshold pairs it handles.
	 */
	private int [][] basisZero;
	private int [][] basisOne;
	private Random random_;
	
	/* Basis matrices for visual cryptography */
	private final int [][] basis2of2Zero = {
			{ WHITE, WHITE, BLACK, BLACK },
			{ WHITE, WHITE, BLACK, BLACK }
	};
	
	private final int [][] basis2of2One = {
			{ WHITE, WHITE, BLACK, BLACK },
			{ BLACK, BLACK, WHITE, WHITE }
	};

	private int [][] basis3of2Zero = {
			{ WHITE, BLACK, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK }
	};
	
	private int [][] basis3of2One = {
			{ BLACK, WHITE, WHITE, BLACK },
			{ WHITE, BLACK, BLACK, WHITE },
			{ BLACK, WHITE, BLACK, WHITE }
	};
	
	private final int [][] basis3of3Zero = {
			{ WHITE, BLACK, BLACK, WHITE },
			{ WHITE, BLACK, WHITE, BLACK },
			{ WHITE, WHITE, BLACK, BLACK }
	};
	
	private final int [][] basis3of3One = {
			{ BLACK, WHITE, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK },
			{ WHITE, WHITE, BLACK, BLACK }
	};
	
	private int [][] basis4of2Zero = {
			{ WHITE, BLACK, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK }
	};
	
	private int [][] basis4of2One = {
			{ WHITE, BLACK, BLACK, WHITE },
			{ BLACK, WHITE, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK },
			{ BLACK, WHITE, BLACK, WHITE }
	};
	
	private int [][] basis4of3Zero = {
			{ WHITE, WHITE, BLACK, BLACK, BLACK, WHITE },
			{ WHITE, WHITE, BLACK, BLACK, WHITE, BLACK },
			{ WHITE, WHITE, BLACK, WHITE, BLACK, BLACK },
			{ WHITE, WHITE, WHITE, BLACK, BLACK, BLACK }
	};
	
	private int [][] basis4of3One = {
			{ BLACK, BLACK, BLACK, WHITE, WHITE, WHITE },
			{ BLACK, BLACK, WHITE, BLACK, WHITE, WHITE },
			{ BLACK, BLACK, WHITE, WHITE, BLACK, WHITE },
			{ BLACK, BLACK, WHITE, WHITE, WHITE, BLACK }
	};
	
	private final int [][] basis4of4Zero = {
			{ WHITE, BLACK, BLACK, WHITE, BLACK, BLACK, WHITE, WHITE },
			{ WHITE, BLACK, BLACK, BLACK, WHITE, WHITE, BLACK, WHITE },
			{ WHITE, BLACK, WHITE, BLACK, WHITE, BLACK, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, WHITE, BLACK, WHITE, BLACK, BLACK }
	};
	
	private final int [][] basis4of4One = {
			{ BLACK, WHITE, WHITE, BLACK, BLACK, WHITE, BLACK, WHITE },
			{ BLACK, BLACK, BLACK, WHITE, BLACK, WHITE, WHITE, WHITE },
			{ WHITE, BLACK, WHITE, WHITE, BLACK, WHITE, BLACK, BLACK },
			{ BLACK, BLACK, WHITE, WHITE, WHITE, BLACK, BLACK, WHITE }
	};
	
	private int [][] basis5of2Zero = {
			{ WHITE, BLACK, WHITE, BLACK, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK, WHITE, BLACK },
			{ WHITE, BLACK, WHITE, BLACK, WHITE, BLACK }
	};
	
	private int [][] basis5of2One = {
			{ WHITE, BLACK, WHITE, BLACK, WHITE, BLACK },
			{ BLACK, WHITE, BLACK, WHITE, BLACK, WHITE },
			{ WHITE, BLACK, BLACK, WHITE, WHITE, BLACK },
			{ BLACK, WHITE, WHITE, BLACK, BLACK, WHITE },
			{ WHITE, BLACK, WHITE, BLACK, BLACK, WHITE }
	};
	
	private int [][] basis5of3Zero = {
			{ WHITE, WHITE, WHITE, BLACK, BLACK, BLACK, BLACK, WHITE },
			{ WHITE, WHITE, WHITE, BLACK, BLACK, BLACK, WHITE, BLACK },
			{ WHITE, WHITE, WHITE, BLACK, BLACK, WHITE, BLACK, BLACK },
			{ WHITE, WHITE, WHITE, BLACK, WHITE, BLACK, BLACK, BLACK },
			{ WHITE, WHITE, WHITE, WHITE, BLACK, BLACK, BLACK, BLACK }
	};
	
	private int [][] basis5of3One = {
			{ BLACK, BLACK, BLACK, BLACK, WHITE, WHITE, WHITE, WHITE },
			{ BLACK, BLACK, BLACK, WHITE, BLACK, WHITE, WHITE, WHITE },
			{ BLACK, BLACK, BLACK, WHITE, WHITE, BLACK, WHITE, WHITE },
			{ BLACK, BLACK, BLACK, WHITE, WHITE, WHITE, BLACK, WHITE },
			{ BLACK, BLACK, BLACK, WHITE, WHITE, WHITE, WHITE, BLACK }
	};
	
	private int [][] basis5of4Zero;
	
	private int [][] basis5of4One;
	
	private final int [][] basis5of5Zero = {
			{ WHITE, BLACK, BLACK, BLACK, BLACK,WHITE,WHITE,WHITE,WHITE,WHITE,WHITE,BLACK,BLACK,BLACK,BLACK,WHITE },
			{ WHITE, BLACK, WHITE, WHITE, WHITE,BLACK,BLACK,BLACK,WHITE,WHITE,WHITE,BLACK,BLACK,BLACK,WHITE,BLACK },
			{ WHITE, WHITE, BLACK, WHITE, WHITE,BLACK,WHITE,WHITE,BLACK,BLACK,WHITE,BLACK,BLACK,WHITE,BLACK,BLACK },
			{ WHITE, WHITE, WHITE, BLACK, WHITE,WHITE,BLACK,WHITE,BLACK,WHITE,BLACK,BLACK,WHITE,BLACK,BLACK,BLACK },
			{ WHITE, WHITE, WHITE, WHITE, BLACK,WHITE,WHITE,BLACK,WHITE,BLACK,BLACK,WHITE,BLACK,BLACK,BLACK,BLACK }
	};
	
	private final int [][] basis5of5One = {
			{ BLACK, WHITE, WHITE, WHITE, WHITE,BLACK,BLACK,BLACK,BLACK,BLACK,BLACK,WHITE,WHITE,WHITE,WHITE,BLACK },
			{ WHITE, BLACK, WHITE, WHITE, WHITE,BLACK,BLACK,BLACK,WHITE,WHITE,WHITE,BLACK,BLACK,BLACK,WHITE,BLACK },
			{ WHITE, WHITE, BLACK, WHITE, WHITE,BLACK,WHITE,WHITE,BLACK,BLACK,WHITE,BLACK,BLACK,WHITE,BLACK,BLACK },
			{ WHITE, WHITE, WHITE, BLACK, WHITE,WHITE,BLACK,WHITE,BLACK,WHITE,BLACK,BLACK,WHITE,BLACK,BLACK,BLACK },
			{ WHITE, WHITE, WHITE, WHITE, BLACK,WHITE,WHITE,BLACK,WHITE,BLACK,BLACK,WHITE,BLACK,BLACK,BLACK,BLACK }
	};
	
	/**
	 * Eight two-row, four-column patterns selected by getC. Since getColumnPerm copies
	 * participants_ rows and pixelExpansion_ columns, these fit only when those are 2 and 4.
	 */
	private final int [][][] hideMatrices = {
			{	{ BLACK, WHITE, WHITE, BLACK },
				{ BLACK, WHITE, BLACK, WHITE }
			},
			{
				{ BLACK, WHITE, WHITE, BLACK },
				{ BLACK, WHITE, BLACK, BLACK }
			},
			{
				{ BLACK, WHITE, BLACK, BLACK },
				{ BLACK, WHITE, BLACK, WHITE }
			},
			{
				{ BLACK, WHITE, BLACK, BLACK },
				{ BLACK, WHITE, BLACK, BLACK }
			},
			
			{	{ BLACK, WHITE, WHITE, BLACK },
				{ WHITE, BLACK, BLACK, WHITE }
			},
			{	{ BLACK, WHITE, WHITE, BLACK },
				{ WHITE, BLACK, BLACK, BLACK }
			},
			{	{ BLACK, WHITE, BLACK, BLACK },
				{ WHITE, BLACK, BLACK, WHITE }
			},
			{	{ BLACK, WHITE, BLACK, BLACK },
				{ WHITE, BLACK, BLACK, BLACK }
			}
	};
	
	/** Constructs a new <code>SubpixelMatrixGenerator</code> instance
	 *	with default parameters.
	 * 	Default parameters are 2 participants and a pixel expansion of 4. 
	 */	
	public SubpixelMatrixGenerator()
	{
		participants_ = 2;
		pixelExpansion_ = 4;
		basisZero = basis2of2Zero;
		basisOne = basis2of2One;
	}
	
	/** Constructs a new <code>SubpixelMatrixGenerator</code> instance.
	 *  @param participants number of participants
	 *  @param threshold number of needed shares
	 */	
	public SubpixelMatrixGenerator(int participants, int threshold)
	{
		participants_ = participants;
		threshold_ = threshold;
		// Also sets pixelExpansion_, so that value depends on the chosen pair.
		setBasismatrices();
	}
	
	/** Sets the zero and one basis matrices for creating hiding matrices
	 */
	private void setBasismatrices()
	{
		// Only the 2/2, 2/3, 3/3, 2/4, 3/4, 4/4, 2/5, 3/5 and 5/5 cases assign anything. Other
		// pairs leave basisZero, basisOne and pixelExpansion_ unchanged.
		switch (participants_)
		{
		case 2: // 2/2
			basisZero = basis2of2Zero;
			basisOne = basis2of2One;
			pixelExpansion_ = 4;
			break;
		case 3: // 2/3 3/3
			switch (threshold_)
			{
			case 2:
				basisZero = basis3of2Zero;
				basisOne = basis3of2One;
				pixelExpansion_ = 4;
				break;
			case 3:
				basisZero = basis3of3Zero;
				basisOne = basis3of3One;
				pixelExpansion_ = 4;
				break;
			default:
			}
			break;
		case 4:
			switch (threshold_)
			{
			case 2: // 2/4
				basisZero = basis4of2Zero;
				basisOne = basis4of2One;
				pixelExpansion_ = 4;
				break;
			case 3: // 3/4
				basisZero = basis4of3Zero;
				basisOne = basis4of3One;
				// The expansion must equal the column count of the chosen basis, because the
				// permutation indexes columns up to pixelExpansion_ - 1.
				pixelExpansion_ = 6;
				break;
			case 4: // 4/4
				basisZero = basis4of4Zero;
				basisOne = basis4of4One;
				pixelExpansion_ = 8;
				break;
			default:	
			}
			break;
		case 5:
			switch (threshold_)
			{
			case 2: // 2/5
				basisZero = basis5of2Zero;
				basisOne = basis5of2One;
				pixelExpansion_ = 6;
				break;
			case 3: // 3/5
				basisZero = basis5of3Zero;
				basisOne = basis5of3One;
				pixelExpansion_ = 8;
				break;
			case 5: // 5/5
				basisZero = basis5of5Zero;
				basisOne = basis5of5One;
				pixelExpansion_ = 16;
				break;
			default:	
			}
			break;
		default:	
		}	
	}
	
	/** Returns the pixel expansion of this <code>SubpixelMatrixGenerator</code>
	 * 	instance
	 *  @return the pixel expansion
	 */		
	public int getPixelExpansion() 
	{
		return pixelExpansion_;
	}
	
	/** Returns a share for a white pixel.
	 * 	@return share matrix
	 */
	public int[][] getC0()
	{
		return getColumnPerm(basisZero);
	}
	
	/** Returns a share for a black pixel.
	 * 	@return share matrix
	 */
	public int[][] getC1()
	{
		// When the threshold equals the participant count, only the columns are shuffled.
		// Otherwise the rows are also shuffled, so the subpixels given to each participant vary
		// from pixel to pixel.
		return participants_ == threshold_ ? getColumnPerm(basisOne) :
									getRowPerm(getColumnPerm(basisOne));
	}

	/** Returns a share to hide another image.
	 * 	@param mode color index [0 - 7] (Color one and color zero)
	 * 	@return share matrix
	 */
	public int[][] getC(int mode)
	{
		// mode must lie in 0 to 7, since hideMatrices has eight entries. Other values throw
		// ArrayIndexOutOfBoundsException.
		return getColumnPerm(hideMatrices[mode]);
	}
	
	/** Returns a matrix with randomly permutated columns for encryption (shares).
	 * 	@param matrix matrix for permutation
	 * 	@return share matrix
	 */
	private int[][] getColumnPerm(int[][] matrix)
	{
		int[][] ret = new int [participants_][pixelExpansion_];
		random_ = new SecureRandom();
		// One random index in [0, pixelExpansion_!) selects a permutation uniformly. For an
		// expansion of 8 that is 8! = 40320 choices, well within int. 16! is not: fac wraps to a
		// smaller positive bound, so for 5/5 only part of the column orders can come up.
		Vector<Integer> rndPerm = SubpixelMatrixGenerator.Permutation(random_.nextInt(fac(pixelExpansion_)),
			pixelExpansion_);
		
		// The same column order is applied to every row. This keeps the columns intact, so what
		// the stacked shares show does not change; only the order of the subpixels changes.
		for (int col = 0; col < pixelExpansion_; ++col)	
		{
			int srcCol = rndPerm.elementAt(col);
			for (int row = 0; row < participants_; ++row) 
			{
				// The result always has participants_ rows, so the source matrix needs at least
				// that many rows and pixelExpansion_ columns.
				ret[row][col] = matrix[row][srcCol];
			}
		}
		return ret;
	}
	
	/** Returns a matrix with randomly permutated rows for encryption (shares).
	 * 	@param matrix matrix for permutation
	 * 	@return share matrix
	 */
	private int[][] getRowPerm(int[][] matrix)
	{
		int[][] ret = new int [participants_][pixelExpansion_];
		random_ = new SecureRandom();
		// Picks one of participants_! row orders, which assigns the basis rows to participants at
		// random.
		Vector<Integer> rndPerm = SubpixelMatrixGenerator.Permutation(random_.nextInt(fac(participants_)),
			participants_);
		
		for (int row = 0; row < participants_; ++row)	
		{
			int srcRow = rndPerm.elementAt(row);
			for (int col = 0; col < pixelExpansion_; ++col) 
			{
				// Whole rows are moved, so each participant's row keeps its own subpixel pattern.
				ret[row][col] = matrix[srcRow][col];
			}
		}
		return ret;
	}
	
	/** Creates the permutation of the numbers 0 to k - 1 selected
	 *  by the given index.
	 *  @param n index of the permutation
	 *  @param k number of elements
	 *  @return vector representing the permutation
	 */
	private static Vector<Integer> Permutation(int n, int k)
	{
		// Decodes the index as a mixed-radix number. At each level, n % k gives the position of
		// element k - 1, and n / k is passed to the smaller level. Every n in [0, k!) yields a
		// different permutation. For example, n = 0 and k = 3 give [0] -> [1,0] -> [2,1,0].
		Vector<Integer> permi = new Vector<Integer>();
		
		// k must be at least 1. The recursion stops at a single element, 0.
		if (k == 1) 
		{
			permi.addElement(new Integer(0));
		}
		else 
		{
			permi = Permutation(n / k, k - 1);
			permi.insertElementAt(new Integer(k - 1),n % k);
		}
		return permi;
	}

	/** Returns the factorial of n.
	 *  @param n given number
	 *  @return factorial of n
	 */
	private static int fac(int n)
	{
		// Recursion ends only at n == 1, so n must be at least 1.
		return (n == 1) ? 1 : n * fac(n - 1);
	}
}
