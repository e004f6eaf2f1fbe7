/*
 * Runs the crossword play screen. On focus it takes the current game from the context, picks a
 * board (a random one, or the game's current unit), and loads it. updateUI then stacks an
 * explanation panel, the square board and an on-screen keyboard from top to bottom. Keyboard and
 * command events come back through onEvent, which moves between boards, passes letters to the
 * board, checks answers and handles completion. Every board change goes through loadBoardAssets,
 * which sets mIsFirstTime so the next layout loads that board's saved progress. Menus and Android
 * dialogs give settings, a reset, and a puzzle list that can switch the game pack.
 */
package app.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.controls.AWordCellAdapter;
import app.controls.CustomButton;
import app.controls.ExplainationControl;
import app.controls.ImageTextButton;
import app.controls.VKeyboard;
import app.controls.ZoomingChar;
import app.data.Board;
import app.data.GameState;
import app.data.Word;
import app.pelterex.AppContext;
import app.pelterex.AppRater;
import app.pelterex.C;
import app.pelterex.MainApplication;
import app.pelterex.R;
import app.pelterex.crosswordActivity;

import java.util.ArrayList;
import java.util.Random;

import xframe.font.IFont;
import xframe.framework.xActivity;
import xframe.framework.xApplication;
import xframe.framework.xIEventListener;
import xframe.ui.xBaseControl;
import xframe.ui.xContainer;
import xframe.ui.xDialog;
import xframe.ui.xFillBackground;
import xframe.ui.xLabel;
import xframe.utils.Utils;

public class ScreenGame extends ScreenBase {

    /**
     * Set from the context in onFocus; mBoard is whatever setCurrentGame returns for
     * mCurrentBoardID, and most handlers below use both without a null check.
     */
    GameState mGame;
    Board mBoard;
    ExplainationControl mExplainationControl;
    /**
     * Counts ticks since focus; onTick requests a redraw while it is below five, so the screen is
     * laid out again once its size is known.
     */
    int mFirstRefreshCnt;
    final int STATE_NORMAL = 0;
    final int STATE_REVIEW = 1;
    final int STATE_COMPLETION = 2;
    /**
     * Chooses what updateUI shows; NORMAL and REVIEW use the same layout, and REVIEW also shows
     * the completion message in the explanation panel.
     */
    int mState;
    View puzzleList;
    AlertDialog mPuzzleDialog;
    /**
     * Swallows the first onItemSelected call, which the spinner delivers for the selection made
     * while the list is being built, so opening the list does not reload the pack.
     */
    boolean mSpinnerSkipFirstSelection;
    /**
     * Counts how often the screen is left; it goes back to zero only when an interstitial is
     * actually shown.
     */
    int mVisitCount = 0;
    /**
     * Zero-based board index into mGame; -1 means no board has been chosen since the last focus.
     */
    int mCurrentBoardID = -1;

    public ScreenGame(int ID, AppContext acontext) {
		super(ID, acontext);
	}

	@Override
	public void onFocus() {
        // Makes the next updateUI call load saved progress for the chosen board.
        mIsFirstTime = true;
        mState = STATE_NORMAL;
        mCurrentBoardID = -1;
        mGame = mContext.getCurrentGame();
        Utils.trace("=========GAME SCREEN focus==========");
        this.mFirstRefreshCnt = 0;
        if (mGame != null) {
            mGame.loadGameResource();
            if (mContext.mRandomGame) {
                // Gives an index in [0, getBoardCount() - 1]; Random.nextInt needs a positive
                // count, so the game must have at least one board here.
                mCurrentBoardID = new Random().nextInt(mGame.getBoardCount());
            } else {
                mCurrentBoardID = mGame.mCurrentUnitID;
            }
            // Sets mBoard and requests a redraw; the layout itself happens later in updateUI.
            loadBoardAssets();
        }
    }

