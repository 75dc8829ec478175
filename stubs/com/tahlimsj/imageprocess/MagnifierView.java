package com.tahlimsj.imageprocess;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the magnifier library's view: shows the picture set on it twice enlarged around
 * the point that update gets, as fractions of the picture, and hides again on reset.
 */
public class MagnifierView extends ImageView {

	private static final float ZOOM = 2;

	public MagnifierView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		setVisibility(INVISIBLE);
	}

	public void update(float x, float y) {
		Matrix matrix = new Matrix();
		matrix.setScale(ZOOM, ZOOM);
		matrix.postTranslate(getWidth() / 2f - ZOOM * x * getDrawable().getIntrinsicWidth(),
				getHeight() / 2f - ZOOM * y * getDrawable().getIntrinsicHeight());
		setImageMatrix(matrix);
		setVisibility(VISIBLE);
	}

	public void reset() {
		setVisibility(INVISIBLE);
	}
}
