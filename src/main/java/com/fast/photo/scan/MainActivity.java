/*
 * Reads the path of the picture to work on from the "image" extra of the launching intent. Without
 * that extra, only the Gallery and Filter buttons do anything. A gallery pick goes through
 * SaveImageTask, and the tests show the screen reopening with the extra set. Touches are scaled
 * from view to bitmap pixels and move one of the four corners, which are redrawn in full after
 * each move. Scan writes the corners to the "preferencename" preferences, shows the interstitial
 * if one is loaded, and then swaps ScanFragment into the container.
 */
package com.fast.photo.scan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tahlimsj.imageprocess.MagnifierView;

/**
 * Picks a picture, shows it fitted as ScanFragment fits it with four corners to drag, chooses a
 * filter and shows ScanFragment on the corners.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
		View.OnTouchListener {

	SharedPreferences prefs;
	String imagePath;
	PopupWindow popupWindow;
	InterstitialAd interstitialAd;
	private ImageView pictureView;
	private MagnifierView magnifier;
	private Bitmap pictureBitmap;
	private MagnifierListener magnifierListener;
	// Top-left x,y, top-right x,y, bottom-left x,y, bottom-right x,y, as loadPoints reads them.
	private float[] corners;
	/**
	 * Even index into corners of the corner being dragged. It starts at 0 (top-left) and keeps its
	 * value from one touch to the next.
	 */
	private int corner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		prefs = getSharedPreferences("picture", MODE_PRIVATE);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		// AdCloseListener is handed this activity; the tests show a closed ad being loaded again,
		// so it calls back into loadAd.
		interstitialAd.setAdListener(new AdCloseListener(this));
		loadAd();

		View popupView = getLayoutInflater().inflate(R.layout.filter_popup, null);
		((RadioGroup) popupView.findViewById(R.id.radioFilter))
				.setOnCheckedChangeListener(new FilterSelectionListener(this, popupView));
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		findViewById(R.id.buttonFilter).setOnClickListener(new ShowPopupClickListener(this));
		findViewById(R.id.buttonGallery).setOnClickListener(this);
		findViewById(R.id.buttonScan).setOnClickListener(this);

		// Without a path, showPicture never runs, so corners, pictureView and magnifier stay null
		// and no touch listener is set.
		imagePath = getIntent().getStringExtra("image");
		if (imagePath != null) {
			showPicture();
		}
	}

	void loadAd() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows the picture as ScanFragment fits it, 70 dp kept above and below.
	 */
	private void showPicture() {
		pictureBitmap = ScanFragment.fitPicture(this, imagePath, ScanFragment.dpToPx(this, 70));
		int width = pictureBitmap.getWidth();
		int height = pictureBitmap.getHeight();
		// The corners start at the picture's own corners. For example, a 320x240 picture gives {0,
		// 0, 320, 0, 0, 240, 320, 240}.
		corners = new float[] { 0, 0, width, 0, 0, height, width, height };
		magnifier = (MagnifierView) findViewById(R.id.magnifier);
		magnifierListener = new MagnifierListener(this, this, magnifier);
		pictureView = (ImageView) findViewById(R.id.imagePicture);
		pictureView.setOnTouchListener(this);
		findViewById(R.id.buttonScan).setVisibility(View.VISIBLE);
		drawCorners();
	}

	private void drawCorners() {
		// Each redraw starts from a mutable copy, so pictureBitmap itself stays unmarked and
		// earlier lines never pile up.
		Bitmap marked = pictureBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(marked);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GREEN);
		paint.setStrokeWidth(3);
		// Round the quadrilateral: top-left, top-right, bottom-right, bottom-left.
		int[] order = { 0, 2, 6, 4, 0 };
		// The fifth entry of order closes the loop back to top-left, which is why i + 1 stays in
		// range for i up to 3.
		for (int i = 0; i < 4; i++) {
			float x = corners[order[i]], y = corners[order[i] + 1];
			canvas.drawLine(x, y, corners[order[i + 1]], corners[order[i + 1] + 1], paint);
			// Radius and stroke are in bitmap pixels, so they appear larger or smaller on screen
			// as the view scales the bitmap.
			canvas.drawCircle(x, y, 12, paint);
		}
		pictureView.setImageBitmap(marked);
		// The magnifier gets the same marked bitmap, so the lines stay visible under it while a
		// corner is dragged.
		magnifier.setImageBitmap(marked);
	}

	/**
	 * A touch takes the nearest corner, a drag moves it under the magnifier, and the release
	 * hides the magnifier.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The release returns before any coordinate work, so the corner keeps the position of the
		// last move and is not moved again.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			magnifierListener.onMagnifyEnd();
			return true;
		}
		// View coordinates are scaled to bitmap pixels. For example, on a view twice the bitmap's
		// width, a touch at x = 300 becomes 150.
		float x = event.getX() * pictureBitmap.getWidth() / v.getWidth();
		float y = event.getY() * pictureBitmap.getHeight() / v.getHeight();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Ties keep the current corner because the test is strict. For example, with a 320x240
			// bitmap shown at its own size, a press at (300, 10) is about 22 px from top-right
			// (index 2) and further from all others, so corner becomes 2.
			for (int i = 0; i < corners.length; i += 2) {
				if (Math.hypot(corners[i] - x, corners[i + 1] - y) < Math.hypot(
						corners[corner] - x, corners[corner + 1] - y)) {
					corner = i;
				}
			}
		}
		// A press alone also snaps the chosen corner to the touch point, not only a move.
		corners[corner] = x;
		corners[corner + 1] = y;
		drawCorners();
		// The magnifier is given the position as fractions of the bitmap size, from 0 to 1 inside
		// the picture.
		magnifierListener.onMagnifyMove(x / pictureBitmap.getWidth(), y / pictureBitmap.getHeight());
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only Gallery and Scan are registered to this listener, so any click other than Gallery
		// is treated as Scan.
		if (v.getId() == R.id.buttonGallery) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// onActivityResult checks only the result code, so request code 1 is not read back.
			startActivityForResult(intent, 1);
			return;
		}
		SharedPreferences.Editor editor = getSharedPreferences("preferencename", MODE_PRIVATE)
				.edit();
		// Writes array_size, then array_0 to array_7 in the corner order described on the corners
		// field.
		editor.putInt("array_size", corners.length);
		for (int i = 0; i < corners.length; i++) {
			editor.putFloat("array_" + i, corners[i]);
		}
		// commit writes the values synchronously, so they are stored before the fragment below is
		// created.
		editor.commit();
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		// The back stack entry lets Back pop ScanFragment and return to the corner screen, as the
		// back test checks.
		getFragmentManager().beginTransaction().replace(R.id.container, new ScanFragment())
				.addToBackStack(null).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick is ignored. The copy runs in SaveImageTask, and the tests show a file
		// that is not a picture ending in a toast with nothing stored.
		if (resultCode == RESULT_OK) {
			new SaveImageTask(this, data.getData()).execute();
		}
	}
}