    @Override
	public void onLostFocus() {
        mVisitCount++;
        // From the third leave onward every leave tries an ad; if one attempt shows nothing, the
        // counter keeps growing and the next leave tries again.
        if (mVisitCount >= 3) {
            if (MainApplication.getXApplication().showAdInterstitial()) {
                mVisitCount = 0;
            }
        }

        ((MainApplication) MainApplication.getXApplication()).stopSpeech();
    }

    @Override
	public void onTick() {
        // Post-increment: counts 0 through 4 pass, so exactly five redraw requests are made after
        // each focus.
        if (mFirstRefreshCnt++ < 5) {
            requestUpdateUI();
        }
        if (mBoard != null) {
            mBoard.onTick();
        }
    }

    @Override
	public void updateUI() {
        // A height of zero means the view has not been measured yet; laying out now would give
        // zero-sized panels, so it retries later.
        if (getH() == 0) {
            this.requestUpdateUI();
            return;
        }
        // The whole screen is rebuilt on each call; the long-lived mBoard is reattached inside
        // createGameBoard.
        this.removeAllViews();

        int statusH = xApplication.point2Pixels(26);
        int y0 = 0;

        setBackgroundColor(Color.BLACK);

        if (mState == STATE_NORMAL || mState == STATE_REVIEW) {
            //layout explanation, game board and keyboard
            mScreenHAdjusted = getH();

            int gameH = getW();
            // The board is a square as wide as the screen, and the keyboard is three rows of a
            // tenth of the width, scaled by 1.3. With a 1000 by 2000 px screen: keyboardH = 390,
            // gameH = 1000, explanation = 610.
            int keyboardH = (int) (1.3f * (3 * (getW() / 10)));
            int explainationH = mScreenHAdjusted - (gameH + keyboardH);
            // If the explanation would fall below 60 points, it gets exactly 60 points and the
            // keyboard shrinks to a 1.1 scale. The board takes what is left, capped at the width.
            // Example, with a 1000 by 1400 px screen where 60 points is 150 px: keyboardH = 330,
            // gameH = 920.
            if (explainationH < xApplication.point2Pixels(60)) {
                explainationH = xApplication.point2Pixels(60);
                keyboardH = (int) ((3 * (getW() / 10)) * 1.1f);
                gameH = mScreenHAdjusted - (explainationH + keyboardH);
                if (gameH > getW()) {
                    gameH = getW();
                }
            }

            // In the first branch the three heights add up to the screen height, so gap is 0. It
            // is positive only when gameH was capped at the width, and then half the leftover is
            // placed above the board.
            int gap = (mScreenHAdjusted - (explainationH + gameH + keyboardH)) / 2;

            Utils.trace("--gap = " + gap);
            Utils.trace("--mScreenHAdjusted = " + mScreenHAdjusted);
            Utils.trace("--explanationH = " + explainationH);
            Utils.trace("--gameH = " + gameH);
            Utils.trace("--keyboardH = " + keyboardH);

            Utils.trace("--------------y0=" + y0);

            //create explaination
            createExplain(y0, getW(), explainationH);
            y0 += explainationH;

            Utils.trace("--createExplain y = " + y0);

            y0 = y0 + gap;
            y0 = createGameBoard(y0, gameH);
            Utils.trace("--createGameBoard y = " + y0);
            

            //Create keyboard
            VKeyboard k0 = new VKeyboard(this, getW(), keyboardH);
            // The keyboard is pinned to the bottom edge instead of following y0, so the unused
            // half of the gap ends up between the board and the keyboard.
            k0.setPosition(0, getH() - keyboardH);
            addControl(k0);
            mKeyboard = k0;

            // A completed board gets '-' and '+' for moving between boards. Otherwise the keyboard
            // shows '?' and '<', which onEvent passes on to mBoard.onChar.
            if (this.mBoard.isCompleted()) {
                mKeyboard.setControlKeys('-', '+');
            } else {
                mKeyboard.setControlKeys('?', '<');
            }

            if (mIsFirstTime) {
                mIsFirstTime = false;
                // Runs once per board load, because only onFocus, loadBoardAssets and board
                // selection set mIsFirstTime; later rebuilds skip it.
                mGame.loadSavedGame(mCurrentBoardID);

                if (this.mBoard.isCompleted()) {
                    mState = STATE_REVIEW;
                }
            }
            if (mState == STATE_REVIEW) {
                // Same test as onBoardCompletion: the level message only when a later board
                // exists, otherwise the end-of-pack message.
                if (mCurrentBoardID + 1 < mGame.getBoardCount()) {
                    mExplainationControl.levelCompleted();
                } else {
                    mExplainationControl.nomoreGame();
                }
            }
        }

        this.mStatusH = statusH;
    }
    int mStatusH = 0;

