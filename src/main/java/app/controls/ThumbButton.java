/*
 * Draws a clickable tile showing an image with a caption under it, sized in the constructor to fit
 * both. A touch down marks it selected and repaints it in the selected color; lifting or moving
 * the touch clears that mark and repaints.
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

public class ThumbButton extends xBaseControl {
	
	String mText;
	xImage mImage;
	IFont  mFont;
	
	boolean mIsSelected = false;
	
	public ThumbButton(xIEventListener callback, xImage image, String text) {
		super(callback, true);
		mImage = image;
		mText = text;
		mFont = AppContext.getInstance().getFontText();
		// The image gets a 10-point margin on each side, and the height adds one font row for the
		// caption; with 20 px margins, a 100x80 image and a 30 px row, the tile is 140x150.
		setSize(xApplication.point2Pixels(10) * 2 + mImage.getWidth() , 
				xApplication.point2Pixels(10) * 2 + mImage.getHeight()
				+ mFont.getRowHeight());
		enableClicked();
	}
	
	
	@Override
	public void render(xGraphics graphics) {
		
		graphics.setColor(C.COLOR_GRAY_LIGHT);
		graphics.fillRect(0, 0, getW(), getH());
		if (mIsSelected) {
			graphics.setColor(C.COLOR_BUTTON_SEL);	
		} else {
			graphics.setColor(C.COLOR_BUTTON_NORMAL);
		}
		// Inset by 2 pixels so the light gray fill beneath shows as a border around the state
		// color.
		graphics.fillRect(2.0f, 2.0f, getW() - 4, getH()  - 4);
		int dtw = xApplication.point2Pixels(10);
		int dth = xApplication.point2Pixels(10);
		graphics.drawImage(mImage, dtw, dth, xGraphics.LEFT);
		graphics.setColor(0xFF40FF00);
		graphics.drawString(mFont, mText, getW()/2, getH() - mFont.getRowHeight(), 
				xGraphics.HCENTER | xGraphics.VCENTER);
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
	
}
