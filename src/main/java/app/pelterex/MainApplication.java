/*
 * Sets up the app's screens and its text-to-speech engine, and switches between screens.
 * initApplication sets the file manager folder, builds the home and game screens, and opens the
 * game screen when a current game exists, otherwise the home screen. It then starts speech with US
 * English at rate 0.8. The static speak call reaches _speak on the running application. exitApp
 * releases the AppContext and the speech engine before the framework exits.
 */
package app.pelterex;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import app.screens.ScreenBase;
import app.screens.ScreenGame;
import app.screens.ScreenHome;

import java.util.Locale;
import java.util.Random;

import xframe.framework.xActivity;
import xframe.framework.xApplication;
import xframe.framework.xFileManager;
import xframe.utils.Utils;

public class MainApplication extends xApplication {
	public static final int SCREEN_SPLASH		= 0;
	public static final int SCREEN_HOME		= 1;
	public static final int SCREEN_GAME		= 2;
	public static final int SCREEN_OPTIONS		= 3;
	public static final int SCREEN_HELP			= 4;
	public static final int SCREEN_NUMS			= 5;
	/**
	 * Indexed by the SCREEN_* ids; SCREEN_NUMS equals the length, so it is not a valid index.
	 */
	ScreenBase mScreens[] = new ScreenBase[SCREEN_NUMS];
	public MainApplication(xActivity act) {
		super(act);
	}
	public ScreenBase getScreen(int id){
		return mScreens[id];
	}
	
	/**
	 * Both created screens get the same AppContext object. Ids that have no screen stay null in
	 * mScreens, which the navigation methods check for.
	 */
	public void createScreens(){
		AppContext appContext = new AppContext();
		//Create screen
		mScreens[ SCREEN_HOME ] = new ScreenHome(SCREEN_HOME, appContext);
		mScreens[ SCREEN_GAME ] = new ScreenGame(SCREEN_GAME, appContext);
	}
	
	@Override
	public void initApplication() {
		Utils.trace("---Initialing Application");
		//create appcontext
		//create sreens
		super.initApplication();
		xFileManager.setFileManager(xActivity.getInstance(),"crossword123/");
		createScreens();
		// Opens the game screen directly only when a saved game exists, else the home screen.
		if( AppContext.getInstance().getCurrentGame() != null ) {
			setScreen(mScreens[SCREEN_GAME], 0);
		} else {
			setScreen(mScreens[SCREEN_HOME], 0);
		}
		// onInit runs later. If setup fails or the US locale is unsupported, it sets mSpeech to
		// null, which _speak and stopSpeech treat as no speech.
		mSpeech = new TextToSpeech(xActivity.getInstance(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				try {
					if (status == TextToSpeech.SUCCESS && mSpeech != null) {
						int result = mSpeech.setLanguage(Locale.US);
						if (result == TextToSpeech.LANG_MISSING_DATA
								|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
							Log.e("TTS", "This Language is not supported");
							mSpeech = null;
						} else {
							xActivity.getInstance().setVolumeControlStream(
									AudioManager.STREAM_MUSIC);
							mSpeech.setSpeechRate(0.8f);
						}
					} else {
						mSpeech = null;
						Log.e("TTS", "Initilization Failed!");
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * goNextScreen and goBackScreen differ only in passing 1 or -1 to setScreen; initApplication
	 * passes 0.
	 */
	public void goNextScreen(int id ) {
		// Ids past the array or screens not created are ignored; only SCREEN_HOME and SCREEN_GAME are created here.
		if( id >= 0 && id < mScreens.length && mScreens[ id ] != null ) {
			setScreen(mScreens[ id ] ,1);
		}
	}
	
	public void goBackScreen(int id ) {
		if( id >= 0 && id < mScreens.length && mScreens[ id ] != null ) {
			setScreen(mScreens[ id ]  ,-1);
		}
	}
	
	/**
	 * If shutting down speech fails, the error is printed and super.exitApp(true) still runs.
	 */
	public void exitApp(){	
		AppContext.destroy();
		try {
			Utils.trace("---------------exitApp");
			if( mSpeech != null ){
				mSpeech.stop();
				mSpeech.shutdown();
				mSpeech = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.exitApp(true);
	}
	Random mRandom = new Random();
	public void seedRandom(long seed){mRandom.setSeed(seed);}
     /**
      * Reseeds after each draw with the drawn value plus the current millisecond remainder.
      * Example: a draw of 5 at a time ending in 123 ms reseeds with 128. The result is passed
      * through Utils.ABS_INT.
      */
     public int random (){
         int ret = mRandom.nextInt();
         long seed = System.currentTimeMillis()%1000;
         seedRandom(ret + seed);
         return Utils.ABS_INT(ret);
     }
	/**
	 * The cast only succeeds when the running application is a MainApplication.
	 */
	public static void speak(String msg){
		((MainApplication)xApplication.getXApplication())._speak(msg);
	}
	TextToSpeech mSpeech;
	public void stopSpeech(){
		if( mSpeech != null ){
			try {
				mSpeech.stop();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Stays silent when the speak-out option is off, when the text is null, or when there is no
	 * engine. QUEUE_FLUSH drops anything still being spoken.
	 */
	public void _speak(String msg){
		if( AppContext.getInstance().mOptSpeakoutEnable == false ) return;
		if( msg == null ) return;
		if( mSpeech != null ) {
			mSpeech.speak(msg , TextToSpeech.QUEUE_FLUSH, null);
		}
	}
}
