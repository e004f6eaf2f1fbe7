/*
 * Hosts the single full-screen activity: it builds the layout, records the display size and keeps
 * a static instance and a static MainApplication, then forwards back, pause, resume, menu and
 * rotation events to the application. onCreate must run before anything reads getInstance or the
 * view fields. The application is built and started only while the static field is null, and only
 * destroy resets it. Storage permission is requested up to three times before the activity
 * finishes.
 */
package xframe.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.permissions.Permission;
import app.pelterex.MainApplication;
import app.pelterex.R;

import xframe.utils.Utils;

public class xActivity extends Activity  {
	public int mDeviceW,mDeviceH;
	ViewGroup mRoot;
	RelativeLayout mWindow;
	FrameLayout mAdViewFrame;
	/**
	 * Static, so a new activity instance reuses the existing application instead of building a
	 * second one.
	 */
	static MainApplication mMainApplication;
	/**
	 * Set in onCreate and cleared in destroy, so it is null before the first onCreate;
	 * xApplication reaches the views and the UI thread through it.
	 */
	static xActivity instance;
    static final int PERMISSION_CODE_STORAGE =1001;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utils.trace("=============onCREATE");
    	super.onCreate(savedInstanceState);

        /* Turn off title*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		               WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /* Setup main UI*/
        setContentView(R.layout.main); 
        mRoot = (ViewGroup)findViewById(R.id.root);
        mWindow = (RelativeLayout)findViewById(R.id.main_window);     
        mAdViewFrame =  (FrameLayout)findViewById(R.id.ad_banner);
        // The ad frame is detached from the root but stays reachable through mAdViewFrame and
        // xApplication.getAdView.
        mRoot.removeView(mAdViewFrame);     
        
        mDeviceW = getWindowManager().getDefaultDisplay().getWidth();
        mDeviceH = getWindowManager().getDefaultDisplay().getHeight();
        // Must be set before the application is created, because xApplication.run reads
        // getInstance().mWindow when the thread starts.
        instance = this;
        if(mMainApplication == null){
        	mMainApplication = new MainApplication(this);
        	mMainApplication.start();
            mMainApplication.createAdView();            
        }
        
        checkPermissions();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each answer to the storage request re-runs the check, which either asks again or
        // finishes; the grant arrays are not read.
        if(requestCode == PERMISSION_CODE_STORAGE) {
            checkPermissions();
        }
    }
    
    int tryCount=0;
    void checkPermissions() {
        if(!Permission.Check_STORAGE(this)){
            // tryCount is compared before it is incremented, so requests go out at counts 0, 1 and
            // 2, and the fourth failed check finishes the activity.
            if(tryCount++ < 3) {
                Permission.Request_STORAGE(this, PERMISSION_CODE_STORAGE);
            }
            else {
                finish();
            }
        }
    }

    @Override
	protected void onDestroy() {
		// The application is static and outlives this instance, so the current screen gets
		// prepareRotate before these views go away.
		if(mMainApplication != null ){
			mMainApplication.prepareRotate();
		}
		super.onDestroy();
	}
    
	public void MessageBox(String message)
	{
		AlertDialog adb = new AlertDialog.Builder(xActivity.this).create();
		adb.setTitle("Packing List ");
		adb.setMessage("Could not find the file.");
		adb.setOwnerActivity(xActivity.getInstance());

		adb.show();
	}
	public static xActivity getInstance(){
		return instance;
	}	
	
	public int getDeviceWidth(){
		return mDeviceW;
	}
	public int getDeviceHeight(){
		return mDeviceH;
	}	
	
	@Override
	public void onBackPressed() {
		// These three forward to the static xApplication, and getXApplication returns whichever
		// instance was constructed last.
		xApplication.getXApplication().onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		xApplication.getXApplication().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		xApplication.getXApplication().onSuspend();
	}
	
	/**
	 * hide soft keyboard
	 */
	public void hideKeyboard(){
		InputMethodManager imm = ( InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from.
		if(focus == null)
			return;
		imm.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * show soft keyboard
	 */
	public void showKeyboard(TextView txtView){
		InputMethodManager imm = ( InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(txtView, InputMethodManager.SHOW_IMPLICIT);
	}
	
	public boolean isVertical(){
		int ori = getResources().getConfiguration().orientation;
		// Landscape and undefined orientations both give false.
		return ori == Configuration.ORIENTATION_PORTRAIT;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	Utils.trace("ORIENTATION_LANDSCAPE");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ){
        	Utils.trace("ORIENTATION_PORTRAIT ");
        }
        
        mRoot.forceLayout();
        mWindow.forceLayout();
        
        // The sizes are re-read before onRotate because xApplication.onRotate copies mDeviceW and
        // mDeviceH into its own width and height.
        mDeviceW = getWindowManager().getDefaultDisplay().getWidth();
        mDeviceH = getWindowManager().getDefaultDisplay().getHeight();  
    	if(mMainApplication != null ){
    		mMainApplication.onRotate();
    	}
    }    
	
	/**
	 * Takes the screens out of the window, whose views need the instance, clears the static
	 * references so the next onCreate builds a new application, and then finishes the activity.
	 */
	public void destroy()
	{
		Utils.trace("====DESTROY xActivity ");
		mWindow.removeAllViews();
		mMainApplication = null;
		instance = null;			
		Runtime.getRuntime().gc();
		finish();
	}	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// There is no null check here: a missing application or screen throws inside the try, and
		// the exception is only printed.
		try{
			mMainApplication.mCurrentScreen.onCreateContextMenu(menu, v, menuInfo);		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A null application makes the field access throw; the exception is caught, so no menu is
		// shown (false).
		try {
			if(mMainApplication.mCurrentScreen != null){
				return mMainApplication.mCurrentScreen.onCreateOptionsMenu(menu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if(mMainApplication.mCurrentScreen != null){
				mMainApplication.mCurrentScreen.onOptionsItemSelected(item.getItemId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		// Returns true whether or not a screen handled the item, so the selection always counts as
		// consumed.
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		try {
			if(mMainApplication.mCurrentScreen != null){
				return mMainApplication.mCurrentScreen.onPrepareOptionsMenu(menu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return true;
	}
	
	public void rateMe(String appID){
		// If no app handles the market: scheme, ActivityNotFoundException is swallowed and nothing
		// happens.
		Uri uri = Uri.parse("market://details?id=" + appID);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		}		
	}
}
