/*
 * Shows saved PDF entries in a RecyclerView, one row per ItemPair, with the key as the title and
 * the value in the date field. Each bind attaches open, share and delete listeners that carry the
 * row's position and call back into this adapter. A delete goes through the confirmDelete dialog,
 * whose Yes listener removes the file, changes items and refreshes the view through recyclerView.
 */
package com.fast.photo.scan;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FileListAdapter extends RecyclerView.Adapter {

	ArrayList<ItemPair> items;
	Context context;
	RecyclerView recyclerView;

	public FileListAdapter(RecyclerView recyclerView,
			ArrayList<ItemPair> items, Context context) {
		this.items = items;
		this.context = context;
		this.recyclerView = recyclerView;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createItemViewHolder(viewGroup, i);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
		// The cast holds because every holder comes from createItemViewHolder.
		bindItemView((FileViewHolder) viewHolder, i);

	}

	/**
	 * The row's key taken as a file name under PhotoScan/PDF, read at click time.
	 */
	String filePath(int position) {
		return Environment.getExternalStorageDirectory() + "/PhotoScan/PDF/"
				+ items.get(position).key;
	}

	public void bindItemView(FileViewHolder fileViewHolder, int i) {
		fileViewHolder.titleView.setText(items.get(i).key);
		fileViewHolder.dateView.setText(items.get(i).value);
		fileViewHolder.itemView.setOnClickListener(new OpenItemClickListener(this, i));
		fileViewHolder.shareView
				.setOnClickListener(new SharePdfClickListener(this, i));
		fileViewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, i));

	}

	/**
	 * The dialog is not cancelable, so only Yes or No closes it; the path and position pass to the
	 * Yes listener unchanged.
	 */
	void confirmDelete(final String FILE_TO_DELETE, final int position) {
		android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(
				context);
		alertDialogBuilder.setTitle("Do you want to delete file?");
		alertDialogBuilder.setCancelable(false).setPositiveButton("Yes", new DeleteDialogListener(this, FILE_TO_DELETE, position))
		.setNegativeButton("No",  new CancelDialogListener(this));
		alertDialogBuilder.create().show();
	}

	public FileViewHolder createItemViewHolder(
			ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.custom_files, parent, false);
		return new FileViewHolder(this, view);

	}

}
