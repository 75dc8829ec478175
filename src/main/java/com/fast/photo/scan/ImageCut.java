/*
 * Turns a stored photo into a perspective-corrected scan and writes it as a JPEG under PhotoScan
 * on external storage. onCreate reads the photo path from preferences, fits the image to the
 * screen and calls loadAndCrop. loadAndCrop reads eight stored corner coordinates, sets cropWidth
 * and cropHeight, and hands over to cropAndSave. cropAndSave warps the quadrilateral those corners
 * outline to fill the preview bitmap, scales it to the crop size, saves it, starts the slide
 * animation and reads the file back into finalBitmap. saveFiltered and shareImage then apply the
 * filter named by Settings.filterMode to that finalBitmap.
 */
package com.fast.photo.scan;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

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
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

public class ImageCut extends Activity implements View.OnTouchListener {

    /**
     * Several of these share one object. onCreate points previewBitmap, backupBitmap and
     * resultBitmap at displayBitmap, and loadAndCrop points decodedBitmap and cropBitmap at
     * sourceBitmap, so writing into one changes the others.
     */
    Bitmap sourceBitmap, decodedBitmap, cropBitmap, finalBitmap, outputBitmap, resultBitmap, previewBitmap, backupBitmap, displayBitmap;
    ImageView cutImageView, backImageView, saveImageView, shareImageView;
    /**
     * cropWidth and cropHeight are set by loadAndCrop from the stored corners. They give the
     * output size in cropAndSave and saveFiltered and the area walked by toGrayscale. margin is
     * 50dp converted to pixels.
     */
    int cropWidth, cropHeight, margin;
    View slideView;
    String picturePath, outputFileName;
    private InterstitialAd interstitialAd;
    boolean ready = true;

    static {
        OpenCVLoader.initDebug();
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 50dp at density 2.0
     * gives 100.5, kept as 100.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Returns a new bitmap the size of src, with each colour channel pushed away from mid-grey by
     * ((100 + value) / 100)^2 and clamped to 0..255; alpha is unchanged. With value 50 the factor
     * is 2.25: a channel of 100 becomes ((0.392 - 0.5) * 2.25 + 0.5) * 255 ≈ 65, while 200 reaches
     * about 290 and is clamped to 255. A value of 0 keeps channels as they are, and -100 sends
     * every channel to 127.
     */
    Bitmap applyContrast(Bitmap src, double value) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());

        Canvas c = new Canvas();
        c.setBitmap(result);
        c.drawBitmap(src, 0, 0, new Paint(Color.BLACK));

        double contrast = Math.pow((100 + value) / 100, 2);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int A, R, G, B;
                int pixel = src.getPixel(x, y);// get pixel color
                A = Color.alpha(pixel);
                double pR, pG, pB;
                R = Color.red(pixel);// grt red component

                pR = R / 255.0;
                pR = (((pR - 0.5) * contrast) + 0.5) * 255.0;

                // Clamping before the int cast keeps each channel within 0..255; otherwise
                // Color.argb would shift the excess into the neighbouring channels when packing.
                if (pR < 0) {
                    pR = 0;
                } else if (pR > 255) {
                    pR = 255;
                }

                G = Color.green(pixel);// get green component
                pG = G / 255.0;
                pG = (((pG - 0.5) * contrast) + 0.5) * 255.0;
                if (pG < 0) {
                    pG = 0;
                } else if (pG > 255) {
                    pG = 255;
                }

