/*
 * Background service that posts the next game notification from GameNotificationsManager, up to a
 * stored repeat limit. It posts only when started while BxActivity is not running and
 * notifications are enabled in shared preferences. It stops itself after every start.
 * SendNotification builds the notification, resolving the icon by name with a fallback, and a tap
 * opens either the app or a given URL.
 */
package com.galvenor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.galvenor.gameNotifications.GameNotification;
import com.galvenor.gameNotifications.GameNotificationsManager;
import com.cytelor.marmalade.bxcustom.BxActivity;

public class BxService extends Service {

	Thread _thisThread = null;
	
	public BxService() {
		
    }

	@Override
    public IBinder onBind(Intent intent) {
		Log.v("BXLOG", "SERVICE onBind");
        return null;
    }

	@Override
	public void onCreate() {
		Log.v("BXLOG", "SERVICE onCreate");
	}
	
	@Override
	public void onDestroy() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		Log.v("BXLOG", "SERVICE onStartCommand");
		
		// Nothing is posted while the activity is alive. The enable preference must be exactly 1,
		// and a missing preference reads as 0.
		if (!BxActivity.isAppRunning())
		{
			Log.v("BXLOG", "!BxActivity.isAppRunning()");
			
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);	        
	        int game_notifications_active = pref.getInt("game_notifications_active", 0) ; // getting integer

	        if(game_notifications_active==1)
	        {
	        	Log.v("BXLOG", "!BxActivity.isAppRunning() - SendGameNotification");
	        	
	        	SendGameNotification(intent);
	        }
		}
		
		// Each start does its work synchronously and then stops the service; START_NOT_STICKY
		// keeps the system from restarting it after it is killed.
		this.stopService(intent);
	    return START_NOT_STICKY;
	}

	boolean SendGameNotification(Intent intent)
	{
        Log.v("BXLOG", "BXLOG SendGameNotification");
		
		try
		{
			Log.v("BXLOG", "BXLOG SendGameNotification TRY");
			
			GameNotification gn = GameNotificationsManager.GetNextGameNotification(this);
	        
	        // Both counters default to 0, so with no stored maximum nothing is posted.
	        int maxRepeats = PreferenceManager.getDefaultSharedPreferences(this).getInt("game_notifications_max_repeats", 0);
	        int currentRepeats = PreferenceManager.getDefaultSharedPreferences(this).getInt("game_notifications_current_repeats", 0);
	        
	        if(gn==null)
	        	Log.v("BXLOG", "GameNotifications NULL !!");
	        else
	        	Log.v("BXLOG", "GameNotifications - MaxRepeats: " + maxRepeats + " - CurrentRepeat: " + currentRepeats);
	        	
	        // Posts only while the counter is below the maximum: with max 3 and current 2 it posts
	        // and stores 3, and later starts post nothing. The message serves as both ticker and
	        // text, and no URL is given, so a tap opens the app.
	        if(gn!=null && currentRepeats<maxRepeats)
	        {
	    		SendNotification(gn.get_gameNotificationMessage(), gn.get_gameNotificationTitle(), 
	    						gn.get_gameNotificationMessage(), gn.get_gameNotificationIconName(), "", false, gn.get_gameNotificationId() );

	    		currentRepeats++;
	    		
		        // commit writes synchronously, so the new count is stored before a later start
		        // reads it.
		        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		        editor.putInt("game_notifications_current_repeats", currentRepeats);
		        editor.commit();        
	        }
		}
		catch(Exception e) {	
			// Any exception, including one from GetNextGameNotification, returns false; true is
			// returned even when nothing was posted.
			return false;
		}
		
		return true;
	}

	public void SendNotification(String ticker, String contentTitle, String contentText, String iconName, String openURL, boolean should_close, int notificationId) 
	{        
        Log.v("BXLOG", "BXLOG SendNotification");

		// A null, empty or "-" name selects the default icon name.
		if(iconName==null || iconName.isEmpty() || iconName.equals("-"))
        	iconName = "ic_stat_notify_msg";
        
        int icon;
	    try    /* Try to get user defined icon */
	    {
	    	icon = getResources().getIdentifier(iconName, "drawable", getPackageName());
	    	// getIdentifier returns 0 for an unknown name; throwing here sends that case to the
	    	// same app_icon fallback as a lookup error.
	    	if(icon == 0)
	    		throw new Resources.NotFoundException(iconName);
	    }
	    catch (Exception e) /* If not fallback on the default icon */
	    {
	    	icon = getResources().getIdentifier("app_icon", "drawable", getPackageName());
	    }

	    long when = System.currentTimeMillis();         // notification time

	    Intent notificationIntent;
	    
	    // With no URL, a tap opens the app's launch intent; otherwise it views the parsed URL.
	    if(openURL==null || openURL.isEmpty())
	    	notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
	    else
	    {
	    	Uri link = Uri.parse(openURL);
	    	notificationIntent = new Intent(Intent.ACTION_VIEW, link);
	    }
	    
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
	    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    
	    // notificationId is both the number shown and the notify id, so posting again with the
	    // same id replaces the earlier notification rather than adding one.
	    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
	    		.setSmallIcon(icon)
	    		.setContentTitle(contentTitle)
	    		.setContentText(contentText)
	    		.setTicker(ticker)
	    		.setWhen(when)
	    		
	    		.setNumber(notificationId)
	    		.setAutoCancel(true)
	    		.setOnlyAlertOnce(true)
	    		.setContentIntent(contentIntent);
	    
	    // When should_close is set, dismissing the notification fires the same intent as tapping
	    // it.
	    if(should_close)
	    	notificationBuilder.setDeleteIntent(contentIntent);

	    //Notification Defaults
	    notificationBuilder.setDefaults(
	    	Notification.DEFAULT_LIGHTS| 
	    	Notification.DEFAULT_SOUND| 
	    	Notification.DEFAULT_VIBRATE|
	    	Notification.FLAG_AUTO_CANCEL);

	    notificationManager.notify(notificationId, notificationBuilder.build());
	}
	
}