    boolean mIsFirstTime = false;

    /**
     * Builds a full-width bar showing the topic and the 1-based board number (index 0 shows "#1").
     * The label is centred vertically and raised by 3 points. It returns the bar's bottom edge so
     * callers can stack below it.
     */
    int createGameStatus(int y, int h) {
        int padding = xApplication.point2Pixels(4);

        xContainer c = new xContainer(this);
        c.setSize(getW(), h);
        c.setPosition(0, y);
        c.setBackgroundColor(Color.rgb(0x00, 0x40, 0x00));
        addControl(c);

        IFont f = mContext.getFontTitle();
        xLabel l = xLabel.createSinglineLabel(mGame.mTopic + " #" + (mCurrentBoardID + 1), f);
        l.setTextColor(Color.WHITE);
        int b = (h - l.getH()) / 2 - xApplication.point2Pixels(3);
        l.setPosition(padding, b);

        c.addControl(l);

        return c.getB();
    }

    int mScreenHAdjusted;

    /**
     * Builds an h by h white bordered square and insets the board 5 points on each side; for
     * example h = 920 with 5 points = 12 px gives a 896 px board. Returns the container's bottom
     * edge.
     */
    int createGameBoard(int y, int h) {
        xContainer c = new xContainer(this);
        c.setAutosize(true);

        int borderColor = Color.rgb(0x00, 0x80, 0x60);
        float borderWidth = 2.0f;
        xFillBackground fb0 = xFillBackground.createFillBackground(h, h,
                borderColor, borderWidth, Color.WHITE);

        c.addControl(fb0);
        c.setSize(h, h);

        int p0 = xApplication.point2Pixels(5);
        mBoard.setListener(this);
        mBoard.setPosition(p0, p0);
        mBoard.setSize(h - p0 * 2, h - p0 * 2);
        // mBoard outlives each rebuild and may still belong to the container removed by
        // removeAllViews, so it is detached before being added again.
        mBoard.removeFromParent();

        c.addControl(mBoard);

        // The container is centred horizontally because gameH may be smaller than the screen
        // width.
        c.setPosition((getW() - c.getW()) / 2, y);

        this.addControl(c);

        return c.getB();
    }

    /**
     * Creates a new ExplainationControl on each rebuild and stores it in mExplainationControl.
     * Other handlers call it, so it must exist before they run.
     */
    void createExplain(int y, int w, int h) {
        xContainer c = new xContainer(this);
        c.setSize(w, h);
        c.setPosition((getW() - w) / 2, y);
        addControl(c);

        int borderColor = Color.rgb(0x00, 0x80, 0x60);
        float borderWidth = 2.0f;
        xFillBackground fb0 = xFillBackground.createFillBackground(w, h,
                borderColor, borderWidth, Color.WHITE);
        c.addControl(fb0);

        int p = xApplication.point2Pixels(5);
        ExplainationControl explain = mExplainationControl = new ExplainationControl(this, w - p * 2, h - p * 2);
        explain.setPosition(p, p);
        c.addControl(explain);

        // Links the panel to the current game and board. This must happen before updateUI's review
        // branch calls levelCompleted or nomoreGame.
        explain.setGame(mGame, mBoard);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup; only when none is open does it ask about leaving.
        if (mPopup != null) {
            hidePopup();
        } else {
            showExitConfirmation();
        }
    }

