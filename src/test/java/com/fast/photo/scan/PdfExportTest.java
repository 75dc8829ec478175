/*
 * Tests the PDF export dialog of the scan screen. Cancel writes nothing, the neutral button opens
 * the full list, and the positive button writes the PDF and shows the four-item options list.
 * Files land in external storage's PhotoScan/PDF, named after the typed title or, when the title
 * is empty, a time stamp. Each written PDF is opened with PdfReader to check its page count, page
 * size and single image.
 */
package com.fast.photo.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Export the scanned page to a PDF, and the options that follow.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfExportTest {

	static AlertDialog exportDialog(ScanFragment fragment, String title) {
		// The PDF icon opens a dialog whose EditText userInputDialog takes the title; exportDialog
		// fills it in before any button is pressed.
		fragment.getView().findViewById(R.id.imagePDF).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.userInputDialog)).setText(title);
		return dialog;
	}

	private static File pdfFolder() {
		return new File(Environment.getExternalStorageDirectory(), "PhotoScan/PDF");
	}

	/** Checks one page a quarter of the saved 240x170 JPEG's size, holding one image. */
	private static void assertPageHoldsTheImage(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(1, reader.getNumberOfPages());
		// 240 / 4 = 60 and 170 / 4 = 42.5, so the checks allow 1 point either way.
		assertEquals(60, reader.getPageSize(1).getWidth(), 1);
		assertEquals(43, reader.getPageSize(1).getHeight(), 1);
		// The page's XObject resources must hold exactly one entry, the image.
		assertEquals(1, reader.getPageN(1).getAsDict(PdfName.RESOURCES)
				.getAsDict(PdfName.XOBJECT).size());
	}

	@Test
	public void exportWritesThePdfAndOffersItsOptions() throws Exception {
		ScanFragment fragment = ScanApp.scan("");
		Activity activity = fragment.getActivity();
		AlertDialog cancelled = exportDialog(fragment, "Receipt");
		// Cancel must close the dialog without creating the PDF folder.
		ScanApp.press(cancelled, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(cancelled.isShowing());
		assertFalse(pdfFolder().exists());
		// The neutral button opens AllFilesActivity; started waits for it to be fired.
		ScanApp.press(exportDialog(fragment, "Receipt"), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(AllFilesActivity.class.getName(),
				ScanApp.started(activity).getComponent().getClassName());

		// The positive button writes the PDF named after the title, here Receipt.pdf.
		ScanApp.press(exportDialog(fragment, "Receipt"), DialogInterface.BUTTON_POSITIVE);
		File pdf = new File(pdfFolder(), "Receipt.pdf");
		assertPageHoldsTheImage(pdf);

		// Items 0 to 3 are Open, Show All, Share and Cancel, clicked in turn against the same
		// dialog.
		AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
		options.getListView().performItemClick(null, 0, 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		assertEquals(pdf.getPath(), open.getData().getPath());
		options.getListView().performItemClick(null, 1, 1);
		assertEquals(AllFilesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		options.getListView().performItemClick(null, 2, 2);
		Intent share = shadowOf(activity).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("application/pdf", share.getType());
		assertEquals(pdf.getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		options.getListView().performItemClick(null, 3, 3);
		// Cancel only closes the dialog, so nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void emptyTitleNamesThePdfByItsTime() throws Exception {
		ScanFragment fragment = ScanApp.scan("");
		ScanApp.press(exportDialog(fragment, ""), DialogInterface.BUTTON_POSITIVE);
		String[] names = pdfFolder().list();
		assertEquals(1, names.length);
		// The name must be eight digits, an underscore, six digits and .pdf.
		assertTrue(names[0], names[0].matches("\\d{8}_\\d{6}\\.pdf"));
		assertPageHoldsTheImage(new File(pdfFolder(), names[0]));
	}
}
