/*
 * Builds an Android RadioGroup with one RadioButton per item, each given its array index as view
 * ID, and reports selection changes as event 110 carrying the checked ID. The optional one-element
 * selectedID array is shared with the caller: its entry picks the initially checked button and is
 * overwritten on every change.
 */
package xframe.ui;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import xframe.framework.xActivity;
import xframe.framework.xIEventListener;

public class xRadioGroup extends xBaseControl
    implements android.widget.RadioGroup.OnCheckedChangeListener
{

	  public xRadioGroup(xIEventListener listener, String title, String items[], int selectedID[])
	    {
	        super(listener);
	        mSelectedID = selectedID;
	        
	        
	        RadioGroup.LayoutParams rprms;
	        RadioButton radioButton;
	        rprms = new RadioGroup.LayoutParams(
	                        RadioGroup.LayoutParams.WRAP_CONTENT,
	                        RadioGroup.LayoutParams.WRAP_CONTENT);
	        RadioGroup rgp = new RadioGroup(xActivity.getInstance());
	        rgp.setLayoutParams(rprms);
	        for(int i = 0; i < items.length; i++)
	        {
	            String item = items[i];
	            radioButton = new RadioButton(xActivity.getInstance());
	            radioButton.setText(item);
	            radioButton.setId(i);
	            if(mSelectedID != null && i == mSelectedID[0])
	            {
	                radioButton.setChecked(true);
	            }
	            // Inserting at index 0 places each new button first, so buttons appear in reverse
	            // array order while their IDs still equal the array index.
	            rgp.addView(radioButton, 0, new RadioGroup.LayoutParams(
	                            RadioGroup.LayoutParams.WRAP_CONTENT,
	                            RadioGroup.LayoutParams.WRAP_CONTENT));
	        }

	        rgp.setOnCheckedChangeListener(this);
	        setUIView(rgp);
	    }
	
	public void setCheckOnItem(int idx){
		((RadioGroup)(getUIView())).check(idx);
	}
	
	public int getCheckedItem(){
		// Returns the checked ID, which is the item index, or -1 when nothing is checked.
		return ((RadioGroup)(getUIView())).getCheckedRadioButtonId();
	}	
	
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(mSelectedID != null){
    		mSelectedID[0] = getCheckedItem();
    	}
    	mListener.onEvent(this, 110, getCheckedItem(), null);
	}
	
	public static xRadioGroup createCheckbox(xIEventListener listener, String title, String items[], int selectedID[]){
        return new xRadioGroup(listener, title, items, selectedID);
    }
	
	 int mSelectedID[];
}