    void showExitConfirmation() {
        xDialog d = new xDialog(this, crosswordActivity.GetAppName(),
                "Do you want to close the game?", "Close", "Back");
        d.setID(C.ID_DIALOG_EXIT_CONFIRMATION);
        d.showDialog();
        mDialog = d;
    }

    /**
     * Handles the exit prompt. DIALOG_YES saves and unloads the game, then exits only
     * when the rating prompt was not shown.
     */
    void onDialogClicked(Object sender, int evt, int arg,
            Object data) {
        // onEvent sends every dialog-click event here, so the sender must be an xDialog. The
        // completion dialog uses its own listener and never reaches this method.
        int ID = ((xDialog)sender).getID();

        if (ID == C.ID_DIALOG_EXIT_CONFIRMATION) {
            if (arg == xDialog.DIALOG_YES) {
                if (mGame != null) {
                    // Saves before unloading, so progress on the current board is written while
                    // the board is still loaded.
                    mGame.saveCurrentGame();
                    mGame.unloadGame();
                }
                System.gc();

                // exit unless the rating prompt was shown
                if (!AppRater.app_launched(xActivity.getInstance()))
                {
                    ((MainApplication)xApplication.getXApplication()).exitApp();
                }
            }
        }
    }

    @Override
    public int onEvent(Object sender, int evt, int arg, Object data) {

        // dialog button clicked
        if (evt == 125) {
            onDialogClicked(sender, evt, arg, data);
        }
        // keyboard key pressed
        if (evt == 621) {
            // Pressing a key shows an enlarged preview above it; releasing the key removes the
            // preview before the key is handled.
            showZoomingChar((char) arg);
        }
        // keyboard key released
        if (evt == 620) {
            char ch = (char) arg;
            hideZoomingChar();
            // '-' and '+' step through boards and clamp to [0, getBoardCount() - 1]; only other
            // keys go on to the board's onChar.
            if (ch == '-') {
                // Example: on board 0, '-' moves to -1, which is set back to 0 with a toast, and
                // nothing is reloaded or saved.
                mCurrentBoardID--;
                if (mCurrentBoardID >= 0) {
                    loadBoardAssets();
                    // The save runs after setCurrentGame has switched boards, so it records the
                    // newly selected board.
                    mGame.saveCurrentGame();
                } else {
                    mCurrentBoardID = 0;
                    Toast.makeText(getContext(), "No more quiz!",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (ch == '+') {
                mCurrentBoardID++;
                if (mCurrentBoardID < mGame.getBoardCount()) {
                    loadBoardAssets();
                    mGame.saveCurrentGame();
                } else {
                    mCurrentBoardID = mGame.getBoardCount() - 1;
                    Toast.makeText(getContext(), "No more quiz!",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (ch == ':') {
                showPuzzleList();

                // Returns right away, so ':' never reaches the board.
                return 0;
            } else {
                this.mBoard.onChar(ch);
            }
        }

        // commands
        if (evt == 100) {
            if (arg == C.ID_CLICK_WORD) {
            	// The type of data depends on the command: a Word for word clicks and a String for
            	// answers.
            	this.onClickAWord((Word)data);
            }
            if (arg == C.ID_CLICK_ANSWER) {
                this.checkAnswer((String)data);
            }
            if (arg == C.ID_GAMEBOARD_COMPLETED) {
                this.onBoardCompletion();
            }
            if (arg == C.ID_CONGRATULATION_DONE) {
            	// The congratulation control removes itself by sending its own reference as the
            	// sender.
            	this.removeControl((xBaseControl)sender);
            }
            // ID_NEXT_BOARD advances with no upper bound check. It is sent from the completion
            // dialog, which the board-completion flow offers only when another board follows.
            if (arg == C.ID_NEXT_BOARD) {
                ++mCurrentBoardID;
                loadBoardAssets();

                mGame.saveCurrentGame();
            }
            if (arg == C.ID_REVIEW_BOARD) {
                // Only the state changes here; the rebuild then shows the completion message in
                // the explanation panel.
                mState = STATE_REVIEW;
                requestUpdateUI();
            }
            // select a board by index
            if (arg >= C.ID_BUTTON_SELECT_GAME && arg < C.ID_BUTTON_SELECT_GAME_END) {
                // Example: arg = ID_BUTTON_SELECT_GAME + 3 selects board 3, the fourth one.
                // mIsFirstTime and the redraw happen even when the index is out of range and the
                // board stays the same.
                mIsFirstTime = true;
                int select = arg - C.ID_BUTTON_SELECT_GAME;
                if (select < mGame.getBoardCount()) {
                    mCurrentBoardID = select;
                    loadBoardAssets();

                    mGame.saveGameState();
                }
                requestUpdateUI();
            }
        }

        return 0;
    }

    void checkAnswer(String ans) {
        // Hands the typed answer to the board, which decides whether it fits.
        mBoard.setAnswer(ans);
    }

    void onClickAWord(Word w) {
    	// Shows the clicked word's clue in the explanation panel.
    	this.mExplainationControl.setWord(w);
    	
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	// After the first build the flag makes later prepare calls keep the existing items instead
    	// of clearing and re-adding them.
    	if (!this.mIsMenuInited) {
    		menu.clear();
    		this.createMenu(menu);
    	}
    	
        return true;    	
    }
        
    
    boolean mIsMenuInited = false;
    void createMenu(Menu menu)
    {
        menu.add(0, C.ID_BUTTON_SETTING, 0, "Setting");
        menu.add(0, C.ID_RESET_BOARD, 0, "Reset puzzle");

        menu.add(0, C.ID_MORE_MENU_BUTTON, 0, "Puzzle list");
    	
    	mIsMenuInited = true;    	
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    		// Builds the menu every time, unlike onPrepareOptionsMenu, and sets mIsMenuInited.
    		this.createMenu(menu);
        return true;
    }

    @Override
    public void onOptionsItemSelected(int id) {
        if (id == C.ID_BUTTON_SETTING) {
            showSettingDialog();
        } else if (id == C.ID_MORE_MENU_BUTTON) {
        	this.showPuzzleList();
        } else if (id == C.ID_RESET_BOARD) {
            // The reset clears the game and the explanation panel; the caller's redraw then
            // rebuilds the board view.
            resetGame();
            requestUpdateUI();
        }
    }

    void resetGame() {
        mGame.resetCurrentGame();
        mExplainationControl.reset();
    }

    /**
     * Records completion before the dialog is shown. On the last board the end-of-pack message is
     * shown instead, and no "Next level" dialog.
     */
    void onBoardCompletion() {
        //Save game state and update statistic
        mGame.onCurrentGameCompleted(mBoard);

        // On the last board it returns after the message, so no dialog or ad follows.
        if (mCurrentBoardID + 1 < mGame.getBoardCount()) {
            mExplainationControl.levelCompleted();
            // The keyboard switches to board navigation once the board reports itself completed.
            if (mBoard.isCompleted()) {
                mKeyboard.setControlKeys('-', '+');
            } else {
                mKeyboard.setControlKeys('?', '<');
            }
        } else {
            mExplainationControl.nomoreGame();
            return;
        }

        // Only "Next level" does anything: it re-enters this screen's onEvent with ID_NEXT_BOARD.
        // "Done" leaves the player on the finished board, which still has the '-' and '+' keys.
        xIEventListener listener = new xIEventListener() {

            @Override
            public int onEvent(Object sender, int evt, int arg, Object data) {
                // "Next level" clicked: go to the next board
                if (evt == 125) {
                    if (arg == xDialog.DIALOG_YES) {
                        ScreenGame.this.onEvent(this, 100, C.ID_NEXT_BOARD, null);
                    }
                }
                return 0;
            }
        };
        xDialog d = new xDialog(listener,
                "Congratulation",
                "Level completed! Tap [Next level] to continue the game.",
                "Next level",
                "Done");
        d.showDialog();

        // Shown on every non-final completion, outside the mVisitCount count, which it does not
        // reset.
        MainApplication.getXApplication().showAdInterstitial();
    }

    void loadBoardAssets() {
        // Cached images of the previous board are dropped before the next board's assets are
        // loaded.
        mGame.unloadCachedImages();
        System.gc();
        
        mBoard = mGame.setCurrentGame(mCurrentBoardID);
        // Ensures the next updateUI loads the new board's saved progress and checks whether to
        // enter review.
        mIsFirstTime = true;

        this.mBoard.trace();
        requestUpdateUI();
    }

    /**
     * Builds a panel with a random caption picked by the clock modulo 4, plus Review
     * (ID_REVIEW_BOARD) and Next (ID_NEXT_BOARD) buttons. Width is three button widths capped at
     * the screen width, with padding split into three equal gaps around the two buttons.
     */
    xBaseControl createWelldoneDialog() {
        xContainer mainContainer = new xContainer(this);

        IFont f = mContext.getFontWelldone();
        String labelCaptions[] = {"WELL DONE", "GREATE JOB", "NICE JOB", "AWESOME"};

        // Example: a clock value of 1002 gives 1002 % 4 = 2, the third caption.
        String caption = labelCaptions[(int)(System.currentTimeMillis() % labelCaptions.length)];
        
        xLabel l = xLabel.createSinglineLabel(caption, f);
        l.setTextColor(Color.RED);
        l.setPosition(0 - l.getW(), xApplication.point2Pixels(30));

        int BUTTON_H = xApplication.point2Pixels(50);
        int BUTTON_W = xApplication.point2Pixels(120);

        int W = BUTTON_W * 3;
        if (W > getW()) {
            W = getW();
        }
        // Example, with 120 points = 300 px: W = 900 and PADDING = 100, so the buttons start at x
        // 100 and 500. On a 700 px wide screen PADDING = 33.
        final int PADDING = (W - BUTTON_W * 2) / 3;

        int PADDING0 = xApplication.point2Pixels(40);

        // The height is the label plus three 40-point gaps (above the label, between the label and
        // the buttons, and below the buttons) plus the button height.
        final int H = l.getH() + PADDING0 + PADDING0 + BUTTON_H + PADDING0;

        xFillBackground bg = xFillBackground.createFillBackground(W ,
                H, 0xB00080FF);
        bg.setSize(W, H);

        mainContainer.setSize(W, H);
        mainContainer.addControl(bg);

        int y = PADDING0;
        l.setPosition((W - l.getW()) / 2, y);
        mainContainer.addControl(l);

        y += l.getH() + PADDING0;

        {
            //Create review button
            CustomButton b = new CustomButton(C.ID_REVIEW_BOARD, "Review", mContext.getFontButton(), this);
            b.setPosition(PADDING, y);
            b.setSize(BUTTON_W, BUTTON_H);
            mainContainer.addControl(b);
        }
        {
            //Create next button
            ImageTextButton b = new ImageTextButton(this, BUTTON_W, BUTTON_H, "gonext.png", "Next game");
            b.setID(C.ID_NEXT_BOARD);
            b.setPosition(PADDING + BUTTON_W + PADDING, y);
            b.setSize(BUTTON_W, BUTTON_H);
            mainContainer.addControl(b);
        }

        return mainContainer;
    }

    void showPuzzleList() {
        // Builds the list dialog from a layout: a spinner of every pack's topic, a settings
        // button, and a grid of the current pack's boards.
        LayoutInflater li = xActivity.getInstance().getLayoutInflater();

        View v = li.inflate(R.layout.level_grid, null);

        GameState g = mGame;

        {

            {
                int count = mContext.getGameCount();
                int index = 0;
                ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
                
                for (int i = 0; i < count; ++i) {
                    // Game states are numbered from 1 and spinner positions from 0, so position i
                    // matches getGameState(i + 1). The current pack is found by reference, and the
                    // index stays 0 if nothing matches.
                    GameState gs = mContext.getGameState(i+1);
                    titles.add(gs.mTopic);

                    if (gs == mGame) {
                        index = i;
                    }
                }

                String topics[] = titles.toArray(new String[titles.size()]);

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),
                        android.R.layout.simple_spinner_dropdown_item, topics);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                Spinner spinner = (Spinner) v.findViewById(R.id.spinner1);
                spinner.setAdapter(dataAdapter);

                spinner.setSelection(index);
                
                // Set after setSelection, because the spinner reports the initial selection later
                // through the listener.
                mSpinnerSkipFirstSelection = true;
                
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View v, int index, long arg3) {
						// Any failure while switching packs is only printed, and the dialog stays
						// open.
						try {
							if (mSpinnerSkipFirstSelection) {
								mSpinnerSkipFirstSelection = false;
								
								return;
							}
							GameState gs = mContext.getGameState(index + 1);
							onGamePackChanged(gs.mGameID);
						} catch(Throwable e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
                	
                });
            }
            
            v.findViewById(R.id.button_setting).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					showSettingDialog();
				}
			});

        }

        {
            GridView gridview = (GridView) v.findViewById(R.id.gridView1);
            AWordCellAdapter adapter = new AWordCellAdapter(g);
            // The adapter keeps a reference to this screen so grid taps can reach onClickPuzzle.
            adapter.mScreenGame = this;
            gridview.setAdapter(adapter);

            this.puzzleList = v;
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(xActivity.getInstance());
    	builder.setView(v);
    	
        GridView gridview = (GridView) v.findViewById(R.id.gridView1);
        // Scrolls the grid to the game's mCurrentUnitID.
        gridview.setSelection(g.mCurrentUnitID);
        AlertDialog d = builder.show();
        
        v.setTag(d);
        // Kept so onClickPuzzle and onGamePackChanged can dismiss the dialog.
        mPuzzleDialog = d;

    }
    
    /**
     * Switches packs by setting the context's current game, then re-running onFocus, which reloads
     * a board from the new pack. It then reopens the list for that pack. The old dialog is
     * dismissed first because showPuzzleList overwrites mPuzzleDialog.
     */
    void onGamePackChanged(int gameID)
    {
    	this.mContext.setCurrentGameID(gameID);
    	mPuzzleDialog.dismiss();
    	
    	this.onFocus();
    	
    	this.showPuzzleList();
    }

    /**
     * Dismisses the list and reuses the board-select command path, so grid index which maps to
     * ID_BUTTON_SELECT_GAME + which.
     */
    public void onClickPuzzle(int which) {
        this.mPuzzleDialog.dismiss();
        
        // The sender is null; the board-select branch of onEvent does not use it.
        this.onEvent(null, 100, C.ID_BUTTON_SELECT_GAME + which, null);
     }

    VKeyboard mKeyboard;

    ZoomingChar mZoomingChar;


 /**
  * Pressing the same key again keeps the preview that is already shown; a different key replaces
  * it. '-' and '+' get no preview.
  */
 void showZoomingChar(char ch) {
        if (mZoomingChar != null) {

            if (mZoomingChar.getChar() == ch) {
                return;

            } else {
                this.removeControl(mZoomingChar);
            }
        }

        if (ch == '-' || ch == '+') {
            return;
        }
        // The preview is a square a fifth of the screen wide, for example 200 px on a 1000 px
        // screen.
        int W = getW() / 5;
        int H = W;

        ZoomingChar zc = new ZoomingChar(ch, this, W, H);
        Rect r = mKeyboard.getRectOfChar(ch);

        int cx = r.centerX();
        int cy = r.top;

        int x0 = cx - W/2;
        int y0 = cy - H;

        int margin = xApplication.point2Pixels(8);

        // The preview is clamped to the screen horizontally. Example: a key centred at x 50 gives
        // x0 = -50, which becomes 0.
        if (x0 < 0) {
            x0 = 0;
        }
        if (x0 + W > getW()) {
            x0 = getW() - W;
        }

        // The key rectangle is measured inside the keyboard, so the keyboard's Y is added. This
        // puts the preview's bottom edge 8 points above the key's top edge.
        y0 += mKeyboard.getY() - margin;

        zc.setPosition(x0, y0);

        this.addControl(zc);

        mZoomingChar = zc;
    }

    void hideZoomingChar() {
        // The null check makes a key release without a preview harmless.
        if (mZoomingChar != null) {
            this.removeControl(mZoomingChar);
            mZoomingChar = null;
        }
    }
    
    /**
     * The speak-out checkbox and the hint-count slider (0 to 50) start from the current options.
     * The slider label updates as it moves, and nothing changes until OK is pressed; Cancel
     * discards all changes.
     */
    void showSettingDialog()
	{
		 LayoutInflater li = xActivity.getInstance().getLayoutInflater();
		 final View v = li.inflate(R.layout.setting, null);
		 
		 final CheckBox cb = (CheckBox) v.findViewById(R.id.setting_speakout);
		 
		 cb.setChecked(mContext.mOptSpeakoutEnable);
		 
		 final SeekBar sk = (SeekBar) v.findViewById(R.id.setting_Hint);
		 sk.setProgress(mContext.mOptHintCount);
		 sk.setMax(50);
		 
		 final TextView tv = (TextView) v.findViewById(R.id.setting_hintText);
		 tv.setText("Hint count: " + mContext.mOptHintCount);
		 
		 sk.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,
					boolean arg2) {
				int hintCount = sk.getProgress();
				String s = "Hint count: " + hintCount;
				
				tv.setText(s);
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
		});
		
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(xActivity.getInstance())
        							.setTitle("Setting")
			                        .setView(v)
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    })
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                        	mContext.mOptSpeakoutEnable = cb.isChecked();

                                        	
                                        	int hintCount = sk.getProgress();
                                        	
                                        	// The board's mHintCount moves by the same amount as
                                        	// the option, then is clamped to [0, new limit].
                                        	// Example: option 5 to 10 with mHintCount 3 gives 8.
                                        	// Option 5 to 1 with mHintCount 3 gives -1, which is
                                        	// clamped to 0.
                                        	int delta = hintCount - mContext.mOptHintCount; 
                                        	
                                            Utils.trace("board: hint/0=" + mBoard.mHintCount + "/" + mBoard.mHintCount0);
                                        	mBoard.mHintCount += delta;
                                        	mBoard.mHintCount0 = hintCount;
                                        	if (mBoard.mHintCount < 0) {
                                        		mBoard.mHintCount = 0;
                                        	}
                                        	if (mBoard.mHintCount > mBoard.mHintCount0) {
                                        		mBoard.mHintCount = mBoard.mHintCount0;
                                        	}
                                            
                                        	mContext.mOptHintCount = hintCount;
                                        	

                                            // The options and the board are both saved, so the new
                                            // hint counts are kept.
                                            mContext.saveOptions();
                                            
                                            mBoard.saveCurrentBoard();
                                        }
                                    });

    	 builder.show();
		 
	}
}
