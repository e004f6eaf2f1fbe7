/*
 * Shows the home screen: an orange title banner, a card for the current game under it when one
 * exists, and a list view filling the remaining height. Clicking a control whose ID is in the game
 * ID range picks that game, or a random one, makes it current and moves to the game screen. Back
 * closes an open popup or asks to close the game; on confirmation the rating prompt may appear,
 * and its buttons exit the app.
 */
package app.screens;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.controls.HomeListView;
import app.controls.ThumbButton;
import app.data.GameState;
import app.pelterex.AppContext;
import app.pelterex.AppRater;
import app.pelterex.C;
import app.pelterex.MainApplication;
import app.pelterex.R;
import app.pelterex.crosswordActivity;

import java.util.Random;

import xframe.framework.xActivity;
import xframe.framework.xApplication;
import xframe.framework.xGraphics;
import xframe.framework.xImage;
import xframe.ui.xBaseControl;
import xframe.ui.xContainer;
import xframe.ui.xDialog;
import xframe.ui.xFillBackground;
import xframe.ui.xLabel;
import xframe.utils.Utils;
import xframe.utils.xTimer;

public class ScreenHome extends ScreenBase
{
	public ScreenHome(int id, AppContext ctx) {
		super(id, ctx);

	}

	boolean mIsMenuInited = false;
	static final int STATE_NORMAL = 0;

	@Override
	public void onFocus() {
		mIsSuspend = false;
		// Focus expires the 5-second timer; leaving focus drops all views, which updateUI builds
		// again.
		mTimer.expireTimer();
	}

	@Override
	public void onLostFocus() {
		Runtime.getRuntime().gc();
		removeAllViews();
	}

	@Override
	public int onEvent(Object sender, int event, int param, Object data) {
		super.onEvent(sender, event, param, data);
		// dialog clicked
		if (event == 125) {
			onDialogClicked(sender, event, param, data);
		}

		// control clicked
		if (event == 100
				&& param >= C.ID_GAMEID_START && param <= C.ID_GAMEID_END) {
			// IDs encode ID_GAMEID_START plus the game ID, so index is the game ID minus one: 2103
			// gives index 2, game 3. The start value itself gives -1, which means a random game,
			// taken as the absolute random value modulo the game count.
			int index = param - C.ID_GAMEID_START - 1;

			mContext.mRandomGame = false;

			if (index == -1) {
				index = new Random().nextInt();
				index = (index < 0 ? -index : index) % mContext.getGameCount();

				mContext.mRandomGame = true;
			}

			selectGame(index);

		}
		return 0;
	}

	/**
	 * Adds one to turn the zero-based index back into a game ID and does nothing if no game has
	 * it; setCurrentGameID also saves the choice to options.
	 */
	void selectGame(int index) {
		// launch game
		if (mContext.getGameStateWithID(index + 1) != null) {
			mContext.setCurrentGameID(index + 1);
			System.gc();
			goNextScreen(MainApplication.SCREEN_GAME);
		}
	}

	@Override
	public void onBackPressed() {
		if(mPopup!=null){
			hidePopup();
		}else{
			xDialog dlg = new xDialog(this,
					crosswordActivity.GetAppName(),
					"Do you want to close the game?", "Close", "Back");
			dlg.setID(C.ID_DIALOG_EXIT_CONFIRMATION);
			dlg.showDialog();
			mDialog = dlg;
		}
	}

	@Override
	public void onTick() {

	}

	public void releaseMem() {

	}

	@Override
	public void updateUI() {

		Utils.trace("=======### updateUI");
		removeAllViews();
		mBackgroundCover = null;
		setBackgroundColor(C.COLOR_BLACK);

		int gap = MainApplication.point2Pixels(3);
		int start = 0;

		xBaseControl ctrlPlaying = createCurrentPlayingControl();
		if (ctrlPlaying != null) {
			ctrlPlaying.setPosition(0, start);
			addControl(ctrlPlaying);
			// The list starts 3 points below the banner and takes the rest of the screen height.
			start = ctrlPlaying.getB() + MainApplication.point2Pixels(3);
		} else {
			start = gap;
		}
		xBaseControl ctrlList = new xBaseControl(this);
		ctrlList.setUIView(new HomeListView(getContext(), this));
		ctrlList.setSize(getW(), getH() - start);
		ctrlList.setPosition(0, start);
		addControl(ctrlList);

	}

