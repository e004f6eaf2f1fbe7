/*
 * One answer placed on a Board: its uppercased solution, clue, image and audio paths, start cell,
 * direction and the player's answer. Its cells are found by stepping from (mCellC, mCellR) along
 * the column when horizontal and along the row when vertical.
 */
package app.data;

public class Word {

	public String mWord;
	public String mExplaination;
	public String mImage;
	public int mID;
	public int mCellR, mCellC;
	
	public String mPronunciation;
	public boolean mIsHorizontal = true;
	public boolean mRightOrder = true;
	public String mAnswer;
	Board mBoard;

	public Word(String word, String explain, String imgPath, String audioPath, Board board) {
		mWord = word.toUpperCase();
		mExplaination = explain;
		mImage = imgPath;
		mPronunciation = audioPath;
		mBoard = board;
	}

	public int getWordLength() {
		if (mWord == null)
			return 0;
		else
			return mWord.length();
	}

	public char charAt(int i) {
		return mWord.charAt(i);
	}

	public Cell getCell(Board board, int i) {
		Cell c;
		if (mIsHorizontal) {
			c = board.getCell(mCellC + i, mCellR);
		} else {
			c = board.getCell(mCellC, mCellR + i);
		}
		return c;
	}

	/**
	 * A horizontal word at column 2, row 4, with length 3 covers columns 2 to 4 on row 4, so (5,4)
	 * returns false.
	 */
	public boolean containsCellAtCR(int col, int row) {
		if (mIsHorizontal) {
			if (row == mCellR && col >= mCellC && col < mCellC + getWordLength())
				return true;
		} else {
			if (col == mCellC && row >= mCellR && row < mCellR + getWordLength())
				return true;
		}
		return false;
	}
	/**
	 * Uses the stored board, unlike the overload above, and returns null at or past the word's
	 * end.
	 */
	public Cell getCell(int index)
	{
		if(index < getWordLength())
		{
			int c = mCellC, r = mCellR;
			if(mIsHorizontal)
				c += index;
			else
				r += index;
			return mBoard.getCell(c, r);
		}
		return null;
	}
	
	/**
	 * The comparison ignores case, and a missing answer counts as wrong.
	 */
	public boolean isCorrectAnswer() {
		if(mAnswer != null)
			return mWord.equalsIgnoreCase(mAnswer);
		return false;
	}
	
}
