/*
 * Wraps an Android Button as a click-enabled control that reports each click to its listener as
 * event 100, along with the button's ID.
 */
package xframe.ui;

import android.widget.Button;

import xframe.framework.xActivity;
import xframe.framework.xIEventListener;

public class xUIButton extends xBaseControl
{

	public xUIButton(xIEventListener listener)
	{
		super(listener);
		setUIView(new Button(xActivity.getInstance()));
		enableClicked();
	}
	/**
	 * The ID set here is passed with each click, so one listener shared by several buttons, as the
	 * toolbar does, can tell them apart.
	 */
	public static xUIButton createButton(xIEventListener listener,int id,String s,int w)
	{
		xUIButton b = new xUIButton(listener);
		b.setID(id);
		b.setText(s);
		b.setSize(w);
		return b;
	}
	Button button()
	{
		return (Button) getUIView();
	}
    public void setTextSize(float s) {
		button().setTextSize(s);
	}
    public void setText(String s)
    {
    	button().setText(s);
    }
    
    @Override
    public void onClick()
    {
    	mListener.onEvent(this, 100, mID, null);
    }
}
