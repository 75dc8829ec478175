/*
 * Holds the views of one file row, looked up by id once when the row is created, so that each bind
 * only sets text and listeners.
 */
package com.fast.photo.scan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FileViewHolder extends RecyclerView.ViewHolder {

	final FileListAdapter adapter;
	public TextView dateView, titleView;
	/**
	 * Set here and given their click listeners by the adapter on every bind.
	 */
	ImageView shareView, deleteView;

	public FileViewHolder(FileListAdapter fileListAdapter, View itemView) {
		super(itemView);
		adapter = fileListAdapter;
		dateView = (TextView) itemView.findViewById(R.id.dateTextView);
		titleView = (TextView) itemView.findViewById(R.id.titleTextView);
		shareView = (ImageView) itemView.findViewById(R.id.imageSharePDF);
		deleteView = (ImageView) itemView.findViewById(R.id.imageDeletePDF);
	}

}
