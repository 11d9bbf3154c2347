// Stand-in for Google Play services' client (a sign-in service is not rebuilt): it connects when
// clients are requested and Play services are on the device. It keeps the player's scores and
// achievements that the Games stand-in is given.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {

	public final Map<String, Long> scores = new HashMap<>();
	public final Set<String> unlockedAchievements = new HashSet<>();
	public final Map<String, Integer> achievementSteps = new HashMap<>();

	private final Context mContext;
	private final int mClients;
	private boolean mConnected = false;

	public GoogleApiClient(Context context, int clients)
	{
		mContext = context;
		mClients = clients;
	}

	public void connect()
	{
		// Connects at once, unlike the real client, which connects asynchronously.
		mConnected = mClients != 0
				&& GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS;
	}

	public void disconnect() { mConnected = false; }

	public boolean isConnected() { return mConnected; }
}
