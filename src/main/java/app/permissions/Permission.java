/*
 * Wraps the WRITE_EXTERNAL_STORAGE check and request for a given activity; both helpers are static
 * and keep no state.
 */
package app.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The storage permission that the app asks for.
 */
public class Permission {
	public static boolean Check_STORAGE(Activity activity) {
		return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The user's answer arrives later through the activity's permission result callback, under
	 * requestCode.
	 */
	public static void Request_STORAGE(Activity activity, int requestCode) {
		activity.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
	}
}
