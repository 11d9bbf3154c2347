/*
 * Drives the Main game activity through Robolectric and checks startup, language tracking, the
 * BxService alarm, Google Play sign-in, Games screens, achievement and score forwarding, the +1
 * button and saved games. Whether Play services count as present depends on whether
 * com.google.android.gms is installed in the shadow package manager, which must be set before
 * start builds the activity. The controller is kept in a field so tests can pause, resume or
 * change configuration afterwards. Screens are identified by the request code and action of the
 * next activity started for result.
 */
package com.lanrino.flyingchick;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.BxLanguage.BxLanguage;
import com.cytelor.marmalade.bxcustom.BxActivity;
import com.galvenor.BxService;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.example.gameapp";

	private final Context context = RuntimeEnvironment.getApplication();
	private ActivityController<Main> controller;

	private void setPlayServicesInstalled(boolean installed)
	{
		// A bare PackageInfo with only the package name is enough for the availability check to
		// find it.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		if (installed)
			shadowOf(context.getPackageManager()).installPackage(playServices);
		else
			shadowOf(context.getPackageManager()).removePackage("com.google.android.gms");
	}

	private Main start()
	{
		// setup() runs create, start, postCreate, resume and visible, so the activity is fully
		// resumed on return.
		controller = Robolectric.buildActivity(Main.class).setup();
		return controller.get();
	}

	private Main startSignedIn()
	{
		setPlayServicesInstalled(true);
		return start();
	}

	private static void assertStarted(Main main, int requestCode, String action)
	{
		// This call removes the intent from the queue, so successive calls check successive
		// screens.
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		assertEquals(action, started.intent.getAction());
	}

	@Test
	public void startTheGame()
	{
		NotificationManager notifications = context.getSystemService(NotificationManager.class);
		// A notification posted before launch must be gone afterwards, so starting the game is
		// expected to clear notifications.
		notifications.notify(1, new Notification.Builder(context).setSmallIcon(android.R.drawable.star_on).build());

		Main main = startSignedIn();

		assertTrue(BxActivity.isAppRunning());
		assertTrue(main.isGoogleServicesSignedIn());
		assertEquals(View.INVISIBLE, main._mPlusOneMediumButton.getVisibility());
		// Robolectric's default locale is en_US, and splitting it on the underscore gives en.
		assertEquals("en", BxLanguage.getDefaultLanguage());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void startWithoutPlayServicesIsNotSignedIn()
	{
		assertFalse(start().isGoogleServicesSignedIn());
	}

	@Test
	public void leaveAndComeBack()
	{
		Main main = start();
		controller.pause();

		AlarmManager alarms = context.getSystemService(AlarmManager.class);
		// The alarm's PendingIntent is unwrapped to its saved intent, which must target BxService.
		Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(BxService.class.getName(), alarm.getComponent().getClassName());

		// Clearing the +1 URL first proves that resume sets it again.
		main._mPlusOneMediumButton.initialize(null, -1);
		// Switching the locale to fr before resume expects the language to be read again on
		// resume, giving fr.
		RuntimeEnvironment.setQualifiers("fr");
		controller.resume();
		assertEquals("fr", BxLanguage.getDefaultLanguage());
		assertEquals(STORE_URL, main._mPlusOneMediumButton.url);
	}

	@Test
	public void signInAndOut()
	{
		Main main = startSignedIn();
		GoogleApiClient client = main.getGoogleApiClient();
		main.googleServicesSignOut();
		assertFalse(main.isGoogleServicesSignedIn());
		main.googleServicesSignIn();
		assertTrue(main.isGoogleServicesSignedIn());
		// Sign-out and sign-in must reuse one client object.
		assertSame(client, main.getGoogleApiClient());
		assertTrue(client.isConnected());
	}

	@Test
	public void failedSignInDropsPendingRequests()
	{
		Main main = startSignedIn();
		main.googleServicesSignOut();
		// With Play services gone, both screen requests fail to sign in; the later successful
		// sign-in must open neither, so a failed attempt drops pending screens.
		setPlayServicesInstalled(false);
		main.googleServicesShowLeaderboard("best");
		main.googleServicesShowAchievements();
		assertFalse(main.isGoogleServicesSignedIn());

		setPlayServicesInstalled(true);
		main.googleServicesSignIn();
		assertTrue(main.isGoogleServicesSignedIn());
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void leaderboards()
	{
		Main main = startSignedIn();
		main.googleServicesShowLeaderboard("best");
		// peek leaves the intent queued for assertStarted to consume next.
		IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
		assertEquals("best", started.intent.getStringExtra("leaderboardId"));
		assertStarted(main, 22222, "com.google.android.gms.games.SHOW_LEADERBOARD");
		main.googleServicesShowLeaderboards();
		assertStarted(main, 33333, "com.google.android.gms.games.SHOW_LEADERBOARDS");
	}

	@Test
	public void screensAskedForSignedOutOpenOnceAfterSignIn()
	{
		Main main = startSignedIn();
		main.googleServicesSignOut();
		// A screen asked for while signed out is expected to sign in first and then open.
		main.googleServicesShowLeaderboards();
		assertTrue(main.isGoogleServicesSignedIn());
		assertStarted(main, 33333, "com.google.android.gms.games.SHOW_LEADERBOARDS");

		main.googleServicesSignOut();
		main.googleServicesShowAchievements();
		assertStarted(main, 11111, "com.google.android.gms.games.SHOW_ACHIEVEMENTS");

		main.googleServicesSignOut();
		// A plain sign-in afterwards opens nothing, so each pending screen opens only once.
		main.googleServicesSignIn();
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void achievementsAndScoresReachGamesOnlyWhenSignedIn()
	{
		Main main = startSignedIn();
		GoogleApiClient client = main.getGoogleApiClient();
		main.googleServicesShowAchievements();
		assertStarted(main, 11111, "com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		main.googleServicesUnlockAchievement("first_flight");
		main.googleServicesUnlockIncrementalAchievement("hundred_flights", 3);
		main.googleServicesSubmitScore("best", 42);

		// After sign-out these calls must neither throw nor reach the client, so the maps hold
		// only first_flight, 3 steps and 42 as a long.
		main.googleServicesSignOut();
		main.googleServicesUnlockAchievement("second_flight");
		main.googleServicesUnlockIncrementalAchievement("hundred_flights", 5);
		main.googleServicesSubmitScore("best", 99);

		assertEquals(java.util.Set.of("first_flight"), client.unlockedAchievements);
		assertEquals(java.util.Map.of("hundred_flights", 3), client.achievementSteps);
		assertEquals(java.util.Map.of("best", 42L), client.scores);
	}

	@Test
	public void plusOneButton()
	{
		Main main = start();
		// Showing the +1 button also initialises it with the store URL.
		main.googleServicesShowPlusOne();
		assertEquals(View.VISIBLE, main._mPlusOneMediumButton.getVisibility());
		assertEquals(STORE_URL, main._mPlusOneMediumButton.url);
		main.googleServicesHidePlusOne();
		assertEquals(View.INVISIBLE, main._mPlusOneMediumButton.getVisibility());
	}

	@Test
	public void savedGames()
	{
		Main main = startSignedIn();
		main.savedGamesSelect();
		// Only a signed-in select opens the snapshot screen, with request code 9002; signed out it
		// opens nothing, unlike leaderboards, which sign in first.
		assertEquals("Saved Games", shadowOf(main).peekNextStartedActivityForResult().intent.getStringExtra("title"));
		assertStarted(main, 9002, "com.google.android.gms.games.SHOW_SELECT_SNAPSHOT");

		main.googleServicesSignOut();
		main.savedGamesSelect();
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void configurationChange()
	{
		// Starting in landscape, then changing to French portrait: the requested orientation must
		// stay landscape while the language follows the new fr locale.
		RuntimeEnvironment.setQualifiers("land");
		Main main = start();
		RuntimeEnvironment.setQualifiers("fr-port");
		controller.configurationChange();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
		assertEquals("fr", BxLanguage.getDefaultLanguage());
	}
}
