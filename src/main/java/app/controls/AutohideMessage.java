/*
 * Shows a yellow label with centred red text that removes itself from its parent when the
 * framework's tick callback fires, 2000 ms after creation unless changed. setDuration drops the
 * current registration and registers again with the new interval, so only one registration is
 * active.
 */
package app.controls;

import app.pelterex.C;

import xframe.font.IFont;
import xframe.framework.xApplication;
import xframe.framework.xGraphics;
import xframe.framework.xTickCallback;
import xframe.ui.xLabel;

public class AutohideMessage extends xLabel implements xTickCallback {

	int duration = 2000;
	public AutohideMessage(String text,IFont iFont,int w,int h) {
		super(null);
		// The callback is registered with the initial 2000 ms; setDuration registers it again.
		xApplication.getXApplication().registerTickCallback(this, duration, false);
		setBackgroundColor(C.COLOR_YELLOW);
		setAlign(xGraphics.HCENTER | xGraphics.VCENTER);
		setText(text);
		setTextColor(C.COLOR_RED);
		setFont(iFont);
		setSize(w,h);
	}

	@Override
	public void tick() {
		removeFromParent();
	}
	public void setDuration(int d){
		duration = d;
		xApplication.getXApplication().unregisterTickCallback(this);
		xApplication.getXApplication().registerTickCallback(this, duration, false);
	}

}
