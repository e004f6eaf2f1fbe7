/*
 * Represents one screen as a RelativeLayout that fills its parent and carries an integer ID, with
 * controls added as child views. Most callbacks, such as touch, key, tick, render, focus and
 * resume, are empty hooks for subclasses. requestUpdateUI sets a pending-update flag and so does
 * every size change; updateUIDone clears it, and isUpdateUIWaiting lets polling code check it.
 */
package xframe.framework;

import android.content.Context;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import xframe.ui.xBaseControl;


public class xScreen extends RelativeLayout{
	protected int mID;

	public int getID() {
		return mID;
	}

	/**
	 * This initializer runs during construction, so xActivity must already have an instance before
	 * any screen is created.
	 */
	Context mAndroidContext = xActivity.getInstance().getApplicationContext();

	public Context getAndroidContext() {
		return mAndroidContext;
	}

	
	public void addControl(xBaseControl control){
		// The control's view is added to the layout, then the control is told this screen is its
		// parent.
		super.addView(control.getUIView());
		control.setParent(this);
	}
	public void addControl(View v){
		super.addView(v);
	}

	/**
	 * Searches only the direct children and reaches a control through its view's tag. Children
	 * whose tag is not an xBaseControl are skipped, and the first control with a matching ID wins.
	 */
	xBaseControl getControlByID(int id){
		int nCount = getChildCount();
		for(int i=0;i<nCount;i++)
		{
			View v=getChildAt(i);
			if(v.getTag()==null||(v.getTag() instanceof xBaseControl)==false)
			{
				continue;
			}
			xBaseControl c=(xBaseControl)v.getTag();
			
			if(c.getID()==id)
			{
				return c;
			}
		}
		return null;
	}
		public int getScreenWidth(){
			return getWidth();
		}
		
		public int getScreenHeight(){
			return getHeight();
		}

	public int getW() {
		return getScreenWidth();
	}

	public int getH() {
		return getScreenHeight();
	}

	public xScreen(int ID) {
		super(xActivity.getInstance().getApplicationContext());
		
		mID = ID;
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
	}
	


	



	public void onLostFocus() {
		
		
		// Hints the runtime to collect garbage when the screen loses focus.
		System.gc();
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		 
		 return false;
	}
	boolean mIsUpdateUIWaiting = false;

	public void updateUIDone() {
		mIsUpdateUIWaiting = false;
	}

	public void requestUpdateUI() {
		mIsUpdateUIWaiting = true;
	}

	public boolean isUpdateUIWaiting() {
		return mIsUpdateUIWaiting;
	}

	
	public void onBackPressed(){
		
	}

	public void removeControl(xBaseControl baseControl) {
		// Does nothing for a null control or for a control without a view.
		if(baseControl!=null&&baseControl.getUIView()!=null)
		removeView(baseControl.getUIView());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		// Routes the framework callback to the no-argument overload, which subclasses can override
		// while keeping the update request.
		onSizeChanged();
	}
	public void onSizeChanged(){
		requestUpdateUI();
	}

	public void onFocus() {
		
		
	}

	
	protected long mLastTransitionTick;

	public void updateUI() {
		
	}

	public void onTick() {
		
	}

	public void render(xGraphics graphics) {
		
	}

	public void prepareRotate() {
		
	}

	public void onTouchDown(int x, int y) {
		
	}

	public void onTouchMove(int x, int y) {
		
	}

	public void onTouchUp(int x, int y) {
		
	}

	public void onResume() {
		
	}

	public void onSuspend() {
		
	}

	public void onKeyDown(int keyCode) {
		
	}
	protected boolean onKeyUp( int keyCode )
    {
            return false;
    }
	public void onKeyRepeat(int keyCode) {
		
	}
	/**
	 * Returns false by default; subclasses override it to adjust the menu.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}
	public void onOptionsItemSelected(int id) {
		;
	}

}
