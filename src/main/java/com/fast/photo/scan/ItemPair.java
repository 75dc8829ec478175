/*
 * Plain holder that pairs a key string with a value string.
 */
package com.fast.photo.scan;

public class ItemPair {
	public String key = "";
	public String value = "";

	public ItemPair(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
