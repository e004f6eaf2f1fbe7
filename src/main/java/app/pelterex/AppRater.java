/*
 * Decides whether to show a rate-the-app dialog, and shows it. Each call to app_launched
 * increments a counter in the apprater3 shared preferences and records the time of the first call;
 * from the second counted call on, the dialog appears. Every dialog button closes the app: Rate
 * first sets a never-again flag and opens the store page, the don't-bother button sets the flag
 * only, and Exit leaves it unset.
 */
package app.pelterex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

public class AppRater {
    private final static String APP_TITLE = crosswordActivity.GetAppName();
    private final static String APP_PNAME =crosswordActivity.GetAppID();


    /**
     * At 0 the time check passes whenever the clock is not earlier than the stored first-launch
     * time.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;
    private final static int LAUNCHES_UNTIL_PROMPT = 2;

    /**
     * Returns true only when the dialog was shown, so the caller can skip its own exit because
     * every dialog button exits. Once dontshowagain is set it returns false without counting.
     */
    public static boolean app_launched(final Context context) {
        boolean shown = false;

        SharedPreferences prefs = context.getSharedPreferences("apprater3", 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Prompt once enough launches have passed
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT)) {
                showRateDialog(context, editor);
                shown = true;
            }
        }

        // Commits the counter and first-launch time; the dialog listeners later commit the
        // never-again flag through this same editor.
        editor.commit();
        return shown;
    }

    public static void showRateDialog(final Context context,
                                      final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.rateme, null);

        layout.findViewById(R.id.buttonRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                dialog.dismiss();
                MainApplication.getXApplication().exitApp(false);
            }
        });

        layout.findViewById(R.id.buttonDontBotherMe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
                MainApplication.getXApplication().exitApp(true);
            }
        });

        // Leaves dontshowagain unset, and the counter never drops below two, so the dialog returns
        // on every later call.
        layout.findViewById(R.id.buttonExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MainApplication.getXApplication().exitApp(true);
            }
        });

        dialog.setContentView(layout);
        dialog.show();
    }

}
