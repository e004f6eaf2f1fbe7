/*
 * Draws a button with a light grey border, a fill that switches to the selected colour while
 * pressed, and a label word-wrapped to at most two centred lines. Touch down sets the pressed
 * flag, and touch up or any move clears it and also passes to the base class; each handler calls
 * invalidate so render repaints with the new state.
 */
package app.controls;

import app.pelterex.C;

import xframe.font.IFont;
import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;
import xframe.framework.xVector;
import xframe.ui.xBaseControl;
import xframe.utils.Utils;

public class CustomButton extends xBaseControl {

	String mLabel;
	IFont mFont;
	boolean mIsSelected = false;
	int mTextColor = C.COLOR_WHITE;
	public CustomButton(int id,String label,IFont font, xIEventListener listener) {
		super(listener, true);
		setID(id);
		mLabel = label;
		mFont = font;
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
		g.setColor(mTextColor);
		
		
		// Wrapping uses the width less 8 px of padding, and any lines past the second are dropped.
		xVector vtLabels = Utils.generateWordWrap(mLabel, mFont, getW()-8);
		int labelCount = vtLabels.size();
		if(labelCount > 2){
			labelCount = 2;
		}
		int line = 0;
		int cy = 0;
		int lineHeight = getH();
		// With two lines, cy starts one row above the middle so the pair straddles the centre; a
		// single line is drawn in a rect the full height of the button.
		if(labelCount == 2){
			cy = getH()/2 - mFont.getRowHeight();
			lineHeight = mFont.getRowHeight();
		}
		for(line=0; line<labelCount; ++line){
			g.drawStringInRect(mFont, (String) vtLabels.elementAt(line), 0, cy-8, getW(), lineHeight, xGraphics.HCENTER);
			cy += mFont.getRowHeight();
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

	public void setButtonText(String label) {
		mLabel = label;
		invalidate();
	}

	public void setTextColor(int color) {
		// No invalidate is called here, so the new colour shows on the next redraw.
		mTextColor = color;
	}
}
