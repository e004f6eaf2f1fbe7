/*
 * Draws a "more" button as three white squares stacked down its centre, filled with the selected
 * colour only while pressed. Touch down sets the pressed flag and touch up or move clears it; each
 * handler calls invalidate so render repaints.
 */
package app.controls;

import app.pelterex.C;

import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;
import xframe.ui.xBaseControl;

public class MoreButton extends xBaseControl {

	boolean mIsSelected = false;
	int mTextColor = C.COLOR_WHITE;
	public MoreButton(int id, xIEventListener listener) {
		super(listener, true);
		setID(id);
		enableClicked();
	}
	
	@Override
	public void render(xGraphics g) {
		
		// No fill uses this grey, so when not pressed only the squares are drawn.
		g.setColor(C.COLOR_GRAY_LIGHT);
		if(mIsSelected){
			g.setColor(C.COLOR_BUTTON_SEL);
			g.fillRect(2.0f, 2.0f, getW()-4,  getH()-4);
		}
		
		// three stacked squares
		float step = getH()/3.0f;
		// Each square's side is half of one third of the height; for example, h 60 gives step 20
		// and 10 by 10 squares at y 5, 25 and 45, each centred in its third.
		float vstep = step/2f;
		float hstep = vstep;
		g.setColor(C.COLOR_WHITE);
		float x = (getW()-hstep)/2;
		float y = vstep/2;
		for(int i=0; i<3; ++i){
			g.fillRect(x, y, hstep, vstep);
			y += step;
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

}
