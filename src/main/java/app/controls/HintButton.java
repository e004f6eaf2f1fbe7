/*
 * Draws a button with a hint icon at the left and "Hint (n)" beside it, where n is the remaining
 * count given through setHintRemain. The constructor sizes a square icon to fit the space left
 * beside the text "HINT (10)" and the height less 6 points. render paints the border, the pressed
 * or normal fill, the icon and then the text. Pressed state is set on touch down and cleared on up
 * or move, each time followed by invalidate.
 */
package app.controls;

import app.pelterex.AppContext;
import app.pelterex.C;

import xframe.font.IFont;
import xframe.framework.xApplication;
import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;
import xframe.framework.xImage;
import xframe.ui.xBaseControl;

public class HintButton extends xBaseControl {

	String mText;
	IFont mFont;
	boolean mIsSelected = false;
	int mHintRemains = 0;
	int mHintTextColor = C.COLOR_WHITE;
	xImage mImage;
	public HintButton(xIEventListener listener, int w, int h) {
		super(listener, true);
		setSize(w, h);
		mFont = AppContext.getInstance().getFontButton();
		String text = "HINT (10)";
		// The icon side is the smaller of the width left beside the widest expected label and the
		// height less 6 points; for example, with w 200, text width 120, h 60 and 6 points coming
		// to 12 px, it is min(80, 48) = 48.
		int width = w - mFont.getStringWidth(text);
		int height = h - xApplication.point2Pixels(6);
		
		if(width > height){
			width = height;
		}
		mImage = AppContext.getInstance().getImageFromAssets("hint.png");
		// Scaling to width by width keeps the icon square.
		mImage = xImage.scale(mImage,width,width);
		setSize(w, h);
		enableClicked();
	}
	
	@Override
	public void render(xGraphics g) {
		g.setColor(C.COLOR_GRAY_LIGHT);
		g.fillRect(0.0f, 0.0f, getW(), getH());
		if(mIsSelected){
			g.setColor(C.COLOR_BUTTON_SEL);
		}else{
			g.setColor(C.COLOR_BUTTON_NORMAL);
		}
		g.fillRect(2.0f, 2.0f, getW()-4,  getH()-4);
		
		
		int x = 0;
		// The icon is vertically centred at the left edge, placed by its top-left corner.
		int y = (getH()-mImage.getHeight())/2;
		g.drawImage(mImage, x, y, xGraphics.TOP | xGraphics.LEFT);
		
		// The label is built from the current count on every draw, so the invalidate in
		// setHintRemain is what refreshes it.
		String text = "Hint (" + mHintRemains + ")";
		x += mImage.getWidth() + xApplication.point2Pixels(2);
		y = getH()/2;
		g.setColor(mHintTextColor);
		// The text is placed by its left edge and vertical centre, matching y at half height.
		g.drawString(mFont, text, x, y, xGraphics.VCENTER | xGraphics.LEFT);
		
	}

	@Override
	public boolean onTouchDown(int x, int y) {
		mIsSelected = true;
		invalidate();
		return true;
	}



	@Override
	public boolean onTouchUp(int x, int y) {
		super.onTouchUp(x, y);
		mIsSelected = false;
		invalidate();
		return true;
	}

	@Override
	public boolean onTouchMove(int x, int y) {
		super.onTouchMove(x, y);
		mIsSelected = false;
		invalidate();
		return true;
	}

	public void setHintRemain(int remains) {
		mHintRemains = remains;
		invalidate();
	}

	public void setTextColor(int color) {
		// No invalidate is called here, so the new colour applies on the next redraw.
		mHintTextColor = color;
	}
}
