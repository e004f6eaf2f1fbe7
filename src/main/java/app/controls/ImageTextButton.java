/*
 * Draws a button pairing an icon with a text label. When mItemOrientationHorizontal is true (the
 * default), the icon and text sit side by side; otherwise the icon is at the top-left and the text
 * just below the middle. The first constructor loads the icon from assets and scales it to a
 * square that fits beside the text and within the height; the second uses the given image
 * unscaled. Pressed state is set on touch down and cleared on up or move, and each of these
 * handlers calls invalidate.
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

public class ImageTextButton extends xBaseControl {

	String mText;
	IFont mFont;
	boolean mIsSelected = false;
	int mHintRemains = 0;
	int mTextColor = C.COLOR_WHITE;
	xImage mImage;
	/**
	 * Public so a caller can switch to the stacked layout after construction; render reads it on
	 * every draw.
	 */
	public boolean mItemOrientationHorizontal = true;
	public ImageTextButton(xIEventListener listener, int w, int h,String iconFileName,String text) {
		super(listener, true);
		setSize(w, h);
		mFont = AppContext.getInstance().getFontButton();
		int fontWidth = mFont.getStringWidth(text);
		mText = text;
		// The icon side is min(w minus the text width, h minus 6 points), so a longer label gives
		// a smaller icon.
		int width = w - fontWidth;
		int height = h - xApplication.point2Pixels(6);
		
		if(width > height){
			width = height;
		}
		mImage = AppContext.getInstance().getImageFromAssets(iconFileName);
		mImage = xImage.scale(mImage,width,width);
		setSize(w, h);
		enableClicked();
	}
	/**
	 * This constructor uses the image unscaled.
	 */
	public ImageTextButton(xIEventListener listener, int w, int h,xImage image,String text) {
		super(listener, true);
		setSize(w, h);
		mFont = AppContext.getInstance().getFontButton();
		mText = text;
		mImage = image;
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
		
		
		int x,y;

		String text;
		// Horizontal layout: the icon sits at the left edge, vertically centred, with the text 2
		// points to its right and centred on half height.
		if(mItemOrientationHorizontal){
			x = 0;
			y = (getH()-mImage.getHeight())/2;
			
			g.drawImage(mImage, x, y, xGraphics.TOP | xGraphics.LEFT);
			
			text = mText;
			x += mImage.getWidth() + xApplication.point2Pixels(2);
			y = getH()/2;
			g.setColor(mTextColor);
			g.drawString(mFont, text, x, y, xGraphics.VCENTER | xGraphics.LEFT);
		}else{
			
			text = mText;
			x = getW()/2;
			y = getH()/2 + xApplication.point2Pixels(4);
			g.setColor(mTextColor);
			// The text is centred horizontally with its top at y, just below the middle.
			g.drawString(mFont, text, x, y, xGraphics.TOP | xGraphics.HCENTER);
			
			// Vertical layout: the icon sits 4 points in from the top-left corner and is drawn
			// after the text, so it paints over any overlap.
			x = xApplication.point2Pixels(4);
			y = xApplication.point2Pixels(4);
			g.drawImage(mImage, x, y, xGraphics.TOP | xGraphics.LEFT);
		}
		
		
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
		// No invalidate is called here, so the new colour shows on the next redraw.
		mTextColor = color;
	}
}
