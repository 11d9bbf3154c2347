/*
 * Game activity that adds Google Play Games sign-in, leaderboards, achievements, score submission,
 * a saved-games picker and a +1 button to the base game activity. It also keeps a static running
 * flag that BxService reads to decide whether to post notifications. Calls that need sign-in
 * either run at once or, for leaderboard and achievement screens, store a pending request and
 * start sign-in. onSignInSucceeded then opens the stored screen, and onSignInFailed clears every
 * pending request. Lifecycle callbacks also refresh the language setting, force landscape and
 * re-initialize the +1 button, which lives in a layout added to LoaderActivity.m_Activity.
 */
package com.cytelor.marmalade.bxcustom;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.BxLanguage.BxLanguage;
import com.galvenor.gameNotifications.GameNotificationsManager;
import com.bx.googleplayservices.Utils;
import com.bxgoogle.IGooglePlayServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.cytelor.marmalade.LoaderActivity;

import java.util.Locale;

public class BxActivity extends BaseGameActivity implements IGooglePlayServices {

	/**
	 * Static so that BxService, which has no activity instance, can ask whether the activity is
	 * alive; it reads true from onCreate until onDestroy.
	 */
	private static boolean	_isAppRunning = false;
	/**
	 * Request code the saved-games picker result returns with; onActivityResult here only forwards
	 * results to the base class.
	 */
	private final static int RC_SELECT_SNAPSHOT = 9002;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
	    // The client set is requested before super.onCreate so the base class's setup sees it, and
	    // only when Utils reports the services usable.
	    Utils.checkAvaiability(this);
	    if (Utils.canUseServices()) {
		    setRequestedClients(15);
    	}
		
		// Each new instance overwrites the static singleton.
		singleton = this;
		
		super.onCreate(savedInstanceState);

        BxLanguage.Initialize();

		_isAppRunning = true;
		
		SetGooglePlusOne();	
		
