/*
 * CROP fills the target by cutting the source; FIT keeps all of it.
 */
package com.fast.photo.scan;

public enum ScaleMode {
	CROP, FIT
}
