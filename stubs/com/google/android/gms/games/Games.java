// Stand-in for the Play Games API (a sign-in service is not rebuilt): screens are intents that name
// the screen and carry their arguments; scores and achievements are kept on the client. Every call
// needs a connected client.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	private static GoogleApiClient connected(GoogleApiClient client)
	{
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected");
		return client;
	}

	public static final class Leaderboards {

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			connected(client);
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			connected(client);
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		/**
		 * This stub only stores the score in the client's map, replacing an earlier one, unlike
		 * Play Games, which submits it to the service.
		 */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			connected(client).scores.put(leaderboardId, score);
		}
	}

	public static final class Achievements {

		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			connected(client);
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String achievementId)
		{
			connected(client).unlockedAchievements.add(achievementId);
		}

		/**
		 * Steps are only summed in the client's map here, not sent to the service.
		 */
		public static void increment(GoogleApiClient client, String achievementId, int numSteps)
		{
			connected(client).achievementSteps.merge(achievementId, numSteps, Integer::sum);
		}
	}

	public static final class Snapshots {

		public static Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton,
				boolean allowDelete, int maxSnapshots)
		{
			connected(client);
			return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("title", title)
					.putExtra("allowAddButton", allowAddButton).putExtra("allowDelete", allowDelete)
					.putExtra("maxSnapshots", maxSnapshots);
		}
	}
}
