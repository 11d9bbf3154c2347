package com.bxgoogle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * What the game's Google Play code asks of the activity that holds the sign-in.
 */
public interface IGooglePlayServices {

	/**
	 * The client that the game's sign-in, scores and screens go through.
	 */
	GoogleApiClient getGoogleApiClient();
}
