/*
 * Static strings shared across screens; filterMode holds the chosen filter label.
 */
package com.fast.photo.scan;

public class Settings {

	public static String filterMode = "";
	public static String currentValue = "";

}
