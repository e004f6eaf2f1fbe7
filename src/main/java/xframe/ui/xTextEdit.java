/*
 * Wraps a single-line Android EditText as a framework control. Search, done or Enter key-down
 * actions reach the listener as event 200, and every text change reaches it as event 201. Size and
 * position are applied as layout params. The numeric getters parse the current text and fall back
 * to 0.
 */
package xframe.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import xframe.framework.xActivity;
import xframe.framework.xApplication;

public class xTextEdit extends xBaseControl implements TextView.OnEditorActionListener,TextWatcher{

	public xTextEdit() {
		super(null);
		EditText et = new EditText(xActivity.getInstance());
		this.setUIView(et);
		et.setOnEditorActionListener(this);
		et.addTextChangedListener(this);
		et.setPadding(xApplication.point2Pixels(4), 0, 2, 0);
		et.setSingleLine();
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		 // Enter is matched only on key-down, so one press gives one event; the null check covers
		 // IME actions that arrive without a KeyEvent.
		 if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                 actionId == EditorInfo.IME_ACTION_DONE||
                 event != null &&
                 event.getAction() == KeyEvent.ACTION_DOWN &&
                 event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			 if(mListener != null)
				 mListener.onEvent(this,200,0,0);
         }
		// Returning false leaves the EditText's default action handling in place.
		return false;
	}

	public static xTextEdit createTextField(String title,int w)
	{
		xTextEdit e = new xTextEdit();
		
		e.setSingleLine();
		e.setSize(w);
		// A null or empty title leaves the field blank.
		if(title!= null && title.length()>0)
			e.setText(title);

		return e;
	}
	
	
	public void setSingleLine()
	{
		((EditText)getUIView()).setSingleLine();
	}
	@Override
	public void setPosition(int x,int y)
	{

		mX = x;
		mY = y;
		// The margins position the view when its parent is a RelativeLayout; the stored mW and mH
		// become its size.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mW,mH);
		lp.leftMargin = x;
		lp.topMargin = y;
		getUIView().setLayoutParams(lp);
	}
	
	@Override
	public void setSize(int w, int h)
	{
		// A width of -1 keeps the current width; a height of -1 becomes WRAP_CONTENT, and that
		// negative constant is what mH stores.
		if(w != -1)
		mW = w;
		if(h == -1)
			h = ViewGroup.LayoutParams.WRAP_CONTENT;
		mH = h;
		ViewGroup.LayoutParams lp =  new ViewGroup.LayoutParams(mW,h);
		
		getUIView().setLayoutParams(lp);
	}
	
	protected EditText edittext()
	{
		return  (EditText) getUIView();
	}
	public void setText(String s)
	{
		edittext().setText(s);
	}
	public String getTextContent()
	{
		return edittext().getText().toString() ;
	}
	public int getNumberAsInt()
	{
		int n = 0;
		// Any parse failure, such as empty text or "12a", yields 0.
		try
		{
			n = Integer.parseInt(getTextContent());
		}catch(Throwable e)
		{

		}
		return n;
	}
	public float getNumberAsFloat()
	{
		float n = 0;
		try
		{
			n = Float.parseFloat(getTextContent());
		}catch(Throwable e)
		{

		}
		return n;
	}
	public void setInputType(int type)
	{
		edittext().setInputType(type);
	}
	public void setIsPassword()
	{
		edittext().setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
	public static final int SINGLE_LINE = 0;
	public static final int MULTI_LINE = 1;
	
	/**
	 * Height for a single-line field: 44 points converted to pixels.
	 */
	public static int getSingleLineH()
	{
		return xApplication.point2Pixels(44);
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every change to the text, including changes made through setText.
		if(mListener != null)
		{
			mListener.onEvent(this, 201, 0, 0);
		}
	}
}
