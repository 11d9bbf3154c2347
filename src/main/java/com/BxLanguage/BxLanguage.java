package com.BxLanguage;

import java.util.Locale;

/**
 * The game's language: the language part of the device locale, for example "en" for "en_US".
 */
public class BxLanguage {

	/**
	 * Empty until Initialize or setDefaultLanguage runs.
	 */
	private static String _defaultLanguage = "";

	public static void Initialize()
	{
		// Keeps the text before the first underscore, so "en_US" gives "en" and "fr" stays "fr".
		_defaultLanguage = Locale.getDefault().toString().split("_")[0];
	}

	public static String getDefaultLanguage()
	{
		return _defaultLanguage;
	}

	public static void setDefaultLanguage(String language)
	{
		_defaultLanguage = language;
	}
}
