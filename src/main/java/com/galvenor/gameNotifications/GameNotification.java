/*
 * Immutable holder for one queued notification, built by
 * GameNotificationsManager.GetNextGameNotification from the default SharedPreferences; all four
 * fields are set once in the constructor and only read through the getters.
 */
package com.galvenor.gameNotifications;

/**
 * The game notification that BxService posts next.
 */
public class GameNotification {

	/**
	 * Zero when no id is queued, the manager's default.
	 */
	private final int _gameNotificationId;
	private final String _gameNotificationTitle;
	private final String _gameNotificationMessage;
	/**
	 * Empty when no icon name is queued.
	 */
	private final String _gameNotificationIconName;

	public GameNotification(int id, String title, String message, String iconName)
	{
		_gameNotificationId = id;
		_gameNotificationTitle = title;
		_gameNotificationMessage = message;
		_gameNotificationIconName = iconName;
	}

	public int get_gameNotificationId() { return _gameNotificationId; }

	public String get_gameNotificationTitle() { return _gameNotificationTitle; }

	public String get_gameNotificationMessage() { return _gameNotificationMessage; }

	public String get_gameNotificationIconName() { return _gameNotificationIconName; }
}
