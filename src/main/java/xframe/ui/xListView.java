/*
 * Shows a string array in an Android ListView, each row inflated from R.layout.xlist, and turns
 * row taps into listener events. A tap runs onClickAt, which records the position and, when the
 * position lies inside mItems, sends event 100 with the control's ID and the tapped string.
 * createListView builds the control and then sets its ID, font and size.
 */
package xframe.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import app.pelterex.R;

import xframe.font.IFont;
import xframe.framework.xActivity;
import xframe.framework.xIEventListener;

public class xListView extends xBaseControl
{
	IFont mFont;
	int mRowH;
	int mClickedIndex = 0;
	String[] mItems;

	public int getRowW() {
		return getW();
	}
	
	public int getRowH() {
		return mRowH;
	}
	
	public xListView(xIEventListener listener, String[] items) {
		super(listener);
		
		mItems = items;
		
		ListView list = new ListView(xActivity.getInstance());
		ArrayAdapter<String> fileList = new ArrayAdapter<String>(xActivity.getInstance(),
				  R.layout.xlist, items);
		
	    list.setAdapter(fileList);
	    
	    // Divider height
	    list.setDividerHeight(3);
	    
	    // Set listener
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	      {
	    	  onClickAt(position);
	      }
	    });
	    
	    setUIView(list);
	}
	
	/**
	 * mClickedIndex is stored before the bounds check, so it holds the last tapped position even
	 * when no event is sent.
	 */
	void onClickAt(int position){
	  	String item = getItemAtPosition(position);
	  	mClickedIndex = position;
	  	if(item != null)
  			mListener.onEvent(this, 100, getID(), item);
	}
	
	public int getClickedIndex() {
		return mClickedIndex;
	}
	
	String getItemAtPosition(int position){
		// Positions outside 0 to length-1 give null, which suppresses the click event.
		if(position >= 0 && position < mItems.length)
			return mItems[position];
		
		return null;
	}
	
	ListView listview(){
		return (ListView)(getUIView());
	}
	
	public static xListView createListView(xIEventListener listener, int id, String[] items, int width, int height, IFont font) {
		xListView p = new xListView(listener, items);
		p.setID(id);
		p.mFont = font;
		p.setSize(width, height);
		return p;
	}
	
	Button button(){
		return (Button)(getUIView());
	}

	public void setTextSize(float textSize) {
		button().setTextSize(textSize);
	}

	public void setText(String text) {
		button().setText(text);
	}
	
	class CustomAdapter extends ArrayAdapter<String> 
	{
		String[] mItems;
		public CustomAdapter(String[] objects) {
			super(xActivity.getInstance(), android.R.layout.simple_list_item_1, objects);
			
			mItems = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return super.getView(position, convertView, parent);
		}
	}
}
