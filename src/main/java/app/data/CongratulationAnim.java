/*
 * Shows a blinking "Game completed!!!" banner for a set duration, then tells its listener it is
 * done. The constructor registers for ticks; each time the timer expires, tick subtracts the
 * expiration from the remaining duration, toggles visibility and asks for a redraw. Once the
 * duration goes negative, it unregisters and fires ID_CONGRATULATION_DONE.
 */
package app.data;

import app.pelterex.AppContext;
import app.pelterex.C;

import xframe.font.IFont;
import xframe.framework.xApplication;
import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;
import xframe.framework.xTickCallback;
import xframe.ui.xBaseControl;
import xframe.utils.xTimer;

public class CongratulationAnim extends xBaseControl implements xTickCallback {
	xTimer mTimer = new xTimer(600);
	int mDuration;
	IFont mFont;
	boolean isShow = true;

	public CongratulationAnim(xIEventListener parent, int duration, int screenWidth) {
		super(parent, true);
		mDuration = duration;
		mFont = AppContext.getInstance().getFontWelldone();
		xApplication.getXApplication().registerTickCallback(this, 10, true);
		setSize(screenWidth, 2 * mFont.getRowHeight());
	}

	public void render(xGraphics g) {
		if (mDuration < 0)
			return;
		if(isShow)
		{
		g.setColor(C.COLOR_ORANGE);
		g.drawString(mFont, "Game completed!!!", getW() / 2, getH() / 2, xGraphics.HCENTER | xGraphics.VCENTER);
		}

	}

	public void tick() {
		if (mTimer.isExpired()) {
			// With a duration of 1800 and an expiration of 600, the text toggles at 1200, 600 and
			// 0, and the done event fires at -600.
			mDuration -= mTimer.getExpiration();
			mTimer.reset();
			if (mDuration < 0) {
				// ID_CONGRATULATION_DONE tells the listener the animation has finished, once: the
				// callback is removed, and rendering stops because mDuration is now negative.
				xApplication.getXApplication().unregisterTickCallback(this);
				mListener.onEvent(this, 100, C.ID_CONGRATULATION_DONE, null);
				return;
			} else {
				// blink the text
				isShow = !isShow;
				invalidate();
			}
		}
	}
}
