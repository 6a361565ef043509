package com.MelsaZa.ept.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;

import com.MelsaZa.ept.R;

import java.util.Date;

/**
 * This class reminds the user to rate the application.
 *
 */
public class EptRateApp {

	/////////////////////////////////////////////////////////////////////
	// settings
	// install days and launch times before the rate dialog is shown
    public static final int NOTIFICATE_INSTALL_DAYS = 7;
    /**
     * The dialog is due once launches reach 5 or 7 days have passed since the stored install date,
     * whichever comes first, unless the user has opted out.
     */
    public static final int NOTIFICATE_LANCH_TIMES = 5;
    public static final boolean DEBUG = true;
	/////////////////////////////////////////////////////////////////////

	private static final String PREF_NAME = "EnglishPronunciationChecker";

	private static final String KEY_INSTALL_DATE = "epc_install_date";
	private static final String KEY_LAUNCH_TIMES = "epc_launch_times";
	private static final String KEY_OPT_OUT = "epc_opt_out";

	private static final String TAG = "EPC";
	/**
	 * Cached copies filled by onStart. isShowRateDialog reads only these, so onStart must run
	 * first. Before it runs, the count is 0 and the date is class-load time.
	 */
	private static Date mInstallDate = new Date();
	private static int mLaunchTime = 0;
	private static boolean mOptOut = false;

	/**
	 * Call this when initialize.
	 * @param context
	 */
	public static void onStart(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		// check first install, install date write
		if (pref.getInt(KEY_LAUNCH_TIMES, 0) == 0L) {
			Date now = new Date();
			editor.putLong(KEY_INSTALL_DATE, now.getTime());
			log("First install: " + now.toString());
		}

		// add launch times
		int lanchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
		lanchTimes += 1;
		editor.putInt(KEY_LAUNCH_TIMES, lanchTimes);
		log("Lanch times: " + lanchTimes);
		// commit writes synchronously, so the reads below see the new values.
		editor.commit();

		mInstallDate = new Date(pref.getLong(KEY_INSTALL_DATE, 0));
		mLaunchTime = pref.getInt(KEY_LAUNCH_TIMES, 0);
		mOptOut = pref.getBoolean(KEY_OPT_OUT, false);
		printStatus(context);
	}
	
	/**
	 * Check if the rate dialog should be shown as necessary and shows it if
	 * needed.
	 * @param context
	 */
	public static void showRateDialogIfNeeded(Context context) {
		if (isShowRateDialog()){
			showRateDialog(context);
		}
	}

	
	/**
	 * Check is show rate dialog.
	 */
	public static boolean isShowRateDialog() {
		// opt out check
		if (mOptOut) {
			return false;
		}
		// lanch times check
		if (mLaunchTime >= NOTIFICATE_LANCH_TIMES) {
			return true;
		}
		// Install date check
		long threshold = NOTIFICATE_INSTALL_DAYS * DateUtils.DAY_IN_MILLIS;
		if (new Date().getTime() - mInstallDate.getTime() >= threshold) {
			return true;
		}
		return false;
	}

	
	/**
	 * Shows the rate dialog.
	 * @param context
	 *            Context.
	 */
	public static void showRateDialog(final Context context) {
		// lanch times reset and next notification date reset.
		mInstallDate = new Date();
		mLaunchTime = 0;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// ok button
		builder.setTitle(R.string.rta_dialog_title);
		builder.setMessage(R.string.rta_dialog_message);
		builder.setPositiveButton(R.string.rta_dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final String appPackage = context.getPackageName();
						final String url = "https://play.google.com/store/apps/details?id=" + appPackage;
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						context.startActivity(intent);
						// Opt out of rate
						setOptOut(context, true);
					}
				});

		// cancel button
		// Install date reset and lanch time reset for next date period
		builder.setNeutralButton(R.string.rta_dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						// Removing date and count makes the next onStart act as a first launch and
						// restart both thresholds. The opt-out flag is kept.
						clearSharedPreferences(context);
					}
				});

		// no button
		// Opt out of rate
		builder.setNegativeButton(R.string.rta_dialog_no,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						setOptOut(context, true);
					}
				});

		// Cancel event -> call cancel button process
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Dismissing by back or outside tap behaves like the neutral button.
				clearSharedPreferences(context);
			}
		});
		builder.show();
	}

	
	/**
	 * Clear data in shared preferences.<br/>
	 */
	private static void clearSharedPreferences(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove(KEY_INSTALL_DATE);
		editor.remove(KEY_LAUNCH_TIMES);
		editor.commit();		
	}
	
	
	/**
	 * Set opt out flag.
	 * 
	 * @param context
	 *            Context.
	 * @param optOut
	 *            Opt out flag.
	 */
	private static void setOptOut(final Context context, boolean optOut) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(KEY_OPT_OUT, optOut);
		editor.commit();
	}

	/////////////////////////////////////////////////////////////////////
	// log
	/////////////////////////////////////////////////////////////////////

	/**
	 * Print out the status for logging.
	 * 
	 * @param context
	 *            Context.
	 */
	private static void printStatus(Context context) {
		if (!DEBUG) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		log("*** Status ***");
		log("Install Date: " + new Date(pref.getLong(KEY_INSTALL_DATE, 0)));
		log("Launch Times:" + pref.getInt(KEY_LAUNCH_TIMES, 0));
		log("Opt out: " + pref.getBoolean(KEY_OPT_OUT, false));
	}
	
	/**
	 * Log with tag.
	 */
	private static void log(String message) {
		if (DEBUG) Log.v(TAG, message);
	}
}
