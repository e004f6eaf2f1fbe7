/*
 * Holds one game's progress across its boards and links it to storage. createLevelState reads the
 * pack header, the thumbnail, saved progress and the meta title. loadGameResource then builds the
 * Board list and checks each packed state against its board. setCurrentGame or loadSavedGame picks
 * a board; saveCurrentGame, onCurrentGameCompleted and resetCurrentGame repack that board via
 * boardToInt and write the progress file.
 */
package app.data;

import xframe.framework.xDataInput;
import xframe.framework.xDataOutput;
import xframe.framework.xFileManager;
import xframe.framework.xImage;
import xframe.framework.xImageManager;
import xframe.framework.xResourceManager;
import xframe.framework.xVector;
import xframe.utils.Utils;

public class GameState {
	public int mTotalUnit;
	public int[] mPuzzleState;

	public int mCurrentUnitID;
	public int mHintCount;
	public int mPoints;
	public int mGameID;
	public String mTopic;
	public xImage mThumb;
	xResourceManager mResource;
	xVector mBoards = null;
	xImageManager mImages = new xImageManager();

	/**
	 * IDs up to 300 use a bare name, so 12 gives "12.dat", while 301 gives "/data/301.dat".
	 */
	public static String getLevelFilename(int levelID) {
		if (levelID <= 300)
			return levelID + ".dat";
		else
			return "/data/" + levelID + ".dat";
	}
	
	public void trace() {
		Utils.trace("---game state: "+mGameID + " topic=" + mTopic + " units=" + mTotalUnit);
	}

	public static GameState createLevelState(int gameID) {
		xDataInput in = xFileManager.readResource(getLevelFilename(gameID));
		if (in == null)
			return null;

		xResourceManager rm = new xResourceManager(in);
		xDataInput dataInput = rm.getResource("pack.board");

		GameState gameState = new GameState();
		gameState.mGameID = gameID;

		dataInput.readInt(); // version;
		gameState.mTopic = dataInput.readUTF();
		gameState.mTotalUnit = dataInput.readInt();
		gameState.mPuzzleState = new int[gameState.mTotalUnit];
		gameState.mCurrentUnitID = 0;
		gameState.mPoints = 0;
		gameState.mHintCount = 0;
		
		//load thumbnail image
		xDataInput imgData = rm.getResource("thumb.jpg");
		// A JPEG thumbnail is preferred and PNG is the fallback; a failed decode leaves mThumb
		// null.
		if (imgData == null) {
			imgData = rm.getResource("thumb.png");
		}
		if (imgData != null) {
			try {
				xImage img = new xImage(imgData.getBytes());
				gameState.mThumb = img;
			} catch (Throwable e) {

			}
		}
		
		//load current game state.
		gameState.loadGameState();
		
		//load game name
		dataInput = rm.getResource("meta.txt");
		// The first line of meta.txt is split on '=', and its second field replaces the topic read
		// from pack.board.
		String name = dataInput.readLine();
		String[] tks = name.split("=");
		gameState.mTopic = tks[1];
		

		return gameState;
	}

	public String getGameStateFile() 
	{
		return "puzzle_state" + mGameID + ".dat";
	}
	
	/**
	 * A missing file or an unknown version leaves the defaults from createLevelState. The array
	 * grows if the saved count exceeds mTotalUnit.
	 */
	public void loadGameState() 
	{
		String filename = getGameStateFile();
		
		
		xDataInput in = xFileManager.readFile(filename);
		if(in == null)
			return ;
		int version = in.readInt();
		if(version != 1)
			return ;
		mCurrentUnitID = in.readInt();
		int boardCount = in.readInt();
		if(mPuzzleState.length < boardCount)
			mPuzzleState = new int[boardCount];
		for(int i=0;i<boardCount;i++)
		{
			//each board state is packed as in boardToInt
			mPuzzleState[i] = in.readInt();
		}
			
	}
	/**
	 * Writes the layout that loadGameState reads: version 1, current unit, count, then mTotalUnit
	 * packed states.
	 */
	public void saveGameState()
	{
		String filename = getGameStateFile();
	
		xDataOutput out = new xDataOutput(200);
		out.writeInt(1); //version 1;
		out.writeInt(mCurrentUnitID);
		int boardCount = mTotalUnit;
		out.writeInt(boardCount);
		for(int i=0;i<boardCount;i++){
			out.writeInt(mPuzzleState[i]);
		}
		xFileManager.saveFile(out, filename);
	}

	/**
	 * Must run before setCurrentGame, getBoardCount or getImage, which use mBoards and mResource.
	 */
	public void loadGameResource() {
		xDataInput in = xFileManager.readResource(getLevelFilename(mGameID));
		if(in == null)
			return ;
		mResource = new xResourceManager(in);
		mBoards = createBoards(mResource.getResource("pack.board"));
		
	}
	
