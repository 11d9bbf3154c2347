package com.bx.googleplayservices;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Remembers whether Google Play services could be used when the game activity was created.
 */
public class Utils {

	/**
	 * Stays false until checkAvaiability runs.
	 */
	private static boolean _canUseServices = false;

	/**
	 * Keeps the answer at the time of the call; later installs or removals count only after it
	 * runs again.
	 */
	public static void checkAvaiability(Activity activity)
	{
		_canUseServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
	}

	public static boolean canUseServices()
	{
		return _canUseServices;
	}
}
