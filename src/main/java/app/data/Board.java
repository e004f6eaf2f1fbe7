/*
 * Holds a crossword grid of up to 15 by 15 cells as a touch control. It builds the words and cells
 * from a data stream, draws the grid scaled to fit the view, and turns taps, swipes and typed
 * characters into a selected cell and word. It checks each word against what was typed or
 * revealed, marks solved cells and makes them blink. render stores the layout in mX0, mY0, mCW and
 * mCH, which touch mapping and drawCell reuse. drawCell sets mNeedRepaint while any cell still
 * animates, so onTick keeps redrawing until every blink ends. loadBoard must run before
 * loadSavedBoard, because the saved file holds only per-cell data in grid order.
 */
package app.data;

import android.widget.Toast;

import app.pelterex.AppContext;
import app.pelterex.C;
import app.pelterex.MainApplication;

import xframe.font.IFont;
import xframe.framework.xDataInput;
import xframe.framework.xDataOutput;
import xframe.framework.xFileManager;
import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;
import xframe.framework.xVector;
import xframe.ui.xBaseControl;
import xframe.utils.Utils;

public class Board  extends xBaseControl {

	/**
	 * A blink lasts 2000 ms and is split into 250 ms frames, so the letter is hidden and shown in
	 * turn every 250 ms.
	 */
	final static int ANIMATION_DURATION_OF_CELL = 2000;
	final static int ANIMATION_FRAME = 250;
	
	int mGridWidth;
	int mGridHeight;
	
	/**
	 * Indexed [column][row]. A loaded grid wider or taller than 15 would overflow this array in
	 * loadBoard.
	 */
	Cell[][] mCell = new Cell[15][15];
	
	public int mGameID = 0;
	public int mBoardID = 0;
	/**
	 * Words in load order; each word's mID is its position plus one.
	 */
	xVector mWords;

	float mX0;
	float mY0;
	float mCH;
	float mCW;
	IFont mFont;
	int mWordCount;
	/**
	 * Finger-down point, compared against the lift point in onTouchUp and processSwipe.
	 */
	int mTouchX0;
	int mTouchY0;
	/**
	 * Zero means timing restarts, so the next render measures a delta of 0.
	 */
	long mLastPaintTime;
	boolean mIsGameCompleted = false;
	boolean mIsTouchMoving = false;
	boolean mNeedRepaint;
	int mTouchCount = 0;
	/**
	 * Milliseconds since the previous render, subtracted from each animating cell's remaining
	 * time.
	 */
	int mDeltaTimePaint;
	
	/**
	 * mHintCount0 is the starting allowance and mHintCount the remaining count; reset copies the
	 * first into the second.
	 */
	public int mHintCount0;
	public int mHintCount;
	
	Cell mSelectedCell;
	Word mSelectedWord;
	
