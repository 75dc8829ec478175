package com.tahlimsj.imageprocess;

/**
 * Stand-in for the magnifier library's listener: the point is given as fractions of the picture's
 * width and height.
 */
public interface MagnifyListener {

	void onMagnifyMove(float x, float y);

	void onMagnifyEnd();
}
