/*
 * Draws a custom-drawn image button: touch down sets mIsFocus and redraws with the highlighted
 * image, and touch up clears it. The click set up by enableClicked reaches the listener through
 * xBaseControl.onClick. Background, main image, overlay and centred label are painted in that
 * order.
 */
package xframe.ui;

import xframe.font.IFont;
import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;
import xframe.framework.xImage;

/**
 * Image button: the normal image, or the highlighted one while pressed, under an optional label.
 */
public class xButtonIMG extends xBaseControl {
	public IFont mFont;
	public String mLabel;
	public int mTextPadLeft, mTextPadRight, mTextPadTop, mTextPadBottom;
	public xImage mImgNormal, mImgHilighted, mBackground, mImgOverlay;
	public int mOverlayX, mOverlayY;
	public boolean mIsFocus;

	public xButtonIMG(xIEventListener listener) {
		// Passing true gives the control a ControlView, whose onDraw calls render and whose
		// touches reach onTouchDown and onTouchUp.
		super(listener, true);
		enableClicked();
	}

	public static xButtonIMG createButton(int id, xIEventListener listener, xImage normal, xImage highlighted) {
		xButtonIMG button = new xButtonIMG(listener);
		button.setID(id);
		button.setImage(normal, highlighted);
		return button;
	}

	/** The button takes the size of the normal image. */
	public void setImage(xImage normal, xImage highlighted) {
		mImgNormal = normal;
		mImgHilighted = highlighted;
		if (normal != null)
			setSize(normal.getWidth(), normal.getHeight());
	}

	public void setText(String s, IFont font) {
		mLabel = s;
		mFont = font;
		invalidate();
	}

	@Override
	public void render(xGraphics g) {
		// Falls back to the normal image when no highlighted one is set.
		xImage img = mIsFocus && mImgHilighted != null ? mImgHilighted : mImgNormal;
		if (mBackground != null)
			g.drawImage(mBackground, 0, 0, 20);
		if (img != null)
			g.drawImage(img, 0, 0, 20);
		if (mImgOverlay != null)
			g.drawImage(mImgOverlay, mOverlayX, mOverlayY, 20);
		if (mLabel != null && mFont != null)
			g.drawString(mFont, mLabel, getW() / 2, getH() / 2, xGraphics.HCENTER | xGraphics.VCENTER);
	}

	@Override
	public boolean onTouchDown(int x, int y) {
		mIsFocus = true;
		invalidate();
		return true;
	}

	@Override
	public boolean onTouchUp(int x, int y) {
		mIsFocus = false;
		invalidate();
		return true;
	}
}
