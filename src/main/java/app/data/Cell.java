/*
 * Holds one grid square: its solution letter with a count of the words that placed it, the
 * player's typed letter and state, and links to its crossing words.
 */
package app.data;

public class Cell {
	public static final int STATE_UNCOVERED = 0;
	public static final int STATE_COVERED_OK = 1;
	public static final int STATE_COVERED_HINT = 3;
	public char mCharacter;
	public int mCount;

	public int state = STATE_UNCOVERED;
	public char mTypedCharacter = 0;
	public Word mVerticalWord;
	public Word mHorizontalWord;
	public int mRow;
	public int mCol;
	public int mTimeAnimation;
	
	/**
	 * mCount is a reference count: setting 'A' twice gives 2, and removeChar clears the letter
	 * only after both removals.
	 */
	public void setChar(char c) {
		if(c == mCharacter){
			mCount ++;
		}
		else{
			mCharacter = c;
			mCount = 1;
		}
	}
	public void removeChar(char c){
		if(c == mCharacter) {
			mCount -- ;
			if(mCount <= 0){
				mCharacter = 0 ;
				
			}
		}
		
	}
	
}
