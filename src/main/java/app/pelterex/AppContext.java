/*
 * Holds app-wide state behind a lazily created singleton. Building it loads saved options from
 * options.dat, then loads numbered levels into an in-memory list of GameState objects. Screens
 * look games up in that list by ID and read or change the current game, whose ID is saved back
 * with the other options. Fonts are created on first use and cached. Byte-scanning helpers parse
 * text buffers by index, each returning where the next read should start.
 */
package app.pelterex;

import android.content.Context;

import app.data.GameState;

import xframe.font.IFont;
import xframe.font.SystemFont;
import xframe.framework.xActivity;
import xframe.framework.xApplication;
import xframe.framework.xDataInput;
import xframe.framework.xDataOutput;
import xframe.framework.xFileManager;
import xframe.framework.xImage;
import xframe.framework.xResourceManager;
import xframe.framework.xSoundPool;
import xframe.framework.xVector;
import xframe.utils.Utils;

public class AppContext {
	public static final int FILE_VERSION_1 = 2;
	/**
	 * Version tag written first in options.dat; loadOptions ignores any file whose first int
	 * differs, so changing it discards every saved option once.
	 */
	public final int FILE_VERSION_OPTIONS = 9;
	public static final int FILE_VERSION = 5;
	public static final int FILE_VERSION_LATEST = FILE_VERSION;
	public final int FILE_ONLINE_USERDATA_VER = 1;
	static final String FILE_GAME_DATA = "levels.dat";
	static final int FILE_GAME_DATA_VERSION = 1;
	public static final int FILE_SHARE_DATA_VERSION = 2;
	public boolean mRandomGame = false;
	xVector mImageList = new xVector(10);
	xVector mGames = new xVector();
	xVector mGameDescriptions = new xVector(100);
	xVector mBoards;

	// current
	int mCurrentGame = 0;

	// resources
	public xImage mBackground = null;

	xResourceManager mResourceManager;
	xSoundPool mSoundPool;
	static AppContext mInstance;

	public Context getAndroidContext() {
		xActivity act = xActivity.getInstance();
		return act.getApplicationContext();
	}

	/**
	 * Returns null until an xActivity exists; the constructor also stores itself in mInstance, so
	 * a direct new AppContext() replaces the shared instance.
	 */
	public static AppContext getInstance() {
		xActivity act = xActivity.getInstance();
		if (act == null)
			return null;
		if (mInstance == null) {
			mInstance = new AppContext();
		}
		return mInstance;
	}

	public AppContext() {
		mInstance = this;
		init();
	}

	/**
	 * Has no bound check, so the buffer must hold a non-space byte at or after idx.
	 */
	int TEXT_SKIP_SPACE(byte[] s, int idx) {
		while (s[idx] == ' ')
			idx++;

		return idx;
	}

	int TEXT_SKIP_CLRF(byte[] s, int idx) {
		while (s[idx] == '\n' || s[idx] == '\r')
			idx++;

		return idx;

	}

	/**
	 * Clears dst, reads one token into it and returns the index after it. A quoted token keeps
	 * inner spaces and stops at the closing quote or a newline; the two increments then step over
	 * the quote and one more byte. From 0, the bytes "ab c" x give ab c and return 7, the index of
	 * x. An unquoted token drops spaces and stops at eol or sz, then steps past it: a b,c with eol
	 * ',' gives ab and returns 4.
	 */
	int TEXT_POP(byte[] s, int idx, int sz, StringBuffer dst, byte eol) {
		dst.setLength(0);
		if(s[idx] == '\"'){
			idx++;
			while (s[idx] != '\"' && s[idx] != '\n') {
					dst.append((char)s[idx]);
					idx++;
			}
			idx++; //"
			idx++; // space
		}else{
			while (idx < sz && s[idx] != eol) {
					if(s[idx] != ' ')
						dst.append((char)s[idx]);
					idx++;
			}
			idx++;
		}
			
		return idx;
	}

	/**
	 * Unlike TEXT_POP, stops on the eol byte or at sz without stepping past it.
	 */
	int TEXT_SKIP(byte[] s, int idx, byte eol, int sz) {
		while (idx < sz && s[idx] != eol)
			idx++;
		return idx;
	}

	IFont mFontText;
	IFont mFontPronunciation;
	IFont mFontButton;
	IFont mFontWelldone;
	IFont mFontBoard;
	IFont mFontTitle;
	float mFontSizeSmallB = 12;

	public IFont getFontText() {
		if (mFontText == null) {
			mFontText = SystemFont.createFont(SystemFont.TYPE_NORMAL, 15);
		}
		return mFontText;
	}

	public IFont getFontPronunciation() {
		if (mFontPronunciation == null) {
			mFontPronunciation = SystemFont.createFont("pronun.ttf", 15);
		}
		return mFontPronunciation;
	}

