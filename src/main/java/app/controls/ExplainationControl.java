/*
 * Shows either a summary of the current board (quiz number, completed and remaining words) or the
 * explanation of a selected word, inside mPicture, a black child container that fills the panel.
 * setGame stores the game and board and shows the summary, and later calls to setWord(null) depend
 * on those two being set. setWord clears mPicture's children each time, and createControls
 * replaces mPicture itself. Taps on mPicture reach onEvent as event 100 and speak the explanation;
 * event 200 passes a text edit's content to the listener as an answer.
 */
package app.controls;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.Board;
import app.data.GameState;
import app.data.Word;
import app.pelterex.AppContext;
import app.pelterex.C;
import app.pelterex.MainApplication;

import xframe.font.IFont;
import xframe.framework.xApplication;
import xframe.framework.xIEventListener;
import xframe.ui.xContainer;
import xframe.ui.xLabel;
import xframe.ui.xTextEdit;

public class ExplainationControl extends xContainer implements xIEventListener {

	Word mWord;
	Board mBoard;
	GameState mGame;
	xContainer mPicture;
	boolean mIsHintEnabled = false;
	int mState = 0;
	AppContext mContext;

	public ExplainationControl(xIEventListener l, int w, int h) {
		super(l);
		setAutosize(false);
		setSize(w, h);
		mContext = AppContext.getInstance();
		createControls();

	}

	@Override
	public void setSize(int w, int h) {
		super.setSize(w, h);

	}

	void createControls() {
		// Clearing first lets levelCompleted and nomoreGame rebuild the panel without stacking a
		// second mPicture.
		removeAllViews();
		int w = getW();
		int h = getH();
		mPicture = new xContainer(this);
		mPicture.setSize(w, h);
		mPicture.setBackgroundColor(C.COLOR_BLACK);
		addControl(mPicture);
		// Taps on mPicture are delivered to onEvent, because this control is its listener.
		mPicture.enableClicked();

	}

	

	/**
	 * Speaks the explanation as stored, without the word-class stripping that onEvent applies.
	 */
	public boolean onTouch(int x, int y) {
		if (mWord != null) {
			MainApplication.speak(mWord.mExplaination);
		}
		return true;
	}

	public void setGame(GameState game, Board board) {
		mGame = game;
		mBoard = board;
		setWord(null);
	}

	public void setWord(Word word) {
		mWord = word;
		mPicture.removeAllViews();
		if (word == null) {
			// create default text for starting
			String levelText = "Quiz: " + (mGame.mCurrentUnitID + 1);
			xLabel myTitleLabel = xLabel.createSinglineLabel(levelText, AppContext.getInstance().getFontBoard());
			xContainer infoContainer = new xContainer(this);
			myTitleLabel.setPosition(0, 0);
			myTitleLabel.setTextColor(0xff00a000);

			infoContainer.addControl(myTitleLabel);
			// Stat captions end at a column 100 points right of the title, values start 4 points
			// past that column, and each row sits 20 points below the previous one.
			int right = myTitleLabel.getR() + xApplication.point2Pixels(100);
			int top = 0;
			IFont font = AppContext.getInstance().getFontText();
			int w, x, y;

			int completed = mBoard.getCompletedWords();
			int remains = mBoard.getWordCount() - completed;
			String statInfo[][] = { { "Complete:", completed + "" },
					{ "Remain:", remains + "" } };
			for (String[] stats : statInfo) {
				levelText = stats[0];

				xLabel statLabel = xLabel.createSinglineLabel(levelText, font);
				w = font.getStringWidth(levelText);
				x = right - w;
				y = top;
				statLabel.setTextColor(C.COLOR_WHITE);
				statLabel.setPosition(x, y);
				infoContainer.addControl(statLabel);

				levelText = stats[1];
				statLabel = xLabel.createSinglineLabel(levelText, font);
				w = font.getStringWidth(levelText);
				x = right + xApplication.point2Pixels(4);
				y = top;
				statLabel.setPosition(x, y);
				statLabel.setTextColor(C.COLOR_WHITE);
				infoContainer.addControl(statLabel);
				top += xApplication.point2Pixels(20);
			}

			// Centring is done after every label is added, so the whole summary block is centred.
			infoContainer.centerPosition(mPicture.getW(), mPicture.getH());
			mPicture.addControl(infoContainer);
		} else {
			if (word.mExplaination != null) {
				Context context = getUIView().getContext();
				TextView explanationView = new TextView(context);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				
				// The MATCH_PARENT sizes given to the constructor are replaced by WRAP_CONTENT, so
				// the text view takes the size of its text and CENTER_IN_PARENT can centre it.
				layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				
				int padding = xApplication.point2Pixels(8);
				layoutParams.setMargins(padding, padding, padding, padding);
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				int maxW = mPicture.getW() - 2 * padding;
				int maxH = mPicture.getH() - 2 * padding;

				explanationView.setLayoutParams(layoutParams);
				explanationView.setTextColor(C.COLOR_WHITE);
				explanationView.setMaxHeight(maxH);
				explanationView.setMaxWidth(maxW);

				explanationView.setText(word.mID + ". " + word.mExplaination);
				// shrink the text until it fits the available height
				int textSize = 40;
				// The size drops by 3 per try from 40 down to 13; if no try measures under maxH,
				// the last size, 13, stays set.
				for (int i = 0; i < 10; ++i) {
					explanationView.setTextSize(textSize - 3 * i);
					explanationView.measure(maxW, maxH);
					if (explanationView.getMeasuredHeight() < maxH) {
						break;
					}
				}
				mPicture.addControl(explanationView);
			}
		}
	}

	@Override
	public int onEvent(Object sender, int eventID, int intParam, Object objParam) {
		if (eventID == 100) {
			if (sender == mPicture && mWord != null) {
				String text = mWord.mExplaination;
				if (text != null && text.length() > 0) {
					// Word-class markers are removed as plain text.
					text = text.replace("ad. ", " ");
					text = text.replace("n. ", " ");
					text = text.replace("v. ", " ");
					text = text.replace("adj. ", " ");
					text = text.replace("conj. ", "");
					MainApplication.speak(text);
				}
			}
		}
		if (eventID == 200) {
			// The sender is cast to xTextEdit, and its text is passed to the listener as event 100
			// with C.ID_CLICK_ANSWER.
			xTextEdit myExpControl = (xTextEdit) sender;
			String strExp = myExpControl.getTextContent();
			mListener.onEvent(this, 100, C.ID_CLICK_ANSWER, strExp);
		}
		return 1;
		
	}

	/**
	 * Rebuilds mPicture and shows the board summary again.
	 */
	public void levelCompleted() {
		mState = 1;
		createControls();
		setWord(null);
	}

	/**
	 * Unlike levelCompleted, this leaves the rebuilt mPicture empty, with no summary.
	 */
	public void nomoreGame() {
		mState = 2;
		createControls();
	}

	public void reset() {
		
	}

	
}