	public Board(xIEventListener listener)
	{
		super(listener, true);
		mWords = new xVector();
		mFont =AppContext.getInstance().getFontBoard();
	}
	/**
	 * Bounds are checked against the loaded size, not the 15x15 array, so stepping off the grid's
	 * edge yields null.
	 */
	public Cell getCell(int c, int r)
	{
		if(c< 0  || c >= mGridWidth)
			return null;
		if(r< 0  || r >= mGridHeight)
			return null;
		return mCell[c][r];
	}
	/**
	 * Stream layout: word count, width, height, then per word four UTF strings followed by row,
	 * column, horizontal flag and order flag. The whole grid is recreated before words are placed.
	 * The hint allowance comes from the app options, not the stream.
	 */
	public void loadBoard(xDataInput d)
	{
		mX0 = 0;
		mY0 = 0; 
		
		mWordCount = d.readInt();
		mGridWidth = d.readInt();
		mGridHeight = d.readInt();
		
		for(int i=0;i< mGridHeight;i++)
		{
			for(int j=0;j< mGridWidth;j++)
			{
				mCell[j][i] = new Cell();
				mCell[j][i].mCol = j;
				mCell[j][i].mRow = i;
			}
		}
		
		
		for(int i=0;i< mWordCount;i++)
		{
			String word = d.readUTF();
			String word1 = d.readUTF();
			String word2 = d.readUTF();
			String clue = d.readUTF();
			
			Word w = new Word(word, word1, word2, clue, this);
			
			w.mCellR = d.readInt();
			w.mCellC = d.readInt();
			// Only the value 1 counts as true; any other integer is false.
			w.mIsHorizontal = d.readInt()==1;
			w.mRightOrder =d.readInt()==1;
			
			w.mID =i+ 1;
			addWord(w);
		}
		mHintCount0 = AppContext.getInstance().mOptHintCount ;
		mHintCount = mHintCount0;
	}
	public int getHintLeft()
	{
		return mHintCount;
	}
	/**
	 * Writes the word's letters into consecutive cells from (mCellC, mCellR). When mRightOrder is
	 * false they run left or up: a 3-letter horizontal word at column 5 puts letters 0, 1 and 2 in
	 * columns 5, 4 and 3. A crossing cell ends up pointing at both its horizontal and vertical
	 * word. The word must lie inside the grid, since the result of getCell is dereferenced.
	 */
	public void addWord(Word w)
	{
		mWords.addElement(w);
		int wlen = w.getWordLength();
		if(w.mIsHorizontal  )
		{
			if(w.mRightOrder )
			{
				for(int c=w.mCellC;c<w.mCellC+ wlen;c++)
				{
					Cell cell = getCell(c, w.mCellR);
					cell.setChar(w.charAt(c-w.mCellC));
					cell.mHorizontalWord = w;
				}
			}
			else
			{
				for(int c=w.mCellC;c>w.mCellC- wlen;c--)
				{
					Cell cell = getCell(c, w.mCellR);
					cell.setChar(w.charAt(w.mCellC - c));
					cell.mHorizontalWord = w;
				}
			}
			
		}
		else
		{
			if(w.mRightOrder )
			{
				for(int c=w.mCellR;c<w.mCellR+ wlen;c++)
				{
					Cell cell = getCell(w.mCellC, c);
					cell.setChar(w.charAt(c-w.mCellR));
					cell.mVerticalWord = w;
				}
			}
			else
			{
				for(int c=w.mCellR;c>w.mCellR- wlen;c--)
				{
					Cell cell = getCell(w.mCellC, c);
					cell.setChar(w.charAt(w.mCellR - c));
					cell.mVerticalWord = w;
				}
			}
			
		}
		
	}
	public int getWordCount()
	{
		return mWordCount;
	}
	@Override
	public void render(xGraphics g) {
		// Cleared here and set again by drawCell only while a cell is animating.
		mNeedRepaint = false;
		// After a restart the first frame gets a delta of 0, so a blink does not lose time that
		// passed before it began.
		if(mLastPaintTime==0){
			mLastPaintTime = System.currentTimeMillis() ;
		}
		long currentTime = System.currentTimeMillis();
		mDeltaTimePaint = (int) (currentTime -mLastPaintTime);
		mLastPaintTime = currentTime;
		
		float x;
		float y;
		float w = getW() ;
		float h = getH() ;
		
		float dw = w/this.mGridWidth;
		float dh = h/this.mGridHeight;

		// Cells are square and sized by the tighter axis. Example: a 600x400 view with a 10x8 grid
		// gives 60 and 50, so cells are 50, the board is 500x400 and it is offset 50 from the
		// left.
		float CW = dw<dh?dw:dh;
		float CH = CW;
		
		float bw = CW * this.mGridWidth;
		float bh = CW * this.mGridHeight;

		x = (w-bw)/2;
		y = (h-bh)/2;
		
		mX0 = x;
		mY0 = y;
		mCW = CW;
		mCH = CH;
		
		g.setColor(C.COLOR_BLACK);
		g.fillRect(x,y,bw,bh);

		for(int r=0;r<this.mGridHeight;r++) {
			float x1 = x;
			for(int c=0;c<this.mGridWidth;c++) {
				Cell cell = this.getCell(c, r);
				
				drawCell(g, cell, x1, y);
				x1 +=CW;
			}			
			y += CH;
		}
		
		// Outlines the selected cell with a 4-point border.
		if(mSelectedCell!=null)
		{
			float sx = mX0+ mSelectedCell.mCol *CW;
			float sy = mY0+ mSelectedCell.mRow *CH;
			
			g.setColor(C.COLOR_ORANGE);
			if(mSelectedCell.state == Cell.STATE_UNCOVERED )
			{
				g.drawRect(sx, sy, CW, CH, MainApplication.point2Pixels(4));
			}
			else
			{
				g.drawRect(sx, sy, CW, CH, MainApplication.point2Pixels(4));
			}
		}
	}
	@Override
	public void onTick() {
		if(mNeedRepaint) {
			this.invalidate();
		}
	}
	/**
	 * Cells with a zero character get only the black board background. Uncovered cells show the
	 * user's typed letter over a diagonal gray line. Hinted cells show the solution letter in blue
	 * and solved cells in green. Cells of the selected word get a gray background.
	 */
	void drawCell(xGraphics g, Cell cell, float x, float y)
	{
		boolean drawChar = true;
		
		boolean selectWord = false;
		
		int alpha = 0;
		
		g.setColor(C.COLOR_BLACK);
		
		if(cell.mTimeAnimation>0)
		{
			cell.mTimeAnimation -= mDeltaTimePaint ;
			if(cell.mTimeAnimation<0)
				cell.mTimeAnimation = 0;
			
			// blinking: the solved character is hidden on every other frame
			alpha = cell.mTimeAnimation/ANIMATION_FRAME ;
			// Example: with 1100 ms left the frame index is 4, so the letter is hidden; with 900
			// ms left it is 3, so the letter is shown.
			if(alpha % 2==0)
			{
				drawChar = false;
			}
			
			mNeedRepaint = true;
		}
		
		if (cell.mCharacter != 0) {		
			
			if(cell.state == Cell.STATE_UNCOVERED)
			{
				/// draw cell background
				
				g.setColor(0xffe0e0e0);
				if(mSelectedWord!=null && this.mSelectedWord.containsCellAtCR(cell.mCol, cell.mRow)){
					g.setColor(C.COLOR_GRAY);
					selectWord = true;
				}
				g.fillRect(x+1, y+1, mCW-2, mCH-2);
				
				g.setColor(C.COLOR_GRAY);
				

				g.drawLine((int)x,(int)y,(int)(x+mCW),(int) (y+mCH));
				
				if(cell.mTypedCharacter!=0)
				{
					g.setColor(C.COLOR_BLACK);
				
			
					Utils.sb.setLength(0);
					Utils.sb.append(cell.mTypedCharacter);
					
					float xx = x+ mCW/2;
					float yy = y+ mCH/2 - mFont.getRowHeight()/4;
					
					
					g.drawString(mFont, Utils.sb.toString(), xx, yy, xGraphics.HCENTER | xGraphics.VCENTER);
				}
			}
			else
			{
				g.setColor(0xffe0e0e0);
				
				
				if(mSelectedWord!=null && this.mSelectedWord.containsCellAtCR(cell.mCol, cell.mRow)){
					g.setColor(C.COLOR_GRAY);
					selectWord = true;
				}
				
				g.fillRect(x+1, y+1, mCW-2, mCH-2);
				
				// For any other covered state c stays 0.
				char c = 0;
				if(cell.state == Cell.STATE_COVERED_HINT)
				{
					g.setColor(C.COLOR_BLUE);
					c = cell.mCharacter;
				}
				else if(cell.state == Cell.STATE_COVERED_OK)
				{
					if(selectWord)
						g.setColor(C.COLOR_GREEN);
					else
						g.setColor(0xff00a000);
					c = cell.mCharacter;
				}
				
				if(drawChar)
				{
					// Shifts lowercase letters to uppercase by offset, so 'c' becomes 'C'.
					if(c>='a')
					{
						c = (char)(c -'a'+'A');
					}
					if(drawChar)
					{
						Utils.sb.setLength(0);
						Utils.sb.append(c);
						
						float xx = x+ mCW/2;
						float yy = y+ mCH/2;
						
						yy -= mFont.getRowHeight()/4;
						
						g.drawString(mFont, Utils.sb.toString(), xx, yy, xGraphics.HCENTER | xGraphics.VCENTER);

					}
				}
			}
		}
	}
	
