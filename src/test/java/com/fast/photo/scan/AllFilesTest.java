/*
 * Tests AllFilesActivity against real empty files in external storage's PhotoScan/PDF folder. Each
 * test first runs a full scan, then creates the named files, then reaches the list through the
 * export dialog's neutral button. Rows are found by their title text, so a row that is gone comes
 * back as null. The tests cover each row's date, open and share intents, the delete confirmation,
 * and an empty list when the folder was never made.
 */
package com.fast.photo.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The list of all PDF files, reached through the scan screen's Show Save List.
 */
@RunWith(RobolectricTestRunner.class)
public class AllFilesTest {

	private static File pdf(String name) {
		return new File(Environment.getExternalStorageDirectory(), "PhotoScan/PDF/" + name);
	}

	private static AllFilesActivity allFiles(String... pdfs) throws Exception {
		// The scan comes first; the files are made afterwards but before the list opens, so the
		// activity sees them when it reads the folder.
		ScanFragment fragment = ScanApp.scan("");
		for (String name : pdfs) {
			// mkdirs is needed because nothing has made the PDF folder yet. Empty files are enough
			// because the list only shows names and dates.
			pdf(name).getParentFile().mkdirs();
			pdf(name).createNewFile();
		}
		ScanApp.press(PdfExportTest.exportDialog(fragment, ""), DialogInterface.BUTTON_NEUTRAL);
		// started waits for the intent that the neutral button fires, and open builds the
		// AllFilesActivity from it.
		return ScanApp.open(ScanApp.started(fragment.getActivity()));
	}

	private static FileViewHolder row(AllFilesActivity activity, String name) {
		// Only rows currently attached to the RecyclerView are searched, which covers everything
		// for lists this short.
		RecyclerView list = activity.findViewById(R.id.newExpressQuesRecyclerView);
		for (int i = 0; i < list.getChildCount(); i++) {
			FileViewHolder row = (FileViewHolder) list.getChildViewHolder(list.getChildAt(i));
			if (row.titleView.getText().toString().equals(name)) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void listsOpensAndSharesEveryPdf() throws Exception {
		AllFilesActivity activity = allFiles("a.pdf", "b.pdf");
		assertEquals("All PDF Files", activity.getSupportActionBar().getTitle());
		for (String name : new String[] { "a.pdf", "b.pdf" }) {
			FileViewHolder row = row(activity, name);
			// The date text must be exactly Date.toString of the file's lastModified time.
			assertEquals("" + new Date(pdf(name).lastModified()), row.dateView.getText());
			row.itemView.performClick();
			Intent open = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			assertEquals("application/pdf", open.getType());
			assertEquals(pdf(name).getPath(), open.getData().getPath());
			row.shareView.performClick();
			// The started intent is the chooser; the send intent is unwrapped from its
			// EXTRA_INTENT.
			Intent share = shadowOf(activity).getNextStartedActivity()
					.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("application/pdf", share.getType());
			assertEquals(pdf(name).getPath(),
					((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		}
		// The action bar's home item must finish the activity.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deleteAsksAndDeletesOnlyOnYes() throws Exception {
		AllFilesActivity activity = allFiles("a.pdf", "b.pdf");
		row(activity, "a.pdf").deleteView.performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative button must leave the file on disk.
		ScanApp.press(ask, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(pdf("a.pdf").exists());

		row(activity, "a.pdf").deleteView.performClick();
		ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ScanApp.press(ask, DialogInterface.BUTTON_POSITIVE);
		// Running the main looper lets any work queued by the delete finish before the file and
		// the adapter are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pdf("a.pdf").exists());
		assertTrue(pdf("b.pdf").exists());
		RecyclerView list = activity.findViewById(R.id.newExpressQuesRecyclerView);
		// Only b.pdf is left, so the adapter count drops from 2 to 1 and the a.pdf row disappears.
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals(null, row(activity, "a.pdf"));
	}

	@Test
	public void opensEmptyWithNoFolder() throws Exception {
		// With no names, the test itself never creates the PDF folder, and the list must still
		// open, with zero rows.
		AllFilesActivity activity = allFiles();
		RecyclerView list = activity.findViewById(R.id.newExpressQuesRecyclerView);
		assertEquals(0, list.getAdapter().getItemCount());
	}
}
