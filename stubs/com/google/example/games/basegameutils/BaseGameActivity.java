// Stand-in for Google's Play Games sign-in helper activity: signs in through the GoogleApiClient
// stand-in. Every sign-in attempt ends in onSignInSucceeded or onSignInFailed.
package com.google.example.games.basegameutils;

import android.os.Bundle;

import com.cytelor.marmalade.LoaderActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends LoaderActivity {

	private int mRequestedClients = 0;
	private GoogleApiClient mClient;

	/** Called before onCreate. */
	protected void setRequestedClients(int requestedClients)
	{
		mRequestedClients = requestedClients;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mClient = new GoogleApiClient(this, mRequestedClients);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		beginUserInitiatedSignIn();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mClient.disconnect();
	}

	public GoogleApiClient getApiClient() { return mClient; }

	public boolean isSignedIn() { return mClient.isConnected(); }

	public void beginUserInitiatedSignIn()
	{
		// Reports the result at once, unlike the real helper, which reports it asynchronously.
		mClient.connect();
		if (mClient.isConnected())
			onSignInSucceeded();
		else
			onSignInFailed();
	}

	public void signOut()
	{
		mClient.disconnect();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