	/**
	 * Puts the word's number on the first of its cells whose mCount is 1, or on its first cell if
	 * none is. The number is drawn only while that cell is still uncovered.
	 */
	void drawWordID(xGraphics g, Word w)
	{
		int iChar = 0;
		
		for(int i=0;i<w.getWordLength();i++)
		{
			Cell cell = w.getCell(i);
			if(cell.mCount ==1 )
			{
				iChar = i;
				break;
			}
		}
		
		Cell cell = w.getCell(iChar);
		if(cell==null)
			return;
		if(cell.state != Cell.STATE_UNCOVERED )
			return;
		
		float xx = mX0 + cell.mCol *mCW + mCH/2;
		float yy = mY0 + cell.mRow * mCH + mCH/2;
		
		g.setColor(C.COLOR_ORANGE);
		
		String id = w.mID +"";
		g.drawString(mFont, id, xx, yy, xGraphics.HCENTER | xGraphics.VCENTER);
	}
	
	/**
	 * Uses the layout from the last render. Example: with mX0=50 and mCW=50, x=160 gives
	 * floor(2.2), which is column 2. Points left of or above the board floor to a negative index
	 * and return null.
	 */
	Cell getCellAt(int x, int y)
	{
		int c =(int) Math.floor((x - mX0)/mCW);
		int r =(int) Math.floor((y - mY0)/mCH);
		
		return this.getCell(c, r);
	}
	
