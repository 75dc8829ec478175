/*
 * Straightens a photographed document with a perspective warp and saves it as a JPEG under
 * PhotoScan on external storage. onCreateView runs the whole flow at once. It reads the image path
 * stored under pic and fits the image to the screen. warpDocument then reads the four saved
 * corners, sets the crop size and calls saveResultImage, which warps the fitted bitmap in place,
 * writes the file, reads it back into scanBitmap and starts the slide animation. The Save and
 * Share buttons later apply the filter named by Settings.filterMode to scanBitmap and write the
 * result to the same file name or to MediaStore. Small listener classes hold this fragment and
 * call its package-private methods, and running is shared with the hide timer thread.
 */
package com.fast.photo.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ScanFragment extends Fragment implements View.OnTouchListener {

	/**
	 * The JPEG just written by saveResultImage, read back from disk; every filter in
	 * saveFilteredImage and shareImage starts from it.
	 */
	Bitmap scanBitmap;
	/**
	 * After onCreateView, sourceBitmap, resultBitmap, displayBitmap and backupBitmap all name the
	 * same fitted bitmap, so the in-place warp in saveResultImage changes each of them.
	 */
	private Bitmap sourceBitmap, resultBitmap, displayBitmap, backupBitmap;
	/**
	 * Once warpDocument runs, fileBitmap, originalBitmap and processedBitmap name the same sampled
	 * decode, and its warp is written into that one bitmap.
	 */
	private Bitmap fileBitmap, originalBitmap, processedBitmap, savedBitmap;
	ImageView imageCut;
	private ImageView imageSave, imageBack, imageShare, imagePDF;
	View slideView;
	/**
	 * Starts true; HideTimerThread reads it and clears it on its own thread after its first
	 * one-second sleep.
	 */
	boolean running = true;
	/**
	 * Set by warpDocument from the corner points; both saves scale their output to this size.
	 */
	private int cropWidth, cropHeight;
	/**
	 * 70dp in pixels, kept free above and below the fitted picture.
	 */
	private int margin;
	private String imagePath;
	/**
	 * A timestamp followed by the source file's base name. Both saves write under PhotoScan with
	 * this one name, so Save overwrites the scan file.
	 */
	String fileName;
	/**
	 * Created and loading from onCreateView on; showInterstitialAd depends on that having run.
	 */
	private InterstitialAd interstitialAd;

	// Load the OpenCV native library
	static {
		OpenCVLoader.initDebug();
	}

	/**
	 * Rounds to the nearest pixel: 70dp at density 2.75 gives 192.5, plus 0.5 is 193.
	 */
	static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Returning false means the touch is not consumed here.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Applies one contrast curve to red, green and blue around the mid level 0.5, then clamps each
	 * channel to 0 to 255 and keeps alpha. With value 50, red 200 comes out near 290 and is
	 * clamped to 255, while red 100 comes out as 65.
	 */
	Bitmap adjustContrast(Bitmap src, double value) {
		int width = src.getWidth();
		int height = src.getHeight();
		Bitmap bmResult = Bitmap.createBitmap(width, height, src.getConfig());
		Canvas c = new Canvas();
		c.setBitmap(bmResult);
		c.drawBitmap(src, 0, 0, new Paint(Color.BLACK));
		// A value of 50 gives a factor of (150/100)^2 = 2.25, and a value of 0 gives 1, which
		// leaves pixels unchanged.
		double contrast = Math.pow((100 + value) / 100, 2);
		double redValue, greenValue, blueValue;
		int intRed, intGreen, intBlue, intAlpha;
		int pixel;
		// Reads and writes one pixel per call, so the cost grows with width times height.
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++) {
				pixel = src.getPixel(x, y);
				intAlpha = Color.alpha(pixel);
				redValue = Color.red(pixel) / 255.0;
				redValue = (((redValue - 0.5) * contrast) + 0.5) * 255.0;
				intRed = (int) redValue;
				if (intRed < 0) {
					intRed = 0;
				} else if (intRed > 255) {
					intRed = 255;
				}
				greenValue = Color.green(pixel) / 255.0;
				greenValue = (((greenValue - 0.5) * contrast) + 0.5) * 255.0;
				intGreen = (int) greenValue;

				if (intGreen < 0) {
					intGreen = 0;
				} else if (intGreen > 255) {
					intGreen = 255;
				}

				blueValue = Color.blue(pixel) / 255.0;
				blueValue = (((blueValue - 0.5) * contrast) + 0.5) * 255.0;
				intBlue = (int) blueValue;

				if (intBlue < 0) {
					intBlue = 0;
				} else if (intBlue > 255) {
					intBlue = 255;
				}

				bmResult.setPixel(x, y,
						Color.argb(intAlpha, intRed, intGreen, intBlue));
			}
		return bmResult;

	}

	/**
	 * Decodes the file in two passes. The first pass reads only its bounds, and scale then grows
	 * by one for each halving that keeps both sides at least 70. A 1000x800 image halves to
	 * 500x400, 250x200 and 125x100 and stops before 62, so scale is 4. On an IOException the
	 * method returns null.
	 */
	private Bitmap decodeSampledBitmap(File f) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream stream = new FileInputStream(f);
			BitmapFactory.decodeStream(stream, null, o);
			stream.close();
			final int REQUIRED_SIZE = 70;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale++;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			stream = new FileInputStream(f);
			bitmap = BitmapFactory.decodeStream(stream, null, o2);
			stream.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Output size is the input's size.
	 */
	public Bitmap toGrayscale(Bitmap bmpOriginal) {
		int width, height;
		height = bmpOriginal.getHeight();
		width = bmpOriginal.getWidth();
		Bitmap bmpGrayscale = Bitmap.createBitmap(width, height,
				bmpOriginal.getConfig());
		int a, red, green, blue, average;
		for (int x = 0; x < width; ++x) {
			for (int y = 0; y < height; ++y) {
				final int color = bmpOriginal.getPixel(x, y);
				a = Color.alpha(color);
				red = Color.red(color);
				green = Color.green(color);
				blue = Color.blue(color);
				// Weights the channels by luma, then thresholds at 128, so each output pixel is
				// pure black or white with the source alpha. For example, (200,100,50) weighs 124
				// and becomes black, and exactly 128 also becomes black.
				average = (int) (red * 0.2989 + green * 0.587 + blue * 0.114);
				if (average > 128)
					average = 255;
				else
					average = 0;
				bmpGrayscale.setPixel(x, y, Color.argb(a, average, average,
						average));
			}
		}
		return bmpGrayscale;
	}

	/**
	 * Pops the activity's fragment back stack; it calls getActivity directly, so the fragment must
	 * be attached.
	 */
	public void goBack() {
		getActivity().getFragmentManager().popBackStack();
	}

	/**
	 * Back cannot dismiss the dialog, and each of the four choices is passed to
	 * FileOptionsClickListener along with path.
	 */
	void showOptionsDialog(final String path) {
		android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
		dialog.setCancelable(false);
		dialog.setTitle("Select");
		CharSequence[] items = { "Open", "Show All", "Share", "Cancel" };
		dialog.setItems(items, new FileOptionsClickListener(this, path));
		dialog.create().show();

	}

	/**
	 * Reads a float array stored in the preferencename file as key_size plus key_0, key_1 and so
	 * on. A missing size gives an empty array, and a missing element reads as 0.
	 */
	public float[] loadPoints(String key, Context cont) {
		SharedPreferences prefs = cont.getSharedPreferences("preferencename",
				Context.MODE_PRIVATE);
		int size = prefs.getInt(key + "_size", 0);
		float array[] = new float[size];
		for (int i = 0; i < size; i++) {
			array[i] = prefs.getFloat(key + "_" + i, 0);
		}
		return array;
	}

	/**
	 * Warps the fitted bitmap with the saved corners and writes it, scaled to cropWidth by
	 * cropHeight, as a JPEG at quality 100. It then starts the slide, reads the file back into
	 * scanBitmap and asks the media scanner to index it.
	 */
	@SuppressLint("SimpleDateFormat")
	void saveResultImage() {
		float array[] = loadPoints("array", getActivity());
		Mat img0 = new Mat();
		Mat result = new Mat();
		// resultBitmap becomes the same object as sourceBitmap, so matToBitmap below writes the
		// warp over the fitted picture itself.
		resultBitmap = sourceBitmap;
		Utils.bitmapToMat(sourceBitmap, img0);
		// Map the saved corner points onto the full bitmap area
		List<org.opencv.core.Point> srcPoints = new ArrayList<>();
		// Each source point maps to the destination corner at the same list position, so the
		// array's pairs land at top-left, top-right, bottom-left and bottom-right, in that order;
		// at least eight values must be stored.
		srcPoints.add(new org.opencv.core.Point(array[0], array[1]));
		srcPoints.add(new org.opencv.core.Point(array[4], array[5]));
		srcPoints.add(new org.opencv.core.Point(array[6], array[7]));
		srcPoints.add(new org.opencv.core.Point(array[2], array[3]));
		Mat src_mat = org.opencv.utils.Converters.vector_Point2f_to_Mat(srcPoints);
		List<org.opencv.core.Point> dstPoints = new ArrayList<>();
		dstPoints.add(new org.opencv.core.Point(0.0, 0.0));
		dstPoints.add(new org.opencv.core.Point(0.0, sourceBitmap.getHeight()));
		dstPoints.add(new org.opencv.core.Point(sourceBitmap.getWidth(),
				sourceBitmap.getHeight()));
		dstPoints.add(new org.opencv.core.Point(sourceBitmap.getWidth(), 0.0));
		Mat dst_mat = org.opencv.utils.Converters.vector_Point2f_to_Mat(dstPoints);
		// The output has the whole bitmap's size, so the document is stretched to fill it, and
		// only the crop-size scaling before the write restores its proportions.
		Imgproc.warpPerspective(img0, result, Imgproc
				.getPerspectiveTransform(src_mat, dst_mat), new org.opencv.core.Size(sourceBitmap
				.getWidth(), sourceBitmap.getHeight()), 9, 4,
				new org.opencv.core.Scalar(1));
		Log.e("1=", img0.rows() + " " + img0.cols());
		Log.e("outmat..", " " + result.rows() + " "
				+ result.cols());
		Utils.matToBitmap(result, resultBitmap);
		FileOutputStream outputStream = null;
		try {
			File file1 = new File(Environment.getExternalStorageDirectory(),
					"/PhotoScan/");
			// mkdirs creates PhotoScan and any missing parent before the stream is opened.
			if (!file1.exists()) {
				file1.mkdirs();
			}
			outputStream = new FileOutputStream(new File(
					Environment.getExternalStorageDirectory(), "/PhotoScan/"
							+ fileName));
			String FILE_TO_SAVE = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/PhotoScan/" + fileName;
			// cropWidth and cropHeight come from warpDocument. A size of zero throws (a negative one
			// mirrors), and the catch below reports it and goes back to the corners.
			savedBitmap = Bitmap.createScaledBitmap(resultBitmap, cropWidth,
					cropHeight, false);
			savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					outputStream);
			animateSlide();
			// scanBitmap is read from the file just written, so later filters start from the
			// cropped, saved JPEG.
			scanBitmap = BitmapFactory.decodeFile(FILE_TO_SAVE);
			// From KitKat on, a scan request for the single file is sent; older versions get a
			// media-mounted broadcast for the whole PhotoScan folder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent scanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scanIntent.setData(Uri.fromFile(new File(FILE_TO_SAVE)));
				getActivity().sendBroadcast(scanIntent);
			} else {
				getActivity().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
								.parse("file://"
										+ Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
										+ "/PhotoScan/")));
			}
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(outputStream);
			Toast.makeText(getActivity(), "Could not save the scan", Toast.LENGTH_LONG).show();
			goBack();
		}
	}

	/** Closes a stream that an error left open. */
	static void closeQuietly(Closeable stream) {
		// A null stream, left by a failure before it was opened, is skipped, and a failing close
		// is ignored.
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Decodes a sampled copy of the image file and warps it with the same corners into that copy.
	 * It then sets the crop size and hands off to saveResultImage, which warps the fitted picture
	 * whose pixels the corners are given in.
	 */
	void warpDocument() {
		float array[] = loadPoints("array", getActivity());
		fileBitmap = decodeSampledBitmap(new File(imagePath));
		originalBitmap = fileBitmap;
		processedBitmap = fileBitmap;
		Mat img0 = new Mat();
		Mat result = new Mat();
		Utils.bitmapToMat(fileBitmap, img0);
		// Map the saved corner points onto the full bitmap area
		List<org.opencv.core.Point> srcPoints = new ArrayList<>();
		srcPoints.add(new org.opencv.core.Point(array[0], array[1]));
		srcPoints.add(new org.opencv.core.Point(array[4], array[5]));
		srcPoints.add(new org.opencv.core.Point(array[6], array[7]));
		srcPoints.add(new org.opencv.core.Point(array[2], array[3]));
		Mat src_mat = org.opencv.utils.Converters.vector_Point2f_to_Mat(srcPoints);
		List<org.opencv.core.Point> dstPoints = new ArrayList<>();
		dstPoints.add(new org.opencv.core.Point(0.0, 0.0));
		dstPoints.add(new org.opencv.core.Point(0.0, fileBitmap.getHeight()));
		dstPoints.add(new org.opencv.core.Point(fileBitmap.getWidth(),
				fileBitmap.getHeight()));
		dstPoints.add(new org.opencv.core.Point(fileBitmap.getWidth(), 0.0));
		Mat dst_mat = org.opencv.utils.Converters.vector_Point2f_to_Mat(dstPoints);
		Imgproc.warpPerspective(img0, result, Imgproc
				.getPerspectiveTransform(src_mat, dst_mat), new org.opencv.core.Size(fileBitmap
				.getWidth(), fileBitmap.getHeight()), 9, 4,
				new org.opencv.core.Scalar(1));
		Log.e("1=", img0.rows() + " " + img0.cols());
		Log.e("outmat..", " " + result.rows() + " "
				+ result.cols());
		Utils.matToBitmap(result, processedBitmap);
		// The width is top-right x minus top-left x and the height is bottom-left y minus top-left
		// y, so corners at (10,20), (210,25) and (12,320) give 200 by 300.
		cropWidth = (int) (array[2] - array[0]);
		cropHeight = (int) (array[5] - array[1]);
		// This must come after the crop size is set, because the save scales to it.
		saveResultImage();
	}

	@SuppressLint("NewApi")
	void animateSlide() {
		try {
			startHideTimer();
			Display display = getActivity().getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int screenWidth = size.x;
			int screenHeight = size.y;
			TranslateAnimation a = new TranslateAnimation(0, screenWidth, 0, 0);
			a.setDuration(700);
			a.setRepeatCount(2);
			a.setFillEnabled(true);
			a.setInterpolator(new AccelerateDecelerateInterpolator());
			// With fill-after off, the view is not held at the end position once the animation
			// ends.
			a.setFillAfter(false);
			a.setAnimationListener(new SlideAnimationListener(this));

			slideView.startAnimation(a);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each call starts a new HideTimerThread, which loops on the shared running flag and posts
	 * FilterPreviewRunnable to the UI thread.
	 */
	void startHideTimer() {
		Thread t = new HideTimerThread(this);

		t.start();
	}

	/**
	 * Writes the scan with the chosen filter, scaled to the crop size, over the file
	 * saveResultImage wrote, then shows the path in a toast and asks for a media scan. Automatic
	 * and any mode not listed save scanBitmap unchanged. On failure the stack trace is printed and
	 * the stream closed, with no message to the user.
	 */
	void saveFilteredImage() {
		FileOutputStream outputStream = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory(),
					"/PhotoScan/");
			if (!file.exists()) {
				file.mkdirs();
			}
			outputStream = new FileOutputStream(new File(
					Environment.getExternalStorageDirectory(), "/PhotoScan/"
							+ fileName));
			String FILE_TO_SAVE = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/PhotoScan/" + fileName;
			Bitmap bw;
			if (Settings.filterMode.equals("Automatic"))
				bw = scanBitmap;
			else if (Settings.filterMode.equals("Enahance"))
				bw = adjustContrast(scanBitmap, 50);
			else if (Settings.filterMode.equals("Black & White"))
				bw = toGrayscale(scanBitmap);
			else
				bw = scanBitmap;
			savedBitmap = Bitmap.createScaledBitmap(bw, cropWidth, cropHeight,
					false);
			savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			Toast.makeText(getActivity(), "Success save to : " + FILE_TO_SAVE,
					Toast.LENGTH_LONG).show();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent scanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scanIntent.setData(Uri.fromFile(new File(FILE_TO_SAVE)));
				getActivity().sendBroadcast(scanIntent);
			} else {
				getActivity().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
								.parse("file://"
										+ Environment
												.getExternalStorageDirectory()
												.getAbsolutePath()
										+ "/PhotoScan/")));
			}
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(outputStream);
		}

	}

	/**
	 * Uses the same filter choice as saveFilteredImage but shares the bitmap at its own size, not
	 * the crop size. Each call inserts a new MediaStore image titled title, writes the JPEG into
	 * it and opens a chooser for ACTION_SEND with its uri.
	 */
	void shareImage() {
		Bitmap bw;
		if (Settings.filterMode.equals("Automatic"))
			bw = scanBitmap;
		else if (Settings.filterMode.equals("Enahance"))
			bw = adjustContrast(scanBitmap, 50);
		else if (Settings.filterMode.equals("Black & White"))
			bw = toGrayscale(scanBitmap);
		else
			bw = scanBitmap;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "title");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = getActivity().getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream outstream = null;
		try {
			outstream = getActivity().getContentResolver()
					.openOutputStream(uri);
			bw.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
			outstream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
			// No image to send: say so instead of sharing a missing or empty one.
			closeQuietly(outstream);
			Toast.makeText(getActivity(), "Could not share the image", Toast.LENGTH_LONG).show();
			return;
		}

		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share Image"));
	}

	/**
	 * Shows the ad only once it has loaded; otherwise the call does nothing and the caller's
	 * action continues.
	 */
	public void showInterstitialAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
	    }
	}
	
	
	
	/**
	 * PdfSaveClickListener reads the name typed into userInput. Back cannot close the dialog, so
	 * one of the three buttons must be chosen.
	 */
	void showExportDialog(){
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		View promptView = layoutInflater.inflate(R.layout.pdf_view, null);
		android.support.v7.app.AlertDialog.Builder exportDialog = new android.support.v7.app.AlertDialog.Builder(getActivity());
		exportDialog.setTitle("Generate Image to PDF");
		exportDialog.setView(promptView);
		final EditText userInput = (EditText) promptView.findViewById(R.id.userInputDialog);
		exportDialog.setCancelable(false).setPositiveButton("Export to PDF", new PdfSaveClickListener(this, userInput))
		.setNeutralButton("Show Save List", new OpenFilesClickListener(this))
		.setNegativeButton("Cancel", new CancelClickListener(this));
		exportDialog.create().show();
	}

	/**
	 * Fits the picture to the display, then to the display height less the margin above and
	 * below. The main screen marks the corners on the same fit, in this bitmap's pixels.
	 */
	static Bitmap fitPicture(Activity activity, String imagePath, int margin) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;
		int screenHeight = size.y;
		Bitmap displayBitmap = BitmapFactory.decodeFile(imagePath);
		displayBitmap = BitmapScaler.scaleBitmap(displayBitmap, screenWidth,
				screenHeight, ScaleMode.FIT);
		// Example: with a 1080x1920 screen and a 193px margin, a 3000x6000 photo first fits to
		// 960x1920. That is taller than 1534, so it refits to 767x1534.
		if (displayBitmap.getHeight() > screenHeight - margin * 2) {
			displayBitmap = BitmapScaler.scaleBitmap(displayBitmap,
					screenWidth, screenHeight - margin * 2, ScaleMode.FIT);
		}
		return displayBitmap;
	}

	/**
	 * All of the setup, including the warp and the first save, runs here on the UI thread before
	 * the view is returned, and Save and Share are wired only after that.
	 */
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.image_cut, container, false);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		interstitialAd.loadAd(adRequest);

		slideView = view.findViewById(R.id.viewSlide);
		OpenCVLoader.initDebug();
		System.out.print("Hello");
		SharedPreferences pref = getActivity().getSharedPreferences("picture",
				Context.MODE_PRIVATE);
		imagePath = pref.getString("pic", "");
		imageCut = (ImageView) view.findViewById(R.id.imageCut);
		imageSave = (ImageView) view.findViewById(R.id.imageSave);
		imageShare = (ImageView) view.findViewById(R.id.imageShare);
		imageBack = (ImageView) view.findViewById(R.id.imageBack);
		imagePDF=(ImageView) view.findViewById(R.id.imagePDF);
		imagePDF.setOnClickListener(new ExportClickListener(this));
		imageBack.setOnClickListener(new BackClickListener(this));
		// The stamp pattern has no separators, and the source's last path segment is appended. A
		// path ending in /IMG_1.jpg adds IMG_1.jpg, and a path with no slash is used whole.
		fileName = new SimpleDateFormat("dMMMyyyyHHmmssa").format(Calendar
				.getInstance().getTime())
				+ imagePath.substring(imagePath.lastIndexOf("/") + 1,
						imagePath.length());
		margin = dpToPx(getActivity(), 70);
		displayBitmap = fitPicture(getActivity(), imagePath, margin);
		sourceBitmap = displayBitmap;
		backupBitmap = displayBitmap;
		resultBitmap = displayBitmap;
		// Runs last in the setup because it reads imagePath and, through saveResultImage,
		// sourceBitmap, fileName and slideView.
		warpDocument();

		imageSave.setOnClickListener(new SaveClickListener(this));
		imageShare.setOnClickListener(new ShareClickListener(this));
		return view;
	}
}
