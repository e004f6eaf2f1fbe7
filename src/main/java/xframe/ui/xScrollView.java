/*
 * Puts a child control's view inside a vertical Android ScrollView with smooth scrolling. It
 * forwards invalidate to the child and reports each scroll change to the listener as event 109
 * with this control's ID.
 */
package xframe.ui;

import android.widget.ScrollView;

import xframe.framework.xActivity;

public class xScrollView extends xBaseControl
{
	ScrollView mScrollView = new _ScrollView();
	xBaseControl mControl;
	public xScrollView(xBaseControl c)
	{
		super(null);
		mScrollView.addView(c.getUIView());
		mScrollView.setSmoothScrollingEnabled(true);
		setUIView(mScrollView);
		mControl = c;
	}
	public ScrollView getScrollView()
	{
		return mScrollView;
	}
	public static xScrollView createScrollView(xBaseControl c,int w,int h)
	{
		xScrollView sv = new xScrollView(c);
		sv.setSize(w,h);
		return sv;
	}
	@Override
	public void invalidate() {
		super.invalidate();
		if(mControl != null)
		{
			mControl.invalidate();
		}
	}

	class _ScrollView extends ScrollView
	{
		public _ScrollView()
		{
			super(xActivity.getInstance());
		}
		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			// Android calls this after every scroll offset change; the event is sent only when a
			// listener is set.
			if(xScrollView.this.mListener != null)
			{
				xScrollView.this.mListener.onEvent(null, 109, xScrollView.this.getID(), null);
			}
		};
	}
}