		// Clears every notification this app has posted, such as those from BxService, once the
		// game opens.
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}
  	
	@Override
    protected void onDestroy() 
	{
        super.onDestroy();
		
		// Cleared after super.onDestroy; from then on BxService posts notifications when it is
		// started.
		_isAppRunning = false;
    }
	
	@Override
    protected void onPause() 
	{
		super.onPause();
				    
		// Called on each pause while _isAppRunning still reads true, so BxService posts nothing
		// until onDestroy has cleared the flag.
		GameNotificationsManager.InitGameNotificationsService();
    }

	@Override
	protected void onResume() {
		super.onResume();
		
        // The language is re-read on every resume as well as in onCreate, and the +1 button is
        // re-initialized.
        BxLanguage.Initialize();
        
		UpdateGooglePlusOne();
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	 }
	
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
      super.onActivityResult(requestCode, responseCode, intent);
    }    
    
  	@Override  
  	public void onConfigurationChanged(Configuration newConfig) 
  	{  
  		super.onConfigurationChanged(newConfig);
  		// Portrait is never kept: any change into portrait requests landscape again.
  		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
  		{
  			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //go to landscape
  		}
  			
        // Keeps only the language part of the locale, e.g. "fr_FR" becomes "fr", and updates
        // BxLanguage only when that differs from the stored default.
        String lang = Locale.getDefault().toString();
        
        if(lang!=null)
        {
        	lang = lang.split("_")[0];
            
        	if(!lang.equals(BxLanguage.getDefaultLanguage()))
                BxLanguage.setDefaultLanguage(lang);
        }
  	}

    
	@Override 
	public void onRestoreInstanceState(Bundle savedInstanceState) 
    {
		super.onRestoreInstanceState(savedInstanceState);
    } 
  	
  	@Override
  	public void onWindowFocusChanged(boolean hasFocus) 
  	{
  		super.onWindowFocusChanged(hasFocus);
  	}

    @Override
	public boolean dispatchKeyEvent (KeyEvent e)
    {
    	return super.dispatchKeyEvent(e);
    }
  	
    public static boolean isAppRunning()
	{
		return _isAppRunning;
	}
    
	///// GOOGLE PLAY ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static BxActivity singleton;
	/**
	 * Refreshed from the base class on every getGoogleApiClient call rather than fetched once.
	 */
	private static GoogleApiClient _gApiClient = null;
	
	/**
	 * Set by the sign-in callbacks; the show and submit methods ask isSignedIn instead.
	 */
	public boolean _googlePlayConnected = false;
	/**
	 * Pending screen request that onSignInSucceeded replays; an empty id means all leaderboards.
	 */
	public boolean _googlePlayLeaderboardRequested = false;
	public String _googlePlayLeaderboardRequestedId = "";
	public boolean _googlePlayAchievementsRequested = false;

	/**
	 * Cloud save and load request state, reset together with the other pending requests in
	 * onSignInFailed.
	 */
	private boolean _googlePlayCloudSaveRequested = false;
	private byte[] _googlePlayCloudSaveRequestData = null;
	private Bitmap _googlePlayCloudSaveRequestCoverImage = null;
	private String _googlePlayCloudSaveRequestDesc = "";
	public boolean _googlePlayCloudLoadRequested = false;

	private final static String URL = "https://play.google.com/store/apps/details?id=com.example.gameapp";
	/**
	 * Set by SetGooglePlusOne during onCreate; googleServicesShowPlusOne and
	 * googleServicesHidePlusOne need it to be set.
	 */
	public PlusOneButton _mPlusOneMediumButton;
	/**
	 * Remembers the wanted visibility; SetGooglePlusOne reads it to decide whether the button
	 * starts hidden.
	 */
	public boolean _googlePlayPlusOneVisible = false;
	
    /**
     * Request code passed to the +1 button's initialize, together with URL.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;

    
	@Override
	public GoogleApiClient getGoogleApiClient()
	{
	    _gApiClient = getApiClient();
	    
	    return _gApiClient;
	}
	
	@Override
	public	void	onSignInFailed() 
	{
		// Drops every pending request so that a later successful sign-in does not open a screen
		// asked for before this failure.
		_googlePlayConnected = false;
		_googlePlayLeaderboardRequested = false;
		_googlePlayLeaderboardRequestedId = "";
		_googlePlayAchievementsRequested = false;
		_googlePlayCloudSaveRequested = false;
		_googlePlayCloudSaveRequestData = null;
		_googlePlayCloudSaveRequestCoverImage = null;
		_googlePlayCloudSaveRequestDesc = "";
		_googlePlayCloudLoadRequested = false;
	}
	 
	@Override
	public	void	onSignInSucceeded() 
	{
		_googlePlayConnected = true;
		
		// Replays at most one pending request. A pending leaderboard request wins over a pending
		// achievements request, which then stays pending for the next sign-in.
		if(_googlePlayLeaderboardRequested)
		{
			// The stored id picks a single leaderboard (request code 22222); otherwise all
			// leaderboards open (33333).
			if(_googlePlayLeaderboardRequestedId != "")
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGoogleApiClient(), _googlePlayLeaderboardRequestedId), 22222 ); //BxGooKind.LEADERBOARD_REQUEST
			else
				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGoogleApiClient()), 33333 ); //BxGooKind.ALL_LEADERBOARD_REQUEST
				
			_googlePlayLeaderboardRequested = false;
			_googlePlayLeaderboardRequestedId = "";
		} 
		else if(_googlePlayAchievementsRequested)
		{			
			startActivityForResult(Games.Achievements.getAchievementsIntent(getGoogleApiClient()), 11111); //BxGooKind.ACHIEVEMENTS_REQUEST
			_googlePlayAchievementsRequested = false;
		}
	}

    /**
     * Builds the +1 button on LoaderActivity.m_Activity rather than on this activity. It inflates
     * the fragment_main layout, wraps it in a RelativeLayout pinned top-left and adds it to the
     * content view. It then finds plus_one_medium_button by resource name and binds it to URL.
     */
    void SetGooglePlusOne()
    {
    	RelativeLayout parent = new RelativeLayout(LoaderActivity.m_Activity);
		RelativeLayout.LayoutParams parentLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,  RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		parentLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parentLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		LayoutInflater inflater = (LayoutInflater) LoaderActivity.m_Activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		int layout_id = LoaderActivity.m_Activity.getResources().getIdentifier("fragment_main", "layout", LoaderActivity.m_Activity.getPackageName());
		
		View v = inflater.inflate(layout_id, null);
		
		parent.addView(v,parentLp);

		LoaderActivity.m_Activity.addContentView(parent, parentLp);
        
		int resource_id = LoaderActivity.m_Activity.getResources().getIdentifier("plus_one_medium_button", "id", LoaderActivity.m_Activity.getPackageName());
		_mPlusOneMediumButton = LoaderActivity.m_Activity.findViewById(resource_id);

        _mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
        
        // Starts hidden unless googleServicesShowPlusOne has already set the visible flag.
        if(!_googlePlayPlusOneVisible)
        	_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
    }
    
	void UpdateGooglePlusOne()
	{
		// Skips re-initializing until SetGooglePlusOne has created the button.
		if(_mPlusOneMediumButton != null)
	        _mPlusOneMediumButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
	}

	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public void googleServicesShowLeaderboard(String idName) 
	{
		// When signed in, the leaderboard opens at once. Otherwise the id is stored and sign-in
		// starts, and onSignInSucceeded opens it. If Utils reports the services unusable, sign-in
		// is not started and the request stays pending.
		if(isGoogleServicesSignedIn())
		{
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getGoogleApiClient(), idName), 22222 ); //BxGooKind.LEADERBOARD_REQUEST
		}
		else
		{
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = idName;
			if (Utils.canUseServices()) {	
				beginUserInitiatedSignIn();
			}
		}
	}

	/**
	 * Works like googleServicesShowLeaderboard, with an empty stored id standing for all
	 * leaderboards.
	 */
	public void googleServicesShowLeaderboards()
	{
		if(isGoogleServicesSignedIn())
		{
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getGoogleApiClient()), 33333 ); //BxGooKind.ALL_LEADERBOARD_REQUEST
		}
		else
		{
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = "";
			if (Utils.canUseServices()) {	
				beginUserInitiatedSignIn();
			}
		}
	}

	/**
	 * Uses the same deferral as the leaderboard methods, through _googlePlayAchievementsRequested.
	 */
	public void googleServicesShowAchievements()
	{
		if(isGoogleServicesSignedIn())
			startActivityForResult(Games.Achievements.getAchievementsIntent(getGoogleApiClient()), 11111); //BxGooKind.ACHIEVEMENTS_REQUEST
	    else
		{
			_googlePlayAchievementsRequested = true;
			if (Utils.canUseServices()) {	
				beginUserInitiatedSignIn();
			}
		}
	}
	
	public boolean isGoogleServicesSignedIn()
	{
		return isSignedIn();
	}
	
	public void googleServicesUnlockAchievement(String achievementName)
	{
		// Unlocks and increments are not queued: while signed out they are dropped.
		if(isGoogleServicesSignedIn())
			Games.Achievements.unlock(getGoogleApiClient(), achievementName);
	}
	
	public void googleServicesUnlockIncrementalAchievement(String achievementName, int amount)
	{
		if(isGoogleServicesSignedIn())
			Games.Achievements.increment(getGoogleApiClient(), achievementName, amount);
	}

	public void googleServicesShowPlusOne()
	{
		UpdateGooglePlusOne();
		_googlePlayPlusOneVisible = true;
		// Assumes SetGooglePlusOne has already created the button.
		_mPlusOneMediumButton.setVisibility(View.VISIBLE);
	}
	
	public void googleServicesHidePlusOne()
	{
		UpdateGooglePlusOne();
		_googlePlayPlusOneVisible = false;
		_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	}
	
	public void googleServicesSignIn()
	{
		// Sign-in and sign-out are skipped when Utils reports the services unusable.
		if (Utils.canUseServices()) {	
			beginUserInitiatedSignIn();
		}
	}
	
	public void googleServicesSignOut()
	{
		if (Utils.canUseServices()) {	
			signOut();
		}
	}
	
	public void googleServicesSubmitScore(String id, long score)
	{
		// Scores are dropped, not queued, while signed out.
		if(isGoogleServicesSignedIn())
		{
			Games.Leaderboards.submitScore(getGoogleApiClient(), id, score);
		}
	}
	
	public void savedGamesSelect()
	{
	    // Opens the snapshot picker with adding and deleting allowed and no display limit. The
	    // result returns with RC_SELECT_SNAPSHOT. Nothing opens while not signed in.
	    if(isGoogleServicesSignedIn())
	        startActivityForResult( Games.Snapshots.getSelectSnapshotIntent(
	            getGoogleApiClient() , "Saved Games",true, true, -1), RC_SELECT_SNAPSHOT);
	    
	}

}
