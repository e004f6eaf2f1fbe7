/*
 * A base class for app screens that handles navigation, builds shared widgets, and manages
 * overlays and dialogs. Navigation goes through the application singleton, cast to
 * MainApplication. goNextScreen records this screen's id as the target's back screen before
 * switching, so goBack on the target returns here. Factory helpers take fonts, colours and cached
 * images from the shared AppContext. Popups use one dimming cover control, and message boxes track
 * one dialog at a time.
 */
package app.screens;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.controls.CustomButton;
import app.pelterex.AppContext;
import app.pelterex.MainApplication;
import app.pelterex.C;

import xframe.font.IFont;
import xframe.framework.xActivity;
import xframe.framework.xApplication;
import xframe.framework.xIEventListener;
import xframe.framework.xImage;
import xframe.framework.xScreen;
import xframe.ui.xBaseControl;
import xframe.ui.xButtonIMG;
import xframe.ui.xContainer;
import xframe.ui.xDialog;
import xframe.ui.xFillBackground;
import xframe.ui.xLabel;
import xframe.ui.xPicture;
import xframe.utils.Utils;

public class ScreenBase extends xScreen implements xIEventListener, DialogInterface.OnClickListener {
	public static final int BUTTON_EXIT = 1009;
	public static final int BUTTON_BACK = 1015;
	static final int BUTTON_HELP = 1005;

	
	/**
	 * -1 means no back target; goBack and goBackScreen then do nothing.
	 */
	int mState = - 1;
	/**
	 * Set by the previous screen in goNextScreen; while it is -1, goBack skips navigation.
	 */
	int mBackScreenId = -1;
	/**
	 * Set by addTitle to the label height plus one point in pixels; it stays 0 until addTitle
	 * runs.
	 */
	int mTitleBottomY = 0;
	public boolean mIsSuspend;
	
	xDialog mDialog;
	xBaseControl mPopup;
	xBaseControl mBackgroundCover;
	AppContext mContext;
	
	
	public ScreenBase(int id, AppContext context) {
		super(id);
		mContext = context;
	}
	
	public final void setBackScreen(int backScreenId) {
		mBackScreenId = backScreenId;
	}
	
	public final int getBackScreen() {
		return mBackScreenId;
	}
	
	public void goBack() {
		if ( mBackScreenId != -1) {
			MainApplication ma = (MainApplication)xApplication.getXApplication();
			ma.goBackScreen(mBackScreenId);
		}
	}
	
	public ScreenBase getScreen(int id) {
		MainApplication ma = (MainApplication)xApplication.getXApplication();
		return ma.getScreen(id);
	}
	
	/**
	 * If the application has no screen for id, nothing happens. The back link is set before
	 * switching so the target's goBack returns to mID.
	 */
	public void goNextScreen(int id) {
		ScreenBase screen = getScreen(id);
		if (screen != null) {
			screen.setBackScreen(mID);
			MainApplication ma = (MainApplication)xApplication.getXApplication();
			ma.goNextScreen(id);
		}
	}
	
	/**
	 * Unlike goBack, this passes mBackScreenId even when it is -1 and leaves that case to
	 * MainApplication.
	 */
	public void goBackScreen() {
		MainApplication ma = (MainApplication)xApplication.getXApplication();
		ma.goBackScreen(mBackScreenId);
	}
	
	xButtonIMG createButton(xImage image, int id, String text, IFont font) {
		xButtonIMG btn = new xButtonIMG(this);
		btn.setImage(image, null);
		btn.setID(id);
		btn.setText(text, font);
		return btn;
	}
	
	xButtonIMG createBackButton() {
		xButtonIMG btn = new xButtonIMG(this);
		btn.setID(BUTTON_BACK);
		return btn;
	}
	
	/**
	 * Adds the label to this screen, while the overload below returns an unattached label for the
	 * caller to place.
	 */
	public xLabel createMultiLineText(String text) {
		xLabel lbl = new xLabel(null);
		lbl.setType(xLabel.LABEL_MULTI_LINE);
		lbl.setText(text, mContext.getFontText());
		lbl.init();
		addControl(lbl);
		return lbl;
	}
	
	public xLabel createMultiLineText(String text, int w, IFont font) {
		xLabel lbl = new xLabel(null);
		lbl.setType(xLabel.LABEL_MULTI_LINE);
		// Height 0 with the multi-line type lets the label size itself from the wrapped text at
		// the given width.
		lbl.setSize(w, 0);
		lbl.setText(text, font);
		lbl.init();
		return lbl;
	}
	
