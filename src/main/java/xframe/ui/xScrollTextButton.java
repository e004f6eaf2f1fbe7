/*
 * Shows a button whose label scrolls sideways like a ticker. setText draws the label once into an
 * off-screen image that starts with a blank strip one visible width wide. render draws a clipped
 * window of that image shifted left by mCurrentPos. onTick advances the shift once per delay and
 * uses doneScroll to wait until render has drawn each step.
 */
package xframe.ui;

import xframe.font.IFont;
import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;
import xframe.framework.xImage;

public class xScrollTextButton extends xButtonIMG
{
	 int fontHeight;
	 int skipLength;
	 int maxscrollCount;
	 int toppad;
	 int usefulLength;
	 xImage mScrollImage;
	 int x;
	 int y;
	 boolean doneScroll;
	 int mCurrentPos = 0;
	 public xScrollTextButton(xIEventListener listener)
	 {
		 super(listener);
	 }
	 public static final int DELAY_SCROLL_TIME = 100;
	 long last = -1;
	 
	 @Override
	 public void setText(String s,IFont font)
	 {
		 mFont = font;
		 mLabel = s;
		 // Visible text width between the side paddings; the image is this plus the string width,
		 // so the text enters from the right edge (width 200, string 300 gives an image 500 wide
		 // with text at x=200).
		 usefulLength = mW-mTextPadLeft-mTextPadRight;
		 int w = font.getStringWidth(s);
		 fontHeight = font.getRowHeight();
		 toppad = 5;
		 fontHeight = fontHeight+toppad*2;
		 mScrollImage = xImage.createImageTran(usefulLength + w,fontHeight);
		 font.drawString(mScrollImage.getGraphics(), s, usefulLength, toppad);
		 skipLength = font.getStringWidth("i");
		 // The scroll wraps at usefulLength + w, where the text has fully left the left edge.
		 maxscrollCount = w+usefulLength;
		 x = mTextPadLeft;
		 // Centres the padded text strip vertically in the area between top and bottom paddings.
		 y = mTextPadTop+(mH-mTextPadTop-mTextPadBottom)/2 - fontHeight/2;

	 }

	 @Override
	public void render(xGraphics g) 
	 {
		 int h = mH ;
		 int w = mW ;
		
		 xImage img = mImgNormal;
			if(mIsFocus && mImgHilighted != null)
				img = mImgHilighted;
			
			if(mBackground != null)
			{
				g.drawImage(mBackground, 0, 0, xGraphics.TOP | xGraphics.LEFT);
				
			}
			if(img != null)
			{
				g.drawImage(img, 0, 0, xGraphics.TOP | xGraphics.LEFT);
				
			}
			if(mImgOverlay != null)
			{
				
				g.drawImage(mImgOverlay, mOverlayX, mOverlayY, xGraphics.TOP | xGraphics.LEFT);
			}
			
			
			// The clip limits the shifted image to the usefulLength by fontHeight window.
			g.setClip(x, y, usefulLength, fontHeight);
			g.drawImage(mScrollImage,x - mCurrentPos, y, xGraphics.TOP | xGraphics.LEFT);
			g.popClip();
		 doneScroll = true;
			
	 }
	 @Override
	public void onTick()
	 {
		// Until render has drawn the last step, request redraws instead of advancing.
		if(!doneScroll)
		{
			getUIView().postInvalidate();
			
			return ;
		}
		// The first tick only resets the offset and stamps the time.
		if(last == -1)
		{
			mCurrentPos = 0;
			last = System.currentTimeMillis();
			return ;
		}
		long l = System.currentTimeMillis();
		if(l - last>= DELAY_SCROLL_TIME)
		{
			last = l;
			// Each step moves by the width of "i", e.g. 4 px every 100 ms.
			mCurrentPos+=skipLength;
			if(mCurrentPos>=maxscrollCount)
				mCurrentPos = 0;
			getUIView().postInvalidate();
			doneScroll = false;
		}
		
	 }

}
