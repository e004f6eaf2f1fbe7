/*
 * Shows one character on a fixed-size tile: a white container holding a colored fill inset by 2
 * points, with an Android TextView centered over it. The text size is chosen once, in the
 * constructor.
 */
package app.controls;

import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pelterex.C;

import xframe.framework.xApplication;
import xframe.framework.xIEventListener;
import xframe.ui.xContainer;
import xframe.ui.xFillBackground;

public class ZoomingChar extends xContainer {
	
	char mChar;
	
	public ZoomingChar(int c, xIEventListener callback, int w, int h) {
		super(callback);
		mChar = (char) c;
			
		setSize(w, h);
		setBackgroundColor(C.COLOR_WHITE);
		
		int gap = xApplication.point2Pixels(2);
		xFillBackground fbg = xFillBackground.createFillBackground(w - 2*gap, h - 2*gap, 0xFF0080FF);
		fbg.setPosition(gap, gap);
		
		addControl(fbg);
		// add char
		TextView charView = new TextView(getUIView().getContext());
		RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		relParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		relParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Subtracts the 2-point inset on each side, so the text is measured against the size of
		// the fill.
		int w0 = getW() - xApplication.point2Pixels(4);
		int h0 = getH() - xApplication.point2Pixels(4);
		charView.setText(""+mChar);
		charView.setLayoutParams(relParams);
		charView.setTextColor(C.COLOR_WHITE);
		charView.setMaxHeight(h0);
		charView.setMaxWidth(w0);

		// shrink the text size until it fits the height
		for (int i = 0; i < 10; i++) {
			charView.setTextSize(40 - i*3);
			charView.measure(w0, h0);
			if (charView.getMeasuredHeight() < h0) break;
		}
		
		addControl(charView);
	}
	
	public char getChar() {
		return mChar;
	}

	

}
