/*
 * Saves the label of the checked radio button, found in view by checkedId, as Settings.filterMode;
 * the preview runnables compare that label with fixed strings.
 */
package com.fast.photo.scan;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class FilterSelectionListener implements RadioGroup.OnCheckedChangeListener {

	final MainActivity activity;
	final View view;

	FilterSelectionListener(MainActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Settings.filterMode = ((RadioButton) view
				.findViewById(checkedId)).getText().toString();
	}
}
