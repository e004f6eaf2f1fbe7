/*
 * Lays out a row of buttons on a background. The constructor adds either a horizontally stretched
 * image or a 40-point translucent fill and sizes the toolbar to match it. addButton and
 * addToolbarItem only queue item descriptions in the left, right and centre lists.
 * completeAddItems then builds text or image buttons from the left and right lists. Left items are
 * packed from x=0 rightwards, and right items from the right edge leftwards. Each button is
 * centred vertically, with a 4-pixel gap between buttons.
 */
package xframe.ui;

import xframe.framework.xApplication;
import xframe.framework.xIEventListener;
import xframe.framework.xImage;
import xframe.framework.xVector;
import xframe.utils.Utils;

public class xToolbar extends xContainer
{
	
	/**
	 * One queued entry: it becomes a text button when text is set, otherwise an image button when
	 * img is set; image entries carry width -1.
	 */
	class ToolbarItem
	{
		public int itemID;
		public String text;
		public xImage img;
		public int width;
	};
	xVector mLeftItems = new xVector();
	xVector mRightItems = new xVector();
	xVector mCenterItems = new xVector();
	/**
	 * 0 keeps each button's default text size.
	 */
	float mTextSize = 0.0f;
	
	public xToolbar(xIEventListener listener, xImage bgImage,int w) {
		super(listener);
		
		if(bgImage != null)
		{
			xPicture pic = new xPicture();
			pic.setImage(bgImage, xPicture.PIC_TYPE_HORIZONTAL);
			pic.setSize(w, bgImage.getHeight());
			addControl(pic);
			setSize(pic.getW(),pic.getH());
		}else
		{
			int h = xApplication.point2Pixels(40);
			xFillBackground bg  = xFillBackground.createFillBackground(w, h, 0x90202020);
			addControl(bg);
			setSize(w,h);
		}
	}

	public static xToolbar createToolbar(xIEventListener listener, xImage bgImage,int w)
    {
		xToolbar toolbar = new xToolbar(listener,bgImage,w);
		
		 return toolbar;
    }
	public void setButtonTextSize(float s)
	{
		mTextSize = s;
	}

	public static int ALIGN_LEFT = 0x1;
	public static int ALIGN_RIGHT = 0x2;
	public static int ALIGN_CENTER = 0x3;
	public static int ALIGN_2_SIDE = 0x4;
	public static int ALIGN_CENTER_AND_RIGHT = 0x5;
	

    public void addButton(int itemID, String text, int width, int align)
    {
    	ToolbarItem item = new ToolbarItem();
        item.img= null;
        item.itemID= itemID;
        item.text= text;
        item.width= width;
    	// Any align other than ALIGN_LEFT, ALIGN_CENTER included, goes to the right list.
    	if(align == ALIGN_LEFT)
    		mLeftItems.addElement(item);
    	else mRightItems.addElement(item);
    }
    
    void addToolbarItem(int itemID, String text, int align,int width)
    {
        ToolbarItem item = new ToolbarItem();
        item.itemID= itemID;
        item.text= text;
        item.img= null;
        item.width = width;
    	// Only ALIGN_LEFT and ALIGN_RIGHT are matched; every other value goes to the centre list.
    	if(align == ALIGN_LEFT)
    		mLeftItems.addElement(item);
    	else if(align == ALIGN_RIGHT) mRightItems.addElement(item);
    	else mCenterItems.addElement(item);
    }
    void addToolbarItem(int itemID, xImage img, int align)
    {
        ToolbarItem item = new ToolbarItem();
        item.itemID= itemID;
        item.text= null;
        item.img = img;
        item.width = -1;
    	if(align == ALIGN_LEFT)
    		mLeftItems.addElement(item);
    	else if(align == ALIGN_RIGHT) mRightItems.addElement(item);
    	else mCenterItems.addElement(item);
    }
    public void completeAddItems()
    {
        // Text buttons are given the full toolbar height and then centred, so a toolbar 80 high
        // places an 80-high button at y=0.
        int y0 = getH();
        int y1 = getH();
        
        int x = 0;
        for(int i= 0;i< mLeftItems.size();i++)
        {	
        	ToolbarItem item = (ToolbarItem) mLeftItems.elementAt(i);
            if(item.text != null)
            {
                xUIButton button = xUIButton.createButton(mListener,item.itemID,item.text,item.width);
                button.setSize(item.width, y1);
                Utils.trace( "==============y0="+y0+"buttonH="+button.getH());
                button.setPosition(x, (y0-button.getH())/2);
                if(mTextSize != 0.0)
                	button.setTextSize(mTextSize);
                addControl(button);
                // The next left item starts 4 px past this button's right edge, e.g. width 100 at
                // x=0 puts the next at 104.
                x = button.getR()+4;
            }
            else if(item.img != null)
            {
            	xButtonIMG button = xButtonIMG.createButton(item.itemID, mListener, item.img, item.img);
            	button.setPosition(x, (y0-button.getH())/2);
            	addControl(button);
            	x = button.getR()+4;
            }
        }
        
         // The cursor starts 4 px inside the right edge, and each button's right side is placed on
         // it: toolbar 480 and width 100 gives x=376 and a next cursor of 372. Items with neither
         // text nor image are skipped and the cursor does not move.
         x = getW()-4;
        for(int i= 0;i< mRightItems.size();i++)
        {
        	ToolbarItem item = (ToolbarItem) mRightItems.elementAt(i);
            if(item.text != null)
            {
                xUIButton button = xUIButton.createButton(mListener,item.itemID,item.text,item.width);
                button.setSize(item.width, y1);
                
                button.setPosition(x-button.getW(), (y0-button.getH())/2);
                if(mTextSize != 0.0)
                	button.setTextSize(mTextSize);
                addControl(button);
                x = button.getX()-4;
            }else if(item.img != null)
            {
            	xButtonIMG button = xButtonIMG.createButton(item.itemID, mListener, item.img, item.img);
            	button.setPosition(x-button.getW(), (y0-button.getH())/2);
            	addControl(button);
            	x = button.getX()-4;
            }
           
        }
        
    }
}
