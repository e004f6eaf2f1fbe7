/*
 * Groups child controls in a RelativeLayout, where the margins set by each child's updateLayout
 * place it.
 */
package xframe.ui;

import android.view.View;
import android.widget.RelativeLayout;

import xframe.framework.xActivity;
import xframe.framework.xIEventListener;

/**
 * A control holding child controls in a RelativeLayout. Autosized (the default), it grows to
 * hold each child that is added.
 */
public class xContainer extends xBaseControl {
	boolean mAutosize = true;

	public xContainer(xIEventListener listener) {
		super(listener);
		setUIView(new RelativeLayout(xActivity.getInstance()));
	}

	RelativeLayout layout() {
		return (RelativeLayout) getUIView();
	}

	public void addControl(xBaseControl control) {
		layout().addView(control.getUIView());
		control.setParent(this);
		// Grows to cover the child's right and bottom edges: a 100 by 50 container given a 40 by
		// 60 child at (80, 10) becomes 120 by 70.
		if (mAutosize && (control.getR() > mW || control.getB() > mH))
			setSize(Math.max(mW, control.getR()), Math.max(mH, control.getB()));
	}

	public void addControl(View v) {
		// A plain view is added without any autosizing.
		layout().addView(v);
	}

	public void removeAllViews() {
		layout().removeAllViews();
	}

	public void setAutosize(boolean autosize) {
		mAutosize = autosize;
	}

	public void centerPosition(int w, int h) {
		setPosition((w - getW()) / 2, (h - getH()) / 2);
	}
}
