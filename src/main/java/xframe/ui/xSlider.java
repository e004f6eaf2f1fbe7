/*
 * Wraps an Android SeekBar over the integer range start..end and keeps the current value in the
 * caller's one-element array, so the caller can read it directly. The SeekBar runs from 0 to
 * end-start, and values are shifted by start in each direction. User drags update the array, fire
 * event 106 and can refresh a label.
 */
package xframe.ui;

import android.widget.SeekBar;

import xframe.framework.xActivity;
import xframe.framework.xIEventListener;

public class xSlider extends xBaseControl implements SeekBar.OnSeekBarChangeListener
{
	int mRangeStart,mRangeEnd;

	int[] mOutValue;
	xLabel mLabel;
	String mLabelString;
	public xSlider(xIEventListener listener,int start,int end,int[] outValue)
	{
		super(listener);
		SeekBar sb = new SeekBar(xActivity.getInstance());
		sb.setOnSeekBarChangeListener(this);
		setUIView(sb);
		mRangeStart = start;
		mRangeEnd  = end;
		sb.setMax(end - start);
		mOutValue = outValue;
	}
	public void setLabel(String s,xLabel l)
	{
		mLabelString = s;
		mLabel = l;
	}
	public void setValue(int v)
	{
		SeekBar sb = (SeekBar) getUIView();
		// Clamps into range, e.g. range 10..50 with v=70 gives progress 40 and a stored value of
		// 50.
		if(v<mRangeStart) 
			v = mRangeStart;
		if(v>mRangeEnd) 
			v = mRangeEnd;
		sb.setProgress(v-mRangeStart);
		mOutValue[0] = v;
		
	}
	public int getValue()
	{
		return mOutValue[0] ;
	}
	public void setSliderW(int w)
	{
		SeekBar sb = (SeekBar) getUIView();
		sb.setMinimumWidth(w);
	}
	
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		SeekBar sb = (SeekBar) getUIView();
		// setProgress from setValue arrives here with fromUser false; setValue has already written
		// the array.
		if(!fromUser)
			return ;
		int v = sb.getProgress();
		mOutValue[0] =  v+mRangeStart ;
		
		if(mListener!= null)
		{
			mListener.onEvent(this, 106, 0, null);
			// The label shows its prefix plus the new value and is updated only when a listener is
			// set.
			if(mLabel != null)
			{
				mLabel.setText(mLabelString + getValue());
				mLabel.invalidate();
			}
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar)
	{
		
		
	}

	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