	/**
	 * Wraps the container's native view in an Android ScrollView placed by RelativeLayout margins
	 * at x,y with size w×h. The container is moved to the scroll view's origin and autosized, so
	 * it can grow taller than h and scroll. The same container is returned.
	 */
	public xContainer createScrollView(int x, int y, int w , int h, xContainer ctn) {
		ScrollView scrollView = new ScrollView(xActivity.getInstance().getBaseContext());
		
		ctn.setPosition(0, 0);
		scrollView.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
		params.leftMargin = x;
		params.topMargin = y;
		scrollView.setLayoutParams(params);
		scrollView.setSmoothScrollingEnabled(true);
		scrollView.addView(ctn.getUIView());
		
		addControl(scrollView);
		ctn.setAutosize(true);
		return ctn;
	}
	
	@Override
	public void onSuspend() {
		mIsSuspend = true;
		Utils.trace("Device is Paused");
	}
	
	@Override
	public void onResume() {
		mIsSuspend = false;
		Utils.trace("Device is resumed");
	}
	
	@Override
	public void onSizeChanged() {
		requestUpdateUI();
	}
	
	public void coverBackground() {
		
		// Created once and reused; the 10×10 size is replaced by the full screen size below.
		// 0xA0000000 is ARGB black at alpha 160 of 255.
		if (mBackgroundCover == null)
			mBackgroundCover = xFillBackground.createFillBackground(10, 10, 0xA0000000);
		mBackgroundCover.setSize(getW(), getH());
		mBackgroundCover.setPosition(0, 0);
		addControl(mBackgroundCover);
	}
	
	public void removeCoverBackground() {
		
		if (mBackgroundCover != null)
			removeControl(mBackgroundCover);
		// Cleared in every case, so the next coverBackground creates a fresh cover.
		mBackgroundCover = null;
	}
	
	/**
	 * Removes the cover first, then the popup if one is shown.
	 */
	void hidePopup() {
		removeCoverBackground();
		if (mPopup != null) {
			removeControl(mPopup);
			mPopup = null;
		}
	}
	
	public void hideMessageBox() {
		// Any Throwable from dismiss is swallowed, and in that case mDialog is not cleared.
		try {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mDialog = null;
		} catch (Throwable e) {
		}
		
	}
	
	public void showMessageBox(String title, String msg) {
		
		hideMessageBox();
		mDialog = new xDialog(this, title, msg, "OK");
		mDialog.showDialog();
	}
	
	public void showMessageBoxYesNo(int id, String title, String msg, String lstButton) {
		xDialog dlg = new xDialog(this, "voa30", title, msg, lstButton);
		dlg.setID(id);
		mDialog = dlg;
		mDialog.showDialog();
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
	public void addTitle(String title) {
		
		xLabel lb = xLabel.createSinglineLabel(title, mContext.getFontTitle());
		lb.setTextColor(C.COLOR_ORANGE);
		// Centres horizontally: with a screen 800 wide and a label 300 wide, x = (800 − 300) / 2 =
		// 250.
		lb.setPosition((getW() - lb.getW())/2, 0);
		addControl(lb);
		mTitleBottomY = lb.getH() +  xApplication.point2Pixels(1);
	}
	
	CustomButton createCommonButton(int id, String text) {
		final CustomButton btn = new CustomButton(id, text, mContext.getFontButton(), this);
		btn.setTextColor(C.COLOR_GREEN);
		// Fixed size of 100×36 points, converted to pixels for the device.
		btn.setSize(xApplication.point2Pixels(100), xApplication.point2Pixels(36));
		return btn;
	}
	
	@Override
	public int onEvent(Object source, int event, int param, Object data) {
		return 0;
	}

	public void addBackground() {
		// Loaded once and cached in the shared context, so later screens reuse the same image.
		if (mContext.mBackground == null) {
			xImage img = mContext.getImageFromAssets("background.jpg");
			mContext.mBackground = img;
		}
		
		xPicture bg = new xPicture(null, mContext.mBackground, xPicture.PIC_TYPE_ZOOM);
		// Fixed 800×1200 size, not derived from getW or getH.
		bg.setSize(800, 1200);
		addControl(bg);
	}
}