	/**
	 * The size is fixed at first call: 30 when the device width is below 480, otherwise 46.
	 */
	public IFont getFontWelldone() {
		if (mFontWelldone == null) {
			int width = xApplication.getXApplication().getDeviceWidth();
			
			int size = 46;
			if(width < 480)
				size = 30;
				
			mFontWelldone = SystemFont.createFont("welldone.ttf", size);
		}
		return mFontWelldone;
	}

	public IFont getFontButton() {
		if (mFontButton == null) {
			mFontButton = SystemFont.createFont(SystemFont.TYPE_BOLD, 15);
		}
		return mFontButton;
	}

	public IFont getFontBoard() {
		if (mFontBoard == null) {
			xActivity act = xActivity.getInstance();

			// Board text is sized in pixels to a twentieth of the device width, raised to 15
			// points in pixels if smaller; a 720-wide device gives 36 unless that is under the
			// minimum.
			float tileSize = act.mDeviceW/20;
			Utils.trace("=====boardSize="+tileSize +" minSize=");
			int minSize = (xApplication.point2Pixels(15));
			if(tileSize < minSize){
				tileSize = minSize;
			}
			Utils.trace("=====boardSize="+tileSize +" minSize="+minSize);
			mFontBoard = SystemFont.createFontPixel(SystemFont.TYPE_BOLD,tileSize);
		}
		return mFontBoard;
	}

	public IFont getFontTitle() {
		if (mFontTitle == null) {
			mFontTitle = SystemFont.createFont(SystemFont.TYPE_BOLD, 30);
		}
		return mFontTitle;
	}

	public boolean mOptSpeakoutEnable = true;
	public int mOptHintCount = 10;

	/**
	 * Write order must match the read order in loadOptions: version, current game ID, speak-out
	 * flag, hint count.
	 */
	public void saveOptions() {
		xDataOutput out = new xDataOutput(2 * 1024);
		out.writeInt(FILE_VERSION_OPTIONS);
		out.writeInt(mCurrentGame);
		out.writeBoolean(mOptSpeakoutEnable);
		out.writeInt(mOptHintCount);

		xFileManager.saveFile(out, "options.dat");
	}

	public void loadOptions() {
		xDataInput in = xFileManager.readFile("options.dat");
		if (in != null) {
			if (FILE_VERSION_OPTIONS == in.readInt()) {
				mCurrentGame = in.readInt();
				mOptSpeakoutEnable = in.readBoolean();
				mOptHintCount = in.readInt();
			}
		}
	}

	public void init() {
		loadOptions();
		Utils.traceMemoryInfo();
		loadGameList();

        // The game saved in options stays current; with none saved no game is current.
		Utils.traceMemoryInfo();
	}

	public void exit() {
		saveOptions();
	}

	/**
	 * The next getInstance then builds a fresh context, reloading options and games.
	 */
	public static void destroy() {
		mInstance = null;
	}

	public void playSoundEffect(int id) {
		mSoundPool.play(id);
	}

	public boolean isSFXStopped(int id) {
		return true;
	}

	public int getGameCount() {
		return mGames.size();
	}

	/**
	 * Linear search by mGameID; returns null when no loaded game has that ID.
	 */
	public GameState getGameStateWithID(int id) {
		for (int i = 0; i < mGames.size(); i++) {
			GameState state = (GameState) mGames.elementAt(i);
			if (state.mGameID == id)
				return state;
		}
		return null;
	}

	/**
	 * Tries IDs 1, 2, 3 and so on, stopping at the first ID for which createLevelState returns
	 * null, so games after a gap in numbering are not loaded.
	 */
	void loadGameList() {
		// load games list
		// Look for next game file
		int id = 1;
		while(true){
			GameState game = GameState.createLevelState(id);
			if(game == null)
				break;
			game.trace();
			mGames.addElement(game);
			id++;
		}
		System.gc();

		Utils.trace("---loadGameList DONE");
	}

	public GameState getGameState(int gameid) {
		for (int i = 0; i < mGames.size(); i++) {
			GameState state = (GameState) mGames.elementAt(i);

			if (state.mGameID == gameid)
				return state;
		}
		return null;
	}

	/**
	 * Only an ID matching a loaded game becomes current and is saved at once; otherwise nothing
	 * changes and null is returned.
	 */
	public GameState setCurrentGameID(int id) {
		GameState state = getGameState(id);
		if (state != null) {
			mCurrentGame = id;
			saveOptions();
		}
		return state;
	}

	public GameState getCurrentGame() {
		return getGameState(mCurrentGame);
	}

	/**
	 * Any exception while reading or decoding the resource yields null.
	 */
	public xImage getImageFromAssets(String path) {
		xImage image = null;
		try {
			xDataInput in = xFileManager.readResource(path);
			image = new xImage(in.getBytes());
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * Positive gives green, negative red, zero yellow; NaN fails both comparisons and also gives
	 * yellow.
	 */
	public int valToColor(float value) {
		if (value > 0) {
			return C.COLOR_GREEN;
		}
		if (value < 0) {
			return C.COLOR_RED;
		}
		return C.COLOR_YELLOW;
	}

}
