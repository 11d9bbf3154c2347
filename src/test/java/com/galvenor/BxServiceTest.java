/*
 * Queues a game notification in the default SharedPreferences, then starts BxService with the
 * intent its alarm carries and inspects what NotificationManager holds under id 5. Before each
 * test the Main game is started and paused, the next scheduled alarm is fired, and the service
 * intent it started is captured. Tests then close the game or alter preferences before starting
 * the service. Preferences and notifications are the state shared between the setup and the
 * service.
 */
package com.galvenor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanrino.flyingchick.Main;
import com.lanrino.flyingchick.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BxServiceTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
	private ActivityController<Main> game;
	private Intent alarmIntent;

	@Before
	public void leaveTheGame() throws Exception
	{
		// Active flag 1 and a maximum of 2 repeats are the values the tests build on; no icon name
		// is set, so the default drawable is expected.
		prefs.edit().putInt("game_notifications_active", 1)
				.putInt("game_notifications_max_repeats", 2).putInt("game_notification_id", 5)
				.putString("game_notification_title", "Daily flight").putString("game_notification_message", "Come back!")
				.commit();
		// The alarm read below is expected to be armed by pausing the game, which stays created so
		// the game-running case can use it.
		game = Robolectric.buildActivity(Main.class).setup().pause();
		AlarmManager alarms = context.getSystemService(AlarmManager.class);
		// Sending the alarm's PendingIntent records a started service, and that exact intent is
		// reused for each startService call.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		alarmIntent = shadowOf(context).getNextStartedService();
	}

	private Notification startService(int times)
	{
		// Each pass builds a fresh service and delivers one start command. With 3 starts and a
		// maximum of 2, only 2 repeats should be counted.
		for (int i = 0; i < times; i++)
			Robolectric.buildService(BxService.class, alarmIntent).create().startCommand(0, i);
		// Repeated starts must never leave more than one notification.
		assertTrue(shadowOf(notifications).size() <= 1);
		// Null when nothing was posted under id 5, which the negative tests assert.
		return shadowOf(notifications).getNotification(5);
	}

	@Test
	public void postsTheQueuedNotificationUpToTheMaximum()
	{
		game.stop().destroy();
		Notification posted = startService(3);
		assertEquals("Daily flight", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Come back!", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.ic_stat_notify_msg, posted.getSmallIcon().getResId());
		assertEquals(2, prefs.getInt("game_notifications_current_repeats", 0));
	}

	@Test
	public void postsNothingWhileTheGameRuns()
	{
		assertNull(startService(1));
	}

	@Test
	public void postsNothingUnlessActive()
	{
		game.stop().destroy();
		// A value of 2 is expected to count as inactive.
		prefs.edit().putInt("game_notifications_active", 2).commit();
		assertNull(startService(1));
	}

	@Test
	public void namedIconIsUsedAndDashFallsBack()
	{
		game.stop().destroy();
		prefs.edit().putString("game_notification_icon", "app_icon").commit();
		assertEquals(R.drawable.app_icon, startService(1).getSmallIcon().getResId());
		// Resetting current repeats to 0 lets the second start post again, and a dash as icon name
		// must fall back to the default drawable.
		prefs.edit().putString("game_notification_icon", "-")
				.putInt("game_notifications_current_repeats", 0).commit();
		assertEquals(R.drawable.ic_stat_notify_msg, startService(1).getSmallIcon().getResId());
	}
}
