/*
 * Supplies the app name from string resources and a fixed app id; the static versions cast the
 * current xActivity instance to this class.
 */
package app.pelterex;

import xframe.framework.xActivity;

public class crosswordActivity extends xActivity
{	
	public String getAppName(){
		return getString(R.string.app_name);
	}
	public static String GetAppName(){
		return ((crosswordActivity)getInstance()).getAppName();
	}
	public static String GetAppID(){
		return ((crosswordActivity)getInstance()).getAppID();
	}
	public String getAppID(){
			return "app.examplecrossword" ;
	}
}