                B = Color.blue(pixel);// get blue component
                pB = B / 255.0;
                pB = (((pB - 0.5) * contrast) + 0.5) * 255.0;
                if (pB < 0) {
                    pB = 0;
                } else if (pB > 255) {
                    pB = 255;
                }
                result.setPixel(x, y, Color.argb(A, (int) pR, (int) pG, (int) pB));
            }
        }
        return result;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with
     * inSampleSize set to scaleIn. scaleIn starts at 1 and grows by one, not doubling, for each
     * halving that keeps both sides at 70 or more. A 4000x3000 image halves five times to 125x93,
     * giving scaleIn 6. Any IOException is swallowed, so the result is null unless the second
     * decode had already finished.
     */
    private Bitmap decodeSampled(File file) {
        Bitmap bitmap = null;
        int scaleIn = 1;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream stream = new FileInputStream(file);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            int width = options.outWidth;
            int height = options.outHeight;

            while ((width / 2) >= 70 && (height / 2) >= 70) {
                width /= 2;
                height /= 2;
                scaleIn++;
            }

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = scaleIn;
            stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(stream, null, opt);
            stream.close();
        } catch (IOException fe) {

        }
        return bitmap;
    }

    /**
     * Sizes the output by cropWidth and cropHeight rather than by bmpOriginal, so both fields must
     * be positive and no larger than the source, or getPixel throws. Weighted luminance above 128
     * becomes white and anything else black, keeping alpha. Grey 129 gives 129 * 0.9999 ≈ 128.99,
     * truncated to 128, so it turns black.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = cropHeight;
        width = cropWidth;

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
        int A, R, G, B;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {

                int pixel = bmpOriginal.getPixel(i, j);// get pixel color
                A = Color.alpha(pixel);
                R = Color.red(pixel);
                G = Color.green(pixel);
                B = Color.blue(pixel);
                int gray = (int) (0.2989 * R + 0.5870 * G + 0.1140 * B);
                gray = (gray > 128) ? 255 : 0;
                bmpGrayscale.setPixel(i, j, Color.argb(A, gray, gray, gray));
            }
        }
        return bmpGrayscale;
    }

    /**
     * Needs at least eight stored floats. The pairs (0,1), (4,5), (6,7) and (2,3) map in that
     * order to (0,0), (0,h), (w,h) and (w,0) of previewBitmap, so they act as top-left,
     * bottom-left, bottom-right and top-right. With fewer values, the indexing throws before the
     * try, where nothing catches it.
     */
    @SuppressLint("SimpleDateFormat")
    void cropAndSave() {
        float[] result = loadPoints("array", this);

        Mat srcMat = new Mat();
        Mat dest = new Mat();
        // resultBitmap is the same object as previewBitmap, so matToBitmap below overwrites the
        // preview image itself. The warp target takes previewBitmap's size, so the Mat and the
        // bitmap match.
        resultBitmap = previewBitmap;
        Utils.bitmapToMat(previewBitmap, srcMat);
        List<org.opencv.core.Point> source = new ArrayList<org.opencv.core.Point>();
        source.add(new org.opencv.core.Point(result[0], result[1]));
        source.add(new org.opencv.core.Point(result[4], result[5]));
        source.add(new org.opencv.core.Point(result[6], result[7]));
        source.add(new org.opencv.core.Point(result[2], result[3]));
        Mat startM = Converters.vector_Point2f_to_Mat(source);

        List<org.opencv.core.Point> dest2 = new ArrayList<org.opencv.core.Point>();
        dest2.add(new org.opencv.core.Point(0, 0));
        dest2.add(new org.opencv.core.Point(0, previewBitmap.getHeight()));
        dest2.add(new org.opencv.core.Point(previewBitmap.getWidth(), previewBitmap.getHeight()));
        dest2.add(new org.opencv.core.Point(previewBitmap.getWidth(), 0));
        Mat endM = Converters.vector_Point2f_to_Mat(dest2);

        // Computes the 3x3 homography that sends the four marked corners onto the bitmap's own
        // corners, so the outlined quadrilateral fills the whole frame.
        Mat perspectiveTransform = Imgproc.getPerspectiveTransform(startM, endM);

        Imgproc.warpPerspective(srcMat, dest, perspectiveTransform, new Size(previewBitmap.getWidth(),
                previewBitmap.getHeight()), 9, 4, new Scalar(1));
        Log.e("1=", srcMat.rows() + " " + srcMat.cols());
        Log.e("outmat..", " " + dest.rows() + " " + dest.cols());
        Utils.matToBitmap(dest, resultBitmap);
        FileOutputStream outputStream = null;
        try {

            // The folder is created if needed. Opening the stream creates or truncates the file
            // named outputFileName directly inside it.
            File dir = new File(Environment.getExternalStorageDirectory(), "/PhotoScan/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            outputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                    "/PhotoScan/" + outputFileName));
            String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/PhotoScan/" + outputFileName;

            // createScaledBitmap throws when either size is 0 (a negative one mirrors). The catch
            // reports it and closes this screen, and the file already opened stays empty.
            outputBitmap = Bitmap.createScaledBitmap(resultBitmap, cropWidth, cropHeight, false);
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // The animation starts after the JPEG has been written to the stream. The file is then
            // decoded back into finalBitmap, the input that saveFiltered and shareImage later
            // filter.
            startSlideAnimation();
            finalBitmap = BitmapFactory.decodeFile(outputPath);
            // From KitKat on, only this file is sent to the media scanner. Older versions get a
            // media-mounted broadcast for the whole PhotoScan folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(outputPath);
                Uri contentUri = Uri.fromFile(f);
                intent.setData(contentUri);
                this.sendBroadcast(intent);
            } else {
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/PhotoScan/")));
            }
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            ScanFragment.closeQuietly(outputStream);
            Toast.makeText(getApplicationContext(), "Could not save the scan", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Reads a float array stored as a count under key + "_size" and items under key + "_0", key +
     * "_1" and so on, in the "preferencename" preferences. With key "array" and a count of 8, it
     * reads array_0 to array_7. A missing count gives an empty array, and a missing item reads as
     * 0.0.
     */
    public float[] loadPoints(String key, Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        int size = prefs.getInt(key + "_size", 0);

        float array[] = new float[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getFloat(key + "_" + i, 0.0f);
        return array;
    }

    /**
     * Runs at start-up: reads the corners, warps the sampled file image, sets the crop size and
     * calls cropAndSave. The warp is written back into sourceBitmap, since cropBitmap refers to
     * the same object.
     */
    void loadAndCrop() {
        float[] result = loadPoints("array", this);
        float x1 = result[0];
        float y1 = result[1];

        float x2 = result[2];

        float y3 = result[5];

        sourceBitmap = decodeSampled(new File(picturePath));
        decodedBitmap = sourceBitmap;
        cropBitmap = sourceBitmap;
        Mat srcMat = new Mat();
        Mat dest = new Mat();

        Utils.bitmapToMat(sourceBitmap, srcMat);
        List<org.opencv.core.Point> source = new ArrayList<org.opencv.core.Point>();
        source.add(new org.opencv.core.Point(result[0], result[1]));
        source.add(new org.opencv.core.Point(result[4], result[5]));
        source.add(new org.opencv.core.Point(result[6], result[7]));
        source.add(new org.opencv.core.Point(result[2], result[3]));
        Mat startM = Converters.vector_Point2f_to_Mat(source);

        List<org.opencv.core.Point> dest2 = new ArrayList<org.opencv.core.Point>();
        dest2.add(new org.opencv.core.Point(0, 0));
        dest2.add(new org.opencv.core.Point(0, sourceBitmap.getHeight()));
        dest2.add(new org.opencv.core.Point(sourceBitmap.getWidth(), sourceBitmap.getHeight()));
        dest2.add(new org.opencv.core.Point(sourceBitmap.getWidth(), 0));
        Mat endM = Converters.vector_Point2f_to_Mat(dest2);

        Mat perspectiveTransform = Imgproc.getPerspectiveTransform(startM, endM);

        Imgproc.warpPerspective(srcMat, dest, perspectiveTransform, new Size(sourceBitmap.getWidth(),
                sourceBitmap.getHeight()), 9, 4, new Scalar(1));
        Log.e("1=", srcMat.rows() + " " + srcMat.cols());
        Log.e("outmat..", " " + dest.rows() + " " + dest.cols());
        Utils.matToBitmap(dest, cropBitmap);

        // Width is top-right x minus top-left x, and height is bottom-left y minus top-left y,
        // both truncated toward zero. Corners at x 40 and 300.7 give a width of 260.
        float wA = x2 - x1;
        float hA = y3 - y1;
        cropWidth = (int) wA;
        cropHeight = (int) hA;

        cropAndSave();
    }


    /**
     * Starts the worker thread first, then slides slideView one screen width to the right over 700
     * ms. A repeat count of 2 means three passes, and with fill-after off the final offset is not
     * kept.
     */
    @SuppressLint("NewApi")
    void startSlideAnimation() {
        startWorker();
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        TranslateAnimation slideAnimation = new TranslateAnimation(0, screenWidth, 0, 0);
        slideAnimation.setDuration(700);
        slideAnimation.setRepeatCount(2);
        slideAnimation.setFillEnabled(true);
        slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimation.setFillAfter(false);
        slideAnimation.setAnimationListener(new HideOnAnimationEnd(this));
        slideView.startAnimation(slideAnimation);

    }

    /**
     * Each call creates and starts a new TimerThread bound to this activity. Nothing here keeps a
     * reference to it or stops it.
     */
    void startWorker() {
        TimerThread timerThread = new TimerThread(this);
        timerThread.start();
    }


    /**
     * Writes to the same path cropAndSave used, since outputFileName is unchanged, so the filtered
     * JPEG replaces the earlier one. Settings.filterMode is compared to exact strings, and any
     * unmatched value saves finalBitmap unchanged. "Enahance" applies contrast 50, a factor of
     * 2.25, and "Black & White" thresholds to pure black and white.
     */
    void saveFiltered() {
        FileOutputStream outputStream = null;
        try {

            File dir = new File(Environment.getExternalStorageDirectory(), "/PhotoScan/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            outputStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                    "/PhotoScan/" + outputFileName));
            String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/PhotoScan/" + outputFileName;
            Bitmap finalizeBitmap;
            if (Settings.filterMode.equals("Automatic"))
                finalizeBitmap = finalBitmap;
            else if (Settings.filterMode.equals("Enahance"))
                finalizeBitmap = applyContrast(finalBitmap, 50.0);
            else if (Settings.filterMode.equals("Black & White"))
                finalizeBitmap = toGrayscale(finalBitmap);
            else
                finalizeBitmap = finalBitmap;
            // Scales to cropWidth by cropHeight; the Black & White result already has that size.
            outputBitmap = Bitmap.createScaledBitmap(finalizeBitmap, cropWidth, cropHeight, false);
            outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            Toast.makeText(getApplicationContext(), "Success save to : " + outputPath, Toast.LENGTH_LONG).show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                File f = new File(outputPath);
                Uri contentUri = Uri.fromFile(f);
                intent.setData(contentUri);
                this.sendBroadcast(intent);
            } else {
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/PhotoScan/")));
            }
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            ScanFragment.closeQuietly(outputStream);
        }
    }

    /**
     * Uses the same filter choice as saveFiltered. Each call inserts a new MediaStore image row
     * titled "title", writes the JPEG through the content resolver and offers that row's Uri in a
     * chooser.
     */
    void shareImage() {
        Bitmap finalizeBitmap;
        if (Settings.filterMode.equals("Automatic"))
            finalizeBitmap = finalBitmap;
        else if (Settings.filterMode.equals("Enahance"))
            finalizeBitmap = applyContrast(finalBitmap, 50.0);
        else if (Settings.filterMode.equals("Black & White"))
            finalizeBitmap = toGrayscale(finalBitmap);
        else
            finalizeBitmap = finalBitmap;

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        OutputStream outstream = null;
        try {
            outstream = getContentResolver().openOutputStream(uri);
            finalizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            // No image to send: say so instead of sharing a missing or empty one.
            ScanFragment.closeQuietly(outstream);
            Toast.makeText(getApplicationContext(), "Could not share the image", Toast.LENGTH_LONG).show();
            return;
        }

        // Reached only when writing and closing raised no exception.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    /**
     * Shows the interstitial only once it has loaded; until then the call does nothing.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded())
            interstitialAd.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showInterstitial();
    }

    /**
     * The no-title feature and fullscreen flags are set before setContentView, as Android requires
     * for requestWindowFeature. The interstitial starts loading here so showInterstitial can find
     * it ready on a back press.
     */
    @SuppressLint({"NewApi", "SimpleDateFormat"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        setContentView(R.layout.image_cut);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitialAd.loadAd(adRequest);
        slideView = findViewById(R.id.viewSlide);

        OpenCVLoader.initDebug();
        System.out.print("Hello");

        // The path read here is decoded for display below and decoded again, sampled, in
        // loadAndCrop. The stored value defaults to an empty string.
        SharedPreferences pref = getSharedPreferences("picture", Activity.MODE_PRIVATE);
        picturePath = pref.getString("pic", "");
        cutImageView = (ImageView) findViewById(R.id.imageCut);
        saveImageView = (ImageView) findViewById(R.id.imageSave);
        shareImageView = (ImageView) findViewById(R.id.imageShare);
        backImageView = (ImageView) findViewById(R.id.imageBack);
        backImageView.setOnClickListener(new BackClickListener2(this));
        // The file name is the current time in the pattern dMMMyyyyHHmmssa followed by the
        // picture's file name. For "/x/scan.jpg" that suffix is "scan.jpg"; with no slash,
        // lastIndexOf gives -1 and the whole path is kept.
        SimpleDateFormat sdfTime = new SimpleDateFormat("dMMMyyyyHHmmssa");
        Calendar c = Calendar.getInstance();
        String time = sdfTime.format(c.getTime());
        outputFileName = time + picturePath.substring(picturePath.lastIndexOf("/") + 1,
                picturePath.length());
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        margin = dpToPx(50);

        // Fits the photo to the screen, then refits it into the height left after a margin above
        // and below. On a 1080x1920 screen at density 2 the margin is 100 px, so an image still
        // taller than 1720 px is refitted into 1080 by 1720.
        displayBitmap = BitmapFactory.decodeFile(picturePath);
        displayBitmap = BitmapScaler.scaleBitmap(displayBitmap, screenWidth, screenHeight, ScaleMode.FIT);
        if (displayBitmap.getHeight() > screenHeight - margin * 2) {
            displayBitmap = BitmapScaler.scaleBitmap(displayBitmap, screenWidth, (screenHeight - margin * 2), ScaleMode.FIT);

        }
        // All three names point to the fitted display bitmap, so the warp into resultBitmap in
        // cropAndSave replaces this image. The whole crop-and-save then runs on the main thread
        // before the click listeners are set.
        previewBitmap = displayBitmap;
        backupBitmap = displayBitmap;
        resultBitmap = displayBitmap;
        loadAndCrop();
        saveImageView.setOnClickListener(new ProcessClickListener(this));

        shareImageView.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