	/**
	 * Searches the preferred orientation first. If no word of that orientation contains the cell,
	 * it falls back to the first word containing it either way. Blank cells have no word.
	 */
	Word getWordByCell(Cell cell, boolean preferHorizontal )
	{
		if(cell==null)
			return null;
		
		if(cell.mCharacter==0)
			return null;
		if(preferHorizontal)
		{
			for(int i=0;i<this.mWords.size();i++)
			{
				Word w =(Word) this.mWords.elementAt(i);
				if(w.containsCellAtCR(cell.mCol, cell.mRow))
				{
					if(w.mIsHorizontal==true)
						return w;
				}
			}
		}
		if(!preferHorizontal)
		{
			for(int i=0;i<this.mWords.size();i++)
			{
				Word w =(Word) this.mWords.elementAt(i);
				if(w.containsCellAtCR(cell.mCol, cell.mRow))
				{
					if(w.mIsHorizontal==false)
						return w;
				}
			}
		}
		for(int i=0;i<this.mWords.size();i++)
		{
			Word w =(Word) this.mWords.elementAt(i);
			if(w.containsCellAtCR(cell.mCol, cell.mRow))
			{
				return w;
			}
		}
		return null;
	}
	@Override
	public boolean onTouchDown(int x, int y) {
		
		mTouchX0 = x;
		mTouchY0 = y;
		mIsTouchMoving = false;
		return true;
	}
	@Override
	public boolean onTouchMove(int x, int y) {
		
		return mIsTouchMoving = true;
	}
	/**
	 * Needs a 30-point move, and the dominant axis must exceed 1.4 times the other. Example:
	 * dx=100, dy=50 is a right swipe; dx=60, dy=50 is diagonal and does nothing. If the selected
	 * word lies along the swipe, the cursor steps within it. Otherwise the selection switches to
	 * the crossing word on that axis, or moves to the neighbor cell.
	 */
	boolean processSwipe(int x, int y)
	{
		
		if(mSelectedCell == null)
		{
			return false;
		}
		
			
		int dx = x- mTouchX0;
		int dy = y- mTouchY0;
		
		int thr= MainApplication.point2Pixels(30);
		if(Utils.ABS_INT(dx)<=thr && Utils.ABS_INT(dy)<=thr )
		{
			
		}
		else
		{
			boolean swipeHorizontal = false;
			int dir = -1;
			
			if(Utils.ABS_INT(dx)>Utils.ABS_INT(dy)*1.4f )
			{
				swipeHorizontal = true;
				if(dx<0)
					dir = -1;
				else
					dir = 1;
			}
			else
			{
				if(Utils.ABS_INT(dy)>1.4f *Utils.ABS_INT(dx))
				{
					swipeHorizontal = false;
					if(dy<0)
						dir = -1;
					else
						dir = 1;
				}
				else
				{
					// diagonal swipe: no direction
					swipeHorizontal = true;
					dir = 0;
				}
			}
			
			if(dir==0)
			{
				
			}
			else
			{
			
			if(swipeHorizontal)
			{
				int nextCol = mSelectedCell.mCol + dir;
				Cell cell = this.getCell(nextCol, mSelectedCell.mRow );
				
				
				if(mSelectedWord!=null && this.mSelectedWord.mIsHorizontal)
				{
					// selectCell ignores null, so swiping off the grid leaves the selection
					// unchanged. A blank cell becomes selected with no word.
					if(cell==null || cell.mCharacter==0)
					{
						this.selectCell(cell);
					}
					else
					{
						this.mSelectedCell = cell;
					}
				}
				else
				{
					Word w = this.getWordByCell(mSelectedCell, true);
					if(w!=null && w!=mSelectedWord)
					{
						this.mSelectedWord = w;
						mListener.onEvent(this, 100, C.ID_CLICK_WORD, this.mSelectedWord);
					}
					else
					{
						this.selectCell(cell);
					}
				}
			}
			else
			{
				int nextRow = mSelectedCell.mRow + dir;
				Cell cell = this.getCell(mSelectedCell.mCol , nextRow);
				
				
				if(mSelectedWord!=null && this.mSelectedWord.mIsHorizontal==false)
				{
					if(cell==null || cell.mCharacter==0)
					{
						this.selectCell(cell);
					}
					else
					{
						this.mSelectedCell = cell;
					}
				}
				else
				{
					Word w = this.getWordByCell(mSelectedCell, false);
					if(w!=null && w!=mSelectedWord)
					{
						this.mSelectedWord = w;
						mListener.onEvent(this, 100, C.ID_CLICK_WORD, this.mSelectedWord);
					}
					else
					{
						this.selectCell(cell);
					}
				}
			}
			return true;
			}
		}
		
		if(Utils.ABS_INT(dx)>thr|| Utils.ABS_INT(50)>thr )
			return true;
		
		return false;
	}
	@Override
	public boolean onTouchUp(int x, int y) {
		mIsTouchMoving = false;
		
		// Movement beyond 15 points counts as a swipe, even if onTouchMove flagged nothing.
		int thr= MainApplication.point2Pixels(15);
		if(Utils.ABS_INT(x - mTouchX0)>thr || Utils.ABS_INT(y - mTouchY0)>thr )	
			mIsTouchMoving = true;
		
		if(mIsTouchMoving)
		{
			processSwipe(x, y);
			this.invalidate();
			return true;
		}
		
		Cell cell = getCellAt(x, y);
		

		// tapping the same cell again toggles between horizontal and vertical word
		if(mSelectedCell == cell)
		{
			mTouchCount ++;
		}
		else
			mTouchCount = 0;
	
		// The parity of mTouchCount chooses the orientation: the first tap (0) prefers horizontal,
		// the second (1) vertical, the third horizontal again.
		selectCell(cell);
		
		this.invalidate();
		return false;
	}
	/**
	 * A null cell keeps the current selection. The listener is notified even when the cell has no
	 * word, in which case it gets null. A word already answered correctly is spoken aloud.
	 */
	void selectCell(Cell cell)
	{
		if(cell==null)
			return;
		
		mSelectedCell = cell;
		
		if(mSelectedCell!=null)
		{
			mSelectedWord = this.getWordByCell(mSelectedCell, mTouchCount %2==0);
	
			if(mSelectedWord!=null)
			{
				if(mSelectedWord.isCorrectAnswer())
				{
					MainApplication.speak(mSelectedWord.mWord);
				}
			}
			mListener.onEvent(this, 100, C.ID_CLICK_WORD, this.mSelectedWord);
		}
	}
	/**
	 * Only an uncovered cell uses up a hint. Both words crossing the cell are then rechecked,
	 * since revealing one letter can complete either.
	 */
	public void hint()
	{
		if(this.mHintCount <= 0)
		{
			Toast.makeText(getContext(), "No more hint!", Toast.LENGTH_SHORT).show();
			
			return;
		}
		if(mSelectedCell==null )
			return;
		if(this.mSelectedCell.mCharacter==0)
			return;
		if(this.mSelectedCell.state == Cell.STATE_UNCOVERED)
		{
			this.mSelectedCell.state = Cell.STATE_COVERED_HINT;
			mHintCount --;
		}
		Word w = this.mSelectedCell.mHorizontalWord;
		if(w!=null)
		{
			checkMatchForWord(w, mSelectedCell);
		}
		w = this.mSelectedCell.mVerticalWord;
		if(w!=null)
		{
			checkMatchForWord(w, mSelectedCell);
		}
	}
	