	xBaseControl createCurrentPlayingControl() {

		GameState currentState = mContext.getCurrentGame();
		int marginH = xApplication.point2Pixels(2);
		xBaseControl ctrl = null;
		if (currentState != null) {
			xActivity act = xActivity.getInstance();
			LayoutInflater li = act.getLayoutInflater();
			View contentView = li.inflate(R.layout.pack_item, null);
			ctrl = new xBaseControl(this);
			ctrl.setUIView(contentView);
			ctrl.enableClicked();
			// Uses the same ID scheme that onEvent decodes, so clicking the card reopens the
			// current game.
			ctrl.setID(C.ID_GAMEID_START + currentState.mGameID);
			ImageView img = (ImageView) contentView
					.findViewById(R.id.pack_thumb);
			img.setImageBitmap(currentState.mThumb.getImage());
			TextView packTitle = (TextView) contentView
					.findViewById(R.id.pack_title);
			packTitle.setText(currentState.mTopic);
			TextView packUnit = (TextView) contentView
					.findViewById(R.id.pack_unit);
			// mCurrentUnitID is zero-based, so one is added for display.
			packUnit.setText("Puzzle: #" + (currentState.mCurrentUnitID + 1));

			TextView packComplete = (TextView) contentView
					.findViewById(R.id.pack_completed);
			int bs = currentState.getBoardState(currentState.mCurrentUnitID);

			int done = (bs >> 8) & 0xFF;
			int todo = bs & 0xFF;
			if (todo == 0)
				packComplete.setText("Completed: -");
			else
				packComplete.setText("Completed: " + (done * 100) / todo + "%");
			ctrl.setBackgroundColor(C.COLOR_BLACK);

		}

		xContainer cont = new xContainer(this);

		// create label
		cont.setAutosize(true);
		xLabel label = xLabel.createSinglineLabel(crosswordActivity.GetAppName(),
				mContext.getFontWelldone());
		label.setSize(cont.getW());
		label.setBackgroundOn(false);
		label.setAlign(xGraphics.HCENTER);
		label.setTextColor(C.GREEN_LINE_COLOR);
		// Banner height is the label plus a 2-point margin, plus 90 points when a card is present
		// to fit the 86-point card placed 2 points below the label.
		int totalH = label.getH() + marginH;
		if (ctrl != null)
			totalH += MainApplication.point2Pixels(90);

		// back
		cont.addControl(xFillBackground.createFillBackground(getW(), totalH,
				C.COLOR_ORANGE));
		cont.addControl(label);

		if (ctrl != null) {
			int ypos = label.getB() + xApplication.point2Pixels(2);

			ctrl.setSize(getW() - marginH * 2, MainApplication.point2Pixels(86));
			ctrl.setPosition(marginH, ypos);
			cont.addControl(ctrl);

		}
		return cont;

	}

	/**
	 * Insets the thumbnail 10 points on each side of the w by h cell; a null state gives the
	 * random-game tile made from random.jpg.
	 */
	xBaseControl createGameControl(GameState state, int w, int h) {
		xBaseControl control = null;
		if (state == null) {
			xImage image = mContext.getImageFromAssets("random.jpg");
			image = xImage.scale(image, w - xApplication.point2Pixels(10) * 2, h
					- xApplication.point2Pixels(10) * 2);
			ThumbButton btn = new ThumbButton(this, image, "Random ###");
			control = btn;
		} else {

			xImage image = state.getThumbImage(w - xApplication.point2Pixels(10) * 2,
					h - xApplication.point2Pixels(10) * 2);

			ThumbButton btn = new ThumbButton(this, image, state.mTopic);
			control = btn;
		}
		return control;
	}

	@Override
	void hidePopup() {
		super.hidePopup();
	}

	void onDialogClicked(Object sender, int event, int param, Object data) {
		xDialog dialog = (xDialog) sender;

		if (dialog.getID() == C.ID_DIALOG_EXIT_CONFIRMATION) {
			// DIALOG_YES is the first dialog button, "Close".
			if (param == xDialog.DIALOG_YES) {
				// When the rating dialog is shown, its buttons exit the app, so exiting here is
				// skipped.
				if (!AppRater.app_launched(xActivity.getInstance())) {
					MainApplication application = (MainApplication) xApplication
							.getXApplication();
					application.exitApp();
				}
			}
		}
	}

	@Override
	public void onSuspend() {
		mIsSuspend = true;
		Utils.trace("Device is Paused");
		// Records when the device paused; onResume only clears the suspend flag.
		mTimeSuspend = System.currentTimeMillis();
	}

	@Override
	public void onResume() {
		mIsSuspend = false;
		Utils.trace("Device is resumed");
	}

	long mTimeSuspend;
	xTimer mTimer = new xTimer(5000);

	boolean isVerticalScreen() {
		return getW() < getH();
	}

	boolean createMenu(Menu menu) {
		menu.add(0, C.ID_BUTTON_ABOUT, 0, "About");
		mIsMenuInited = true;
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return createMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Rebuilds the menu only if createMenu has not already run through onCreateOptionsMenu.
		if (!mIsMenuInited) {
			menu.clear();
			createMenu(menu);
		}

		return true;
	}

	@Override
	public void onOptionsItemSelected(int itemId) {
		if (itemId == C.ID_BUTTON_ABOUT) {
			// show About
			showMessageBox("Cross Word 123", "Contact email: support@vendor.example.\n\nThanks for using!");
		}
	}
}
