/*
 * Loads the icon font from the assets on the first request and returns that same Typeface to every
 * later caller.
 */
package ro.pritara.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontHelper {

	private static Typeface fontAwesome;

	/**
	 * The icon font from the assets, loaded once.
	 */
	public static synchronized Typeface getFontAwesome(Context context) {
		if (fontAwesome == null)
			fontAwesome = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fontawesome-webfont.ttf");
		return fontAwesome;
	}
}