	public int setAnswer(String userAns)
	{
		int res = 0;
		
		if(this.mSelectedWord!=null)
		{
			// A single comma fills in the correct word.
			if(userAns.compareTo(",")==0)
				userAns = new String(this.mSelectedWord.mWord);
			
			// The answer is typed into the word's cells, which the check reads.
			for(int i=0;i<userAns.length() && i<this.mSelectedWord.getWordLength();i++)
				this.mSelectedWord.getCell(i).mTypedCharacter = userAns.charAt(i);
			res = checkMatchForWord(this.mSelectedWord, this.mSelectedCell);
			
			if(this.mIsGameCompleted && mListener!=null)
			{
				mListener.onEvent(this, 100, C.ID_GAMEBOARD_COMPLETED, null);
			}
		}
		return res;
	}
	
	/**
	 * Restarts the paint clock so the first blink frame uses a delta of 0. The redraw comes from
	 * the caller's invalidate.
	 */
	void blinkingWord(Word w)
	{
		if(w==null)
			return;
		
		Utils.trace("---------should be linking now");
		for(int i=0;i<w.getWordLength();i++)
		{
			Cell cell = w.getCell(i);
			cell.mTimeAnimation = ANIMATION_DURATION_OF_CELL;
			mLastPaintTime  = 0;
		}
	}
	/**
	 * Returns 1 on a match and 2 otherwise, including a null word. It returns 0 at once for a word
	 * already marked answered. A word matches if the trimmed, uppercased answer equals it, or if
	 * every differing position and every position past the answer's length is already covered.
	 * Example: CAT with C hinted, A typed and T empty builds "CA\0"; trim drops the \0, and the
	 * uncovered T fails the match.
	 */
	public int checkMatchForWord(Word w, Cell preferCell)
	{
		int res = 0;
		boolean fits= true;
		
		if(w!=null)
		{			
			if(w.mAnswer !=null && w.mAnswer.equalsIgnoreCase(w.mWord ))
				return  0;
			
			String userAns = getUserAnswerOfWord(w);
			String userAnswer = userAns==null?"":userAns.trim().toUpperCase();
			
			boolean match = false;
			
			int c  =userAnswer.length();
			if(c>w.mWord.length())
				c = w.mWord.length();
			
			match = w.mWord.equalsIgnoreCase(userAnswer);
			
			if (match == false) {
				if (userAnswer.length() <= w.mWord.length()) {
					fits = true;
					int i2 = 0;
					for (; i2 < userAnswer.length(); ++i2) {
						if(userAnswer.charAt(i2)!=w.charAt(i2) &&
								w.getCell(i2).state == Cell.STATE_UNCOVERED) {
							fits = false;
							break;
						}
					}
					
					// remaining cells must all be revealed already
					if(fits) {
						// Positions past the typed length must be covered, since nothing was typed
						// there.
						while(i2 <w.mWord.length() )
						{
							Cell cell = w.getCell(i2);
							
							if(cell.state == Cell.STATE_UNCOVERED )
							{
								fits = false;
								break;
							}
							
							i2++;
						}
					}
					if(fits)
					{
						match = true;
					}
				}
			}
			
			if(match)
			{
				w.mAnswer = w.mWord;
				AppContext.getInstance().getCurrentGame().saveCurrentGame();
			}
			
			
			// Only the first c cells are flipped to solved, where c is the trimmed answer's length
			// capped at the word length. Hinted cells keep their hint state.
			for(int i=0;i<c;i++)
			{
				Cell cell = w.getCell(i);
				
				if(match )
				{
					if(cell.state != Cell.STATE_COVERED_HINT )
						cell.state = Cell.STATE_COVERED_OK;
				}
			}
			

			// Also checks the word crossing preferCell, passing null so the recursion stops after
			// one level.
			if(preferCell!=null)
			{
				Word w1 =null;
				if(preferCell.mHorizontalWord == w)
					w1 = preferCell.mVerticalWord;
				else
					w1 = preferCell.mHorizontalWord;
				
				if(w1!=null)
				{
					this.checkMatchForWord(w1, null);
				}
			}
			
			res = match?1:0;
			invalidate();
		}
		
		if(res==1 )
		{
			blinkingWord(w);
			this.checkCompletion();
		}
		return res==0?2:1;
	}
	
	
	/**
	 * Clears typed letters, states, timers, answers and the cell selection, and restores the hint
	 * allowance. mSelectedWord is left as it is.
	 */
	public void reset()
	{
		for(int i=0;i< mGridHeight;i++)
		{
			for(int j=0;j< mGridWidth;j++)
			{
				Cell c =this .getCell(j, i);
				if(c==null)
					continue;
				
				c.state = Cell.STATE_UNCOVERED;
				c.mTimeAnimation = 0;
				c.mTypedCharacter = 0;
			}
		}
		mHintCount = this.mHintCount0;
		
		mSelectedCell= null;
		this.mIsGameCompleted = false;
		
		for(int i=0;i<mWords.size();i++)
		{
			
			Word w = (Word)mWords.elementAt(i);
			w.mAnswer = null;
		}
		this.invalidate();
	}
	