	public void unloadGame(){
		mResource = null;
		mBoards = null;
		mImages.unloadAll();
	}

	/**
	 * An out-of-range ID returns null and leaves mCurrentUnitID unchanged.
	 */
	public Board setCurrentGame(int id) {
		if (id >=0 && id < mTotalUnit) {
			mCurrentUnitID = id;
			return (Board) mBoards.elementAt(id);
		}
		return null;
	}
	public int getBoardCount(){
		return mBoards.size();
	}

	/**
	 * mPuzzleState needs an entry per board; createLevelState sizes it from the same header.
	 */
	xVector createBoards(xDataInput boardData) {
		if (boardData == null) {
			Utils.trace("---boardData is null);");
			return null;
		}
		

		int verFile = boardData.readInt();
		//total board & grid.
		String topic = boardData.readUTF();
		int boardCount = boardData.readInt();
		Utils.trace("-------------boardData---------");
		Utils.trace("---- ver file = " + verFile+" topic="+topic+" boardCount="+boardCount);
		xVector vect = new xVector(boardCount);
		Board board = null;
		for (int i = 0; i < boardCount; i++) {
			Utils.trace("---loading board: " + i);
			board = new Board(null);
			board.mBoardID = i;
			board.loadBoard(boardData);
			board.mGameID = mGameID;
			board.trace();
			
			int val = mPuzzleState[i];
			// Only the low byte is compared with the board's word count; if they differ, the saved
			// value is replaced by a fresh packing.
			if((val&0xFF) != board.getWordCount())
			{
				//not same board -> reset
				val = boardToInt(board);
			}

			mPuzzleState[i] = val;
			
			vect.addElement(board);
		}
		return vect;
	}
	/**
	 * Images are cached by name after the first scaling, so later calls return that copy whatever
	 * size they ask for. A missing resource or a failed decode returns null.
	 */
	public xImage getImage(String name, int width, int height){
		xImage img = mImages.getImage(name);
		if(img != null)
			return img;
		
		xDataInput ri = mResource.getResource(name);
		if(ri != null){
			try{
				img = new xImage(ri.getBytes());
				img = xImage.scale(img, width, height);
				mImages.addImage(img, name);
			}catch(Throwable e){
				
			}
		}
		return img;
	}
	
	public void unloadCachedImages()
	{
		mImages.unloadAll();
	}
	
	public xImage getThumbImage(int width, int height)
	{
		return xImage.scale(mThumb, width, height);
	}
	
	/**
	 * Saves the board first, then its packed summary, then the whole progress file.
	 */
	public void saveCurrentGame()
	{
		Board board = (Board)mBoards.elementAt(mCurrentUnitID);
		board.saveCurrentBoard();
		
		int val  = boardToInt(board);
		mPuzzleState[board.mBoardID] = val;
		saveGameState();
	}
	/**
	 * Restores the saved board for mCurrentUnitID and updates its packed state in memory only; no
	 * file is written here.
	 */
	public Board loadSavedGame(int gridSize)
	{
		if(mCurrentUnitID < 0 || mCurrentUnitID >= mBoards.size())
			return null;
		setCurrentGame(mCurrentUnitID);
		Board board = (Board) mBoards.elementAt(mCurrentUnitID);
		board.loadSavedBoard();
		int val  = boardToInt(board);
		mPuzzleState[board.mBoardID] = val;
		return board;
	}

	/**
	 * Packs the board ID into the top byte, a fixed bit 17, completed words from bit 8 and the
	 * word count in the low byte. For board 3 with 5 of 12 words done, that gives 0x03000000 |
	 * 0x20000 | 0x500 | 0x0C = 0x0302050C.
	 */
	int boardToInt(Board board) 
	{
		int val = board.mBoardID<<24;
		val |= 0x20000;
		val |= (board.getCompletedWords()<<8); //wordcount completed 
		val |= board.getWordCount();
		return val;
	}

	public void onCurrentGameCompleted(Board board) 
	{
		int val  = boardToInt(board);
		mPuzzleState[board.mBoardID] = val;
		saveGameState();
	}
	public void resetCurrentGame()
	{
		// Any exception, such as boards not yet loaded, is swallowed, and nothing is saved.
		try{
			Board board = (Board)mBoards.elementAt(mCurrentUnitID);
			board.reset();
			int val  = boardToInt(board);
			mPuzzleState[board.mBoardID] = val;
			saveGameState();
		}catch(Exception e) {}
	}
	public int getBoardState(int index)
	{
		// An index at or past the end of the array returns 0.
		if(index < mPuzzleState.length)
			return mPuzzleState[index];
		return 0;
	}
}
