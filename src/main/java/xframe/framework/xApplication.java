/*
 * Runs the app on its own thread. After one initApplication, the loop sleeps each tick, carries
 * out pending screen switches and UI refreshes by posting work to the activity's UI thread, and
 * then ticks the current screen, the registered controls and the timed callbacks. setScreen only
 * records a request; runInUIThread adds the new screen, slides it in and makes it mCurrentScreen.
 * mUITask and mSwitchScreen are shared between the two threads. Screen-size buckets come from
 * density-independent width and height, and the ad methods are hooks that subclasses can override.
 */
package xframe.framework;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import xframe.ui.xBaseControl;

public abstract class xApplication extends Thread implements xIEventListener {
	public static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/1111111111";
	public static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
	
	public static final int SCREEN_TYPE_240 = 240;
	public static final int SCREEN_TYPE_320 = 320;
	public static final int SCREEN_TYPE_480 = 480;
	public static final int SCREEN_TYPE_600 = 600;
	public static final int SCREEN_TYPE_800 = 800;
	public static final int SCREEN_TYPE_LARGE = 1200;	
	
	/**
	 * These are the values of mUITask; -1 means no task is pending, and runInUIThread sets it
	 * after every task.
	 */
	static final int UITASK_NEXT_SCREEN  = 0;
	static final int UITASK_UPDATE_UI    = 1;
	static final int UITASK_LOST_FOCUS   = 2;
	
	/**
	 * Stays 1 until getScreenWIn160DPI stores the real density, which the constructor triggers
	 * through initScreenType.
	 */
	public static float mDensity = 1;
	public static int mScreenTypeH = 1;
	public static int mScreenTypeW = 1;
	
	public static boolean mIsTouchableDevice = true;
	
	/**
	 * Set by the constructor, so getXApplication returns the most recently built instance; the
	 * static tick-listener methods depend on it.
	 */
	private static xApplication mMainApp;
	
	/** The activity that hosts the application */
	protected xActivity mActivity = null;
	/**
	 * run raises anything below 20 to 20 at the start of each pass, so setTickDuration(10) still
	 * gives a 20 ms sleep.
	 */
	public int mTickDuration = 30; //ms--> FPS
	private boolean mIsRunning = true;
	protected boolean mIsInited = false;

	protected xScreen mNextScreen   = null;
	// The screen being switched to; a later setScreen waits in mNextScreen until this switch ends.
	xScreen mSwitchScreen = null;
	protected xScreen mCurrentScreen     = null;
	boolean mIsSwitchingNextScreen       = false;
	boolean mShouldExitAppWhenAdClose        = false;
	boolean mIsTestMode = false;
	xVector mTickListeners = new xVector(10);
	
	RelativeLayout	  mWindow;	
	
	int	 mNextScreenMove;	
	/**
	 * Starts at 0, which equals UITASK_NEXT_SCREEN, so run's refresh branch, which needs -1, stays
	 * off until the first posted task has run.
	 */
	int  mUITask;
	
	boolean mIsAdVisible = false;
	protected boolean mIsSuspended;
	protected int mWidth, mHeight;
	
	// called only once when app was created
	public xApplication(xActivity activity) {
		mActivity = activity;
		mIsTouchableDevice = true;
		mMainApp = this;
		// initScreenType goes through getXApplication, so mMainApp must be assigned first; it
		// reads the display through mActivity.
		initScreenType();
	}
	public static xApplication getXApplication(){
		return mMainApp;
	}

	public void onBackPressed()
	{
		if(mCurrentScreen != null)
			mCurrentScreen.onBackPressed();
	}
	
	protected void setRunning(boolean val) {
		mIsRunning = val;
	}   
	
	public boolean isRunning() {
		// isAlive is false before start and after run returns, so this is false then whatever the
		// flag says.
		return mIsRunning && isAlive();
	}
	