	/**
	 * The board is complete when no letter cell is still uncovered.
	 */
	boolean checkCompletion()
	{
		this.mIsGameCompleted = false;
		
		boolean ok = true;
		for(int i=0;i< mGridHeight;i++)
		{
			for(int j=0;j< mGridWidth;j++)
			{
				Cell cell = getCell(j, i);
				
				if(cell.mCharacter!=0 && cell.state == Cell.STATE_UNCOVERED)
				{
					ok = false;
					break;
				}
			}
			if(ok==false)
				break;
		}
		
		if(ok)
			this.mIsGameCompleted  = true;
		
		return mIsGameCompleted;
	}
	public boolean isCompleted()
	{
		return mIsGameCompleted;
	}
	/**
	 * Format: version 1, the starting and remaining hint counts, then for each cell in row-major
	 * order its typed character and state, each as a byte. The file key combines the game and
	 * board IDs.
	 */
	public void  saveCurrentBoard()
	{
		String id = "board_"+mGameID+"_"+ mBoardID;
		
		xDataOutput d = new xDataOutput(1024);
		
		d.writeInt(1);//version
		
		d.writeInt(this.mHintCount0);
		d.writeInt(this.mHintCount);
		
		
		for(int i=0;i< mGridHeight;i++)
		{
			for(int j=0;j< mGridWidth;j++)
			{
				Cell cell = getCell(j, i);
				
				d.writeByte(cell.mTypedCharacter);
				d.writeByte(cell.state);
			}
		}
		
		xFileManager.saveFile(d, id);
	}
	/**
	 * Reads one pair per cell of the current grid, so loadBoard for the same board must come
	 * first. A missing file or another version leaves the board as it is. Afterwards every word's
	 * answer is cleared and rechecked, which rebuilds the solved words and sets them blinking.
	 */
	public void loadSavedBoard()
	{
		String id = "board_"+mGameID+"_"+ mBoardID;
		
		xDataInput d = xFileManager.readFile(id);
		if(d==null)
			return;
		
		int version = d.readInt();//version
		
		if(version!=1)
			return;
		
		this.mHintCount0 = d.readInt();
		this.mHintCount = d.readInt();
		
		
		mSelectedCell = null;
		mSelectedWord = null;
		
		for(int i=0;i< mGridHeight;i++)
		{
			for(int j=0;j< mGridWidth;j++)
			{
				Cell cell = getCell(j, i);
				
				cell.mTypedCharacter = (char) d.readByte();
				cell.state = d.readByte();
			}
		}

		for(int i=0;i<mWords.size();i++)
		{
			
			Word w = (Word)mWords.elementAt(i);
			w.mAnswer = null;
			
			this.checkMatchForWord(w, null);
		}
	}
	/**
	 * Steps along the selected word's axis and moves only onto a letter cell.
	 */
	boolean moveNextSelectionCell(int dir)
	{
		if(mSelectedCell!=null && mSelectedWord!=null)
		{
			int c = mSelectedCell.mCol;
			int r = mSelectedCell.mRow;
			
			if(mSelectedWord.mIsHorizontal)
				c+= dir;
			else
				r+= dir;
			
			Cell cell = this.getCell(c, r);
			if(cell!=null && cell.mCharacter!=0)
			{
				mSelectedCell = cell;
				return true;
			}
		}
		return false;
	}
	public void onChar(char c)
	{
		if(c==0)
			return ;
		
		// After the hint, '?' also runs through the typing path below. It is stored as typed only
		// if the cell is still uncovered.
		if(c=='?')
		{
			hint();
		}
		
		boolean checkCompleted = false;
		// '<' clears the current cell and steps back one cell along the word.
		if(c=='<')
		{
			if(mSelectedCell!=null)
			{
				mSelectedCell.mTypedCharacter = 0;
				this.moveNextSelectionCell(-1);
			}
		}
		else if(mSelectedCell!=null)
		{
			if(mSelectedCell.state == Cell.STATE_UNCOVERED)
				mSelectedCell.mTypedCharacter = c;
			
			saveCurrentBoard();
			
			if(this.mSelectedWord!=null)
			{
				
				int check = checkMatchForWord(mSelectedWord, mSelectedCell);
				// Result 2 means the word is not yet solved, so the cursor advances to the next
				// cell.
				if(check==1)
				{
					
				}
				else if(check==2)
				{
					if(c!='?')
					{
						moveNextSelectionCell(1);
					}
				}
				checkCompleted = true;
			}
		}
		else
		{
			checkCompleted = true;
		}
		
		if(checkCompleted)
		{
			this.checkCompletion();
			
			if(this.mIsGameCompleted)
			{
				saveCurrentBoard();
				
				if(mListener!=null)
					this.mListener.onEvent(this, 100, C.ID_GAMEBOARD_COMPLETED, null);
			}
		}
		this.invalidate();
	}
	/**
	 * Covered cells give their solution letter and other cells their typed character, so an empty
	 * cell gives a zero character.
	 */
	String getUserAnswerOfWord(Word w)
	{
		String res = null;
		
		if(w==null)
			return res;
		
		StringBuffer sb = new StringBuffer(100);
		
		for(int i=0;i<w.getWordLength();i++)
		{
			Cell cell = w.getCell(i);
			if(cell.state == Cell.STATE_COVERED_OK || cell.state == Cell.STATE_COVERED_HINT) {
				sb.append(cell.mCharacter);
			} else {
				sb.append(cell.mTypedCharacter);
			}
		}
		res = sb.toString();
		
		return res;
	}
	/**
	 * Counts words whose recorded answer equals the word, ignoring case.
	 */
	public int getCompletedWords()
	{
		int count = 0;
		for(int i=0;i< this.mWords.size();i++)
		{
			Word w = (Word)mWords.elementAt(i);
			if(w.mAnswer!=null&& w.mWord.equalsIgnoreCase(w.mAnswer))
				count++;
		}
		return count;
	}
	public void trace()
	{
	}
}
