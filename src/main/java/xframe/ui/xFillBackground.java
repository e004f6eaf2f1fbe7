/*
 * A plain control whose fill color and size are handed to the base class; its own render only adds
 * an optional rectangular outline in mBorderColor. The factories create it without a listener.
 */
package xframe.ui;

import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;

public class xFillBackground extends xBaseControl {
	float mBorderWidth = 0;
	int mBorderColor = 0;
	
	public xFillBackground(xIEventListener listener) {
		super(listener, true);
	}
	
	public static xFillBackground createFillBackground(int w, int h, int bgcolor){
		xFillBackground label = new xFillBackground(null);
		label.setBackgroundColor(bgcolor);
		label.setSize(w, h);
		return label;
	}
	
	public static xFillBackground createFillBackground(int w, int h, int bgcolor, float border, int borderColor){
		xFillBackground label = new xFillBackground(null);
		label.setBackgroundColor(bgcolor);
		label.setSize(w, h);
		label.setBorder(border, borderColor);
		return label;
	}

	public void setBorder(float border, int borderColor) {
		mBorderWidth = border;
		mBorderColor = borderColor;
	}

	@Override
	public void render(xGraphics g) {
		// A width of zero, the default, draws no outline.
		if(mBorderWidth > 0){
			g.setColor(mBorderColor);
			g.drawRect(0, 0, getW(), getH(), mBorderWidth);
		}
	}
}
