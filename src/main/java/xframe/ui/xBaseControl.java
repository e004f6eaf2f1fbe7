package xframe.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import xframe.framework.xActivity;
import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;

/**
 * Base of every control: owns one Android View, placed in its RelativeLayout parent by margins.
 * A custom-drawn control gets a View whose onDraw calls render and whose touches go to
 * onTouchDown, onTouchMove and onTouchUp; a click sends event 100 with the control's ID.
 */
public class xBaseControl {
	public xIEventListener mListener;
	public int mID;
	public int mX, mY, mW, mH;
	public boolean mBackgroundOn = false;
	View mView;

	public xBaseControl(xIEventListener listener) {
		mListener = listener;
	}

	public xBaseControl(xIEventListener listener, boolean customDrawn) {
		this(listener);
		// With customDrawn false, setUIView must be called before anything that reads mView.
		if (customDrawn)
			setUIView(new ControlView(xActivity.getInstance()));
	}

	/** Draws the control through render and keeps every gesture it is given. */
	class ControlView extends View {
		/**
		 * One xGraphics reused for every draw, rebound to each frame's canvas.
		 */
		final xGraphics mGraphics = new xGraphics();

		ControlView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			mGraphics.setCanvas(canvas);
			render(mGraphics);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			// View-relative coordinates, truncated to ints.
			int x = (int) e.getX(), y = (int) e.getY();
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: onTouchDown(x, y); break;
			case MotionEvent.ACTION_MOVE: onTouchMove(x, y); break;
			case MotionEvent.ACTION_UP: onTouchUp(x, y); break;
			}
			// Calling super lets the View's own click handling, which enableClicked relies on, see
			// the gesture; returning true keeps the later moves and the up coming here.
			super.onTouchEvent(e);
			return true;
		}
	}

	public View getUIView() {
		return mView;
	}

	public void setUIView(View v) {
		mView = v;
		// xScreen.getControlByID finds the control through this tag.
		v.setTag(this);
	}

	/**
	 * Needs a view already set.
	 */
	public Context getContext() {
		return mView.getContext();
	}

	void updateLayout() {
		// Absolute placement: size plus left and top margins in a RelativeLayout parent.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mW, mH);
		lp.leftMargin = mX;
		lp.topMargin = mY;
		mView.setLayoutParams(lp);
	}

	public void setSize(int w, int h) {
		mW = w;
		mH = h;
		updateLayout();
	}

	public void setSize(int w) {
		// Height follows the content.
		setSize(w, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setPosition(int x, int y) {
		mX = x;
		mY = y;
		updateLayout();
	}

	public int getW() {
		return mW;
	}

	public int getH() {
		return mH;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public int getR() {
		// One past the right edge: x 10 and width 30 give 40.
		return mX + getW();
	}

	public int getB() {
		return mY + getH();
	}

	public int getBottom() {
		return getB();
	}

	public void setID(int id) {
		mID = id;
	}

	public int getID() {
		return mID;
	}

	public void setListener(xIEventListener listener) {
		mListener = listener;
	}

	public void enableClicked() {
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				xBaseControl.this.onClick();
			}
		});
	}

	public void onClick() {
		// Event 100 is the click; mID tells the listener which control sent it.
		if (mListener != null)
			mListener.onEvent(this, 100, mID, null);
	}

	public boolean onTouchDown(int x, int y) {
		return false;
	}

	public boolean onTouchMove(int x, int y) {
		return false;
	}

	public boolean onTouchUp(int x, int y) {
		return false;
	}

	public void render(xGraphics g) {
	}

	public void onTick() {
	}

	/** Safe from the game thread. */
	public void invalidate() {
		mView.postInvalidate();
	}

	/** The parent is read back from the view itself, so nothing is kept here. */
	public void setParent(Object parent) {
	}

	/** Runs at once on the UI thread, and is posted to it from any other thread. */
	public void removeFromParent() {
		xActivity.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when the view has no ViewGroup parent.
				if (mView.getParent() instanceof ViewGroup)
					((ViewGroup) mView.getParent()).removeView(mView);
			}
		});
	}

	public void setFocus() {
	}

	public void lostFocus() {
	}

	public void setBackgroundColor(int color) {
		// Paints the view directly; mBackgroundOn is not read here.
		mView.setBackgroundColor(color);
	}

	public void setBackgroundOn(boolean on) {
		mBackgroundOn = on;
	}
}
