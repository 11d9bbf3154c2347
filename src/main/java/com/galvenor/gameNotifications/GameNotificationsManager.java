package com.galvenor.gameNotifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cytelor.marmalade.LoaderActivity;
import com.galvenor.BxService;

/**
 * Hands game notifications over to BxService while the game is closed. The game queues the next
 * notification in the default SharedPreferences.
 */
public class GameNotificationsManager {

	/**
	 * Starts BxService one day from now and then daily. Arming it again replaces the earlier alarm,
	 * since the PendingIntent is the same.
	 */
	public static void InitGameNotificationsService()
	{
		// The context is the running game activity, so this must be called after that activity is
		// created.
		Context context = LoaderActivity.m_Activity;
		// Request code 0 and no flags, so an equal Intent gets the same PendingIntent on every
		// call.
		PendingIntent service = PendingIntent.getService(context, 0, new Intent(context, BxService.class), 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP wakes the device; the first start is 86,400,000 ms (one day) from now.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, service);
	}

	/**
	 * Returns null when no message is queued.
	 */
	public static GameNotification GetNextGameNotification(Context context)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty message means nothing is queued, whatever the other keys hold.
		String message = pref.getString("game_notification_message", "");
		if (message.isEmpty())
			return null;

		// A missing id gives 0, and a missing title or icon gives an empty string.
		return new GameNotification(pref.getInt("game_notification_id", 0), pref.getString("game_notification_title", ""),
				message, pref.getString("game_notification_icon", ""));
	}
}