	public void runInUIThread(){
		switch(mUITask){

		case UITASK_NEXT_SCREEN:
			// The new screen goes in at index 0, below the current one, with a background whose
			// alpha byte is 0, so it is fully transparent.
			mSwitchScreen.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
			mSwitchScreen.setBackgroundColor(0x00FF0000);
			mWindow.addView(mSwitchScreen,0);
			mSwitchScreen.updateUI();
			

			TranslateAnimation anim = null;
			// A value of 1 slides the screen in from one parent width to the right and -1 from the
			// left; any other value shows it with no animation.
			if(mNextScreenMove == 1)
				anim = new TranslateAnimation( TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			else if(mNextScreenMove == -1)
				anim = new TranslateAnimation( TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);				
			if(anim != null){
				anim.setDuration(320);
				mSwitchScreen.startAnimation(anim);
			}
			
			// Called right after the 320 ms animation starts, not when it ends, so the old screen
			// is removed while the new one is still sliding.
			onFinishScreenTransition();
			break;
		case UITASK_UPDATE_UI:
			if(mCurrentScreen != null)
				mCurrentScreen.updateUI();
			break;
		case UITASK_LOST_FOCUS:
			if(mCurrentScreen != null)
				mCurrentScreen.onLostFocus();
			break;
		}
		mUITask = -1;
	}
	
	/**
	 * With synch set, the posting thread waits on this task's monitor, and run notifies under that
	 * monitor, so the waiter wakes only after runInUIThread has finished.
	 */
	class  UITask implements Runnable{
		boolean mIsSynch = false;
		public void synch(){
			mIsSynch = true;
		}
		@Override
		public void run() {
			mMainApp.runInUIThread();	
			synchronized (this) {
				if(mIsSynch)
					notify();				
			}
		}
	}

	public void run() {		
		// The activity instance must already exist when the thread starts.
		mWindow = xActivity.getInstance().mWindow;
		while (isRunning()) {
			try {
				if (mTickDuration < 20) {
					mTickDuration = 20;
				}

				if (!isInited()){
					initApplication();
					mIsInited = true;
				}
				else {
					try {
						// update UI
						Thread.sleep(mTickDuration);
						if(mNextScreen != null){
							// The flag stays true until onFinishScreenTransition runs on the UI
							// thread, so later ticks skip this block during a switch.
							if(!mIsSwitchingNextScreen){
								mIsSwitchingNextScreen = true;
								mSwitchScreen = mNextScreen;
								if(mCurrentScreen != null){
									mUITask = UITASK_LOST_FOCUS;
									final UITask task = new UITask();
									task.synch();
									// The task is posted while this thread holds its monitor, so
									// the UI thread cannot reach notify before wait releases the
									// lock; the loop blocks until onLostFocus has returned.
									synchronized (task) {
										xActivity.getInstance().runOnUiThread(task);
										task.wait();
									}
								}
						        // onFocus runs on this loop thread, before the new screen is
						        // attached.
						        mSwitchScreen.onFocus();
						        
						        mUITask = UITASK_NEXT_SCREEN;
								// Posted without synch, so the loop goes on at once, and
								// mCurrentScreen below may still be the outgoing screen if the
								// task has not run yet.
								xActivity.getInstance().runOnUiThread(new UITask());
								if(mCurrentScreen != null )
									mCurrentScreen.updateUIDone();
							}
						}
						// Posts a refresh only when no other task is pending, and marks the
						// request done right away rather than after the UI thread draws.
						if((mUITask == -1 && mCurrentScreen != null  && mCurrentScreen.isUpdateUIWaiting())){
							mUITask  = UITASK_UPDATE_UI;
							xActivity.getInstance().runOnUiThread(new UITask());
							mCurrentScreen.updateUIDone();
						}
					} catch (Throwable tre) {
						Log.w(getClass().getName(), "", tre);
					}
					
					// game loop
					if(mCurrentScreen != null)
					    mCurrentScreen.onTick();
					
					tickOnListener();
					runTickQueue();
					// yield
					Thread.yield();
				}
			} catch (Throwable exc) {
				// Errors are logged and the loop keeps going; only the running flag or the thread
				// ending stops it.
				Log.w(getClass().getName(), "", exc);
			}

		}		

		Log.w(getClass().getName(), "Stop " + !mIsRunning + ", " + mIsSuspended);
	}
    
	//Event
	public void onStartApp(){}
	
	// terminate every thins
	public void onDestroyApp() {
		// release loading thread
		setRunning(false);		

		// setRunning(false) lets the loop end after its current pass; onLostFocus here runs on the
		// caller's thread, not the UI thread.
		if (mCurrentScreen != null) {
			mCurrentScreen.onLostFocus();
			mCurrentScreen = null;
		}			
	}		
	
	public void setTickDuration(int duration){
		mTickDuration = duration;

	}

	public void onSuspend() {
		// Repeated suspends are ignored, and onResume only acts after a suspend, so the first
		// resume after start does nothing.
		if(mIsSuspended) return;
		
		mIsSuspended = true;
		if (mCurrentScreen != null)
			mCurrentScreen.onSuspend();
	}

	public void onResume() {
		if(!mIsSuspended) return;
		
		if (mCurrentScreen != null)
			mCurrentScreen.onResume();
		mIsSuspended = false;
	}

	public  void setScreen(xScreen screen, int transaction){
		// Only records the request; the loop thread runs the switch on its next tick. A later call
		// before then replaces the pending screen, and one during a switch runs after it.
		if (screen == mCurrentScreen) {
			return;
		}
		
		mNextScreenMove = transaction;
		mNextScreen = screen;
	}	
	
	/**
	 * Runs on the UI thread as the last step of UITASK_NEXT_SCREEN; mIsSwitchingNextScreen is
	 * cleared last, which lets the loop start the next switch.
	 */
	public void onFinishScreenTransition(){
		if(mCurrentScreen != null){
			mWindow.removeView(mCurrentScreen);
		}			
		mCurrentScreen = mSwitchScreen;    		
		mCurrentScreen.updateUI();    		
		if (mNextScreen == mSwitchScreen)
			mNextScreen = null;   
		mIsSwitchingNextScreen = false;
	}

	public void initApplication(){}
	public void exitApp(boolean bContinueGame) {
		setRunning(false);
		// Stops the loop, then finishes the activity through xActivity.destroy.
		_exitApp();
	}
	
	//=====================================================================================
	void _exitApp(){
		xActivity.getInstance().destroy();
	}
	
	public int getDeviceWidth()
	{
		// In this class only onRotate assigns mWidth and mHeight, so both read 0 before the first
		// rotation.
		return mWidth;
	}
	
	public int getDeviceHeight()
	{
		return mHeight;		
	}
	
	public boolean isInited()
	{
		return mIsInited;
	}
	// ---------------------------------------------------------
	// Extenal calls
	// ---------------------------------------------------------
	public void sendSMS(Uri url, ContentValues message)
    {
        mActivity.getContentResolver().insert(url, message);
    }
	
	public void rateMe(String appID){
		mActivity.rateMe(appID);
	}	
	
	//=====================================================
	public int getScreenWIn160DPI()
	{
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Gives the width in dp, truncated, so 1080 px at density 3.0 gives 360; it also stores
		// the density for the scaling helpers below.
		float w = dm.widthPixels;
		float fw = w / dm.density;
		mDensity = dm.density;
		return (int)fw;
	}
	public int getScreenHIn160DPI()
	{
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float fy = dm.heightPixels / dm.density;
		return (int)fy;
	}	
	public int pixelsToDP(int pixels)
	{
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		float fw = pixels / dm.density;
		return  (int)fw;		
	}
	 
	public void initScreenType(){
		//check screen width
		//used to load image
		int type = getXApplication().getScreenWIn160DPI();
		// Buckets by dp: below 300 is 240, 300 to 450 is 320, the upper bounds 550, 700 and 860
		// give 480, 600 and 800, and 860 or more is LARGE; for example 360 dp gives
		// SCREEN_TYPE_320 and 600 dp gives SCREEN_TYPE_600.
		if(type < 300)
			mScreenTypeW = SCREEN_TYPE_240;
		else if(type >= 300 && type <= 450)
			mScreenTypeW = SCREEN_TYPE_320;
		else if(type < 550)
			mScreenTypeW = SCREEN_TYPE_480;
		else if(type < 700)
			mScreenTypeW = SCREEN_TYPE_600;
		else if(type < 860)
			mScreenTypeW = SCREEN_TYPE_800;
		else
			mScreenTypeW = SCREEN_TYPE_LARGE;
		

		//check screen height
		//used to load image
		type = getXApplication().getScreenHIn160DPI();
		if(type < 300)
			mScreenTypeH = SCREEN_TYPE_240;
		else if(type >= 300 && type <= 450)
			mScreenTypeH = SCREEN_TYPE_320;
		else if(type < 550)
			mScreenTypeH = SCREEN_TYPE_480;
		else if(type < 700)
			mScreenTypeH = SCREEN_TYPE_600;
		else if(type < 860)
			mScreenTypeH = SCREEN_TYPE_800;
		else
			mScreenTypeH = SCREEN_TYPE_LARGE;		
	}
	
	public float  translateFontSize(float size)
	{
		return  size * mDensity;
	}
	
	public static boolean isTablet(){
		// True only when width and height are each 550 dp or more, since that is where the 600
		// bucket starts.
		return mScreenTypeH >= SCREEN_TYPE_600 && mScreenTypeW >= SCREEN_TYPE_600;
	}
	
	public static int point2Pixels(int size)
	{
		// Truncates, so 10 at density 2.75 gives 27.
		return (int)(size * mDensity);
	}
	
	public void prepareRotate(){
		if (mCurrentScreen != null)
			mCurrentScreen.prepareRotate();
	}
	
	//************************************************
	public static void addTickListener(xBaseControl listener){
		// Listeners are ticked on the loop thread, in the order they were added.
		getXApplication().mTickListeners.addElement(listener);
	}
	public static void removeTickListener(xBaseControl listener){
		if(getXApplication().mTickListeners.contains(listener))
			getXApplication().mTickListeners.removeElement(listener);
	}
	public void tickOnListener(){
		for(int i=0;i<mTickListeners.size();i++)
			((xBaseControl)mTickListeners.elementAt(i)).onTick();
	}
	
	public void postMessageInUIThread(final xIEventListener id, final Object src, final int evtid, final int evtParam, final Object paramObj){
		// Each call queues one Runnable; exceptions from onEvent are printed and never reach the
		// caller.
		xActivity.getInstance().runOnUiThread(new Runnable() {
			public void run() {
				try {
					id.onEvent(src, evtid, evtParam, paramObj);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	class UIMessenger implements Runnable{
		xIEventListener mListener;
		Object mSender;
		int  mEvent;
		int  mParam;
		Object mParamObj;
		
		public UIMessenger(xIEventListener listener, Object sender, int evt, int p, Object pObj){
			mListener = listener;
			mSender = sender;
			mEvent = evt;
			mParam = p;
		    mParamObj = pObj;
		}
		
		@Override
		public void run() {
			// Notifies while holding its own monitor, so a thread waiting on this messenger wakes
			// after onEvent returns.
			synchronized (this) {
				mListener.onEvent(mSender, mEvent, mParam, mParamObj);		
				notify();
			}			
		}
	}

	// event 104 requests the banner to be shown
	@Override
	public int onEvent(Object sender, int id, int p, Object obj) {
		// Errors from showAdView are swallowed, and the result is always 0.
		if(id == 104) {
			try {
				showAdView();
			} catch (Throwable e) {
			}
		}
		return 0;
	}

	protected void onInterstitialClosed() {
		if(mShouldExitAppWhenAdClose){
			_exitApp();
		}
	}

		public void createAdView(){}
		//show interstitial
		public boolean showAdInterstitial(){
			return false;
		}
		//show banner
		public void showAdView(){}
					
		public void hideAdView(){
			// Does nothing unless the banner has been marked visible; the flag is cleared on the
			// UI thread after the banner views are removed.
			if(!mIsAdVisible)
				return ;
			xActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						xActivity.getInstance().mAdViewFrame.removeAllViews();
						mIsAdVisible = false;
						xActivity.getInstance().mRoot.forceLayout();
					} catch (Throwable e) {
						e.printStackTrace();
					}				
				}
			});			
		}
		
		public View getAdView(){
			return xActivity.getInstance().mAdViewFrame;
		}	
		public void onRotate(){
			// Width and height are refreshed before the null check, so they update even with no
			// screen; the screen is then asked to redraw, and the banner is hidden in landscape
			// and shown otherwise.
			mWidth =  xActivity.getInstance().mDeviceW;
			mHeight = xActivity.getInstance().mDeviceH;
		
			if(mCurrentScreen == null)
				return;
			
			mCurrentScreen.requestUpdateUI();
			int ori = xActivity.getInstance().getResources().getConfiguration().orientation;
			if( ori == Configuration.ORIENTATION_LANDSCAPE) {
			    hideAdView();
			}
			else {
			    showAdView();
		    }
		}

		/**
		 * Does the same per-tick work as the loop, without runTickQueue.
		 */
		public void onTick() {
			if(mCurrentScreen != null)
			    mCurrentScreen.onTick();
			
			tickOnListener();
		}
		
		
		/**
		 * Each item is one timed callback: elapsed collects the milliseconds since registration
		 * and drops by milliseconds each time the task fires.
		 */
		class TickItem {
			public xTickCallback task;
			// milliseconds to reach tick
			public int milliseconds;
			// if true task will run infinite times
			public boolean loop;
			// current task elapsed
			public int  elapsed;
			public long lastTime;
		}
		xVector mTickQueue = null;
		
		/**
		 * Timing starts from this call, and registering the same task twice adds two items.
		 */
		public void registerTickCallback(xTickCallback task, int milliseconds, boolean loop) {
			if(mTickQueue == null)
				mTickQueue = new xVector(10); 
				
			synchronized (mTickQueue) {
				TickItem item = new TickItem();
				item.task = task;
				item.milliseconds = milliseconds;
				item.loop = loop;
				item.elapsed = 0;
				item.lastTime = System.currentTimeMillis();
				mTickQueue.addElement(item);
			}
		}
		
		public void unregisterTickCallback(xTickCallback task) {
			if(mTickQueue == null)
				return;
			
			synchronized (mTickQueue) {
				TickItem item;
				for(int i=0;i<mTickQueue.size();i++ ) {
					item = (TickItem)mTickQueue.elementAt(i);
					// Only the first item with this task is removed; a one-shot item that has
					// already fired has a null task and no longer matches.
					if(item.task == task) {
						mTickQueue.removeElement(item);
						break;
					}
				}
			}
		}		
		
		void runTickQueue() {
			if(mTickQueue == null || mTickQueue.size() == 0)
				return;			
			
			int delta_time =0;
	    	TickItem item;
	    	long curtime = System.currentTimeMillis();
			synchronized (mTickQueue) {
		    	for(int i=0;i<mTickQueue.size(); i++) {
		    		item = (TickItem)mTickQueue.elementAt(i);
		    		delta_time = (int)(curtime - item.lastTime);
		    		item.elapsed += delta_time;
		    	    item.lastTime = curtime;
		    		// Fires at most once per pass and keeps the remainder: with milliseconds 100
		    		// and passes 30 ms apart, elapsed goes 30, 60, 90, 120, fires, and drops to
		    		// 20.
		    		if(item.elapsed >= item.milliseconds ) {
		    			item.elapsed -=  item.milliseconds;
		    			item.task.tick();
		    			// A one-shot item is marked by nulling its task and is removed below.
		    			if(!item.loop)
		    				item.task = null;
		    		}
				}
				
		    	//remove all old task
	    		boolean isRemoved = true;
	    		// The scan restarts after each removal, so the indices it walks always match the
	    		// list as it now stands.
	    		while(isRemoved) {
	    			isRemoved = false;
			    	for(int i=0;i<mTickQueue.size(); i++) {
			    		item = (TickItem)mTickQueue.elementAt(i);
			    		if(item.task == null) {
			    			mTickQueue.removeElementAt(i);
			    			isRemoved = true;
			    			break;
			    		}
					}
		    	}
			}
		}
}
