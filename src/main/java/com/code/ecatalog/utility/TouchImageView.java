/*
 * An ImageView that keeps its own matrix and scale. Pinches go through a ScaleGestureDetector,
 * which switches the view from FIT_CENTER to MATRIX on the first zoom and clamps the total scale
 * between 1 and MAX_SCALE. Drags pan the matrix only while zoomed, and any new drawable returns to
 * fit-centre at scale 1. A page can be loaded from a stored file, sampled down to about screen
 * size, or its full image stored in the background with the path recorded in the page table.
 */
package com.code.ecatalog.utility;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.code.ecatalog.database.PageManager;

import java.io.File;

/**
 * A page image that zooms with two fingers and pans while zoomed. Unzoomed, it leaves horizontal
 * swipes to the ViewPager around it.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * Relative to the fit-centre picture: 1 means unzoomed.
     */
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Worked: at scale 3 a detector factor of 2 is cut to 4/3, so scale ends at 4; at
                // scale 1.5 a factor of 0.5 is raised to 1/1.5, so scale ends at 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Runs before postScale, so the matrix starts from what is on screen and the first
                // pinch does not jump.
                startZoom();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    /**
     * Shows the stored page, scaled down to the screen; "" or a missing file shows nothing.
     */
    public void setImageFromPath(String path) {
        if (path == null || !new File(path).exists()) {
            setImageDrawable(null);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read; no pixels are loaded.
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int sampleSize = 1;
        // Worked: a 4320x7680 image on a 1080x1920 screen doubles to 2, then to 4 (1080x1920), and
        // stops because halving again would drop below the screen. An unreadable file reports -1
        // sizes, so the loop never runs.
        while (options.outWidth / (sampleSize * 2) >= metrics.widthPixels
                && options.outHeight / (sampleSize * 2) >= metrics.heightPixels) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // setImageBitmap goes through setImageDrawable below, so loading a page always resets the
        // zoom; a null decode clears the view.
        setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * Stores the page's full image while Glide shows it from the URL, and records its path; a
     * file kept from before a refresh is recorded again.
     */
    public void setImageUrl(final String url, int catalogId, final String pageId, String screenName) {
        final Context context = getContext().getApplicationContext();
        // The name comes only from pageId, so a page always maps to the same file and a later call
        // finds it.
        final String path = context.getExternalFilesDir(null) + "/" + Constants.PAGES_FULLIMAGE_MOBILE_PATH + "/" + pageId + ".png";
        // Off the main thread because the download blocks; the shared pool gives no order between
        // pages.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (new File(path).exists()) {
                    new PageManager(context).updateFullImagePath(path, pageId);
                } else {
                    ImageDownloadAsync_Pages_all.DownloadImageFromUrl(path, url, context, "Pages", pageId);
                }
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's own constructor may set a drawable before this view is set up.
        if (scaleDetector != null) {
            resetZoom();
        }
    }

    private void resetZoom() {
        scale = 1f;
        matrix.reset();
        // FIT_CENTER ignores the matrix, so clearing it is enough to show the whole image again.
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void startZoom() {
        if (getScaleType() != ScaleType.MATRIX) {
            // Copies the matrix FIT_CENTER computed before switching, so zooming starts from the
            // picture as shown.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so both fingers feed the pinch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Skipped during a pinch, so moving the fingers together does not also pan the
                // image.
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // Updated on every move, even unzoomed, so a pan right after a pinch starts from
                // the last finger position.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // A pinch can end clamped at exactly 1; lifting a finger then returns to
                // fit-centre and clears any panning.
                if (scale <= 1f) {
                    resetZoom();
                }
                break;
        }
        // Always consumed, so the rest of the gesture keeps coming here unless the pager
        // intercepts it.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // The direction is ignored: while zoomed both directions are claimed, so the pager does
        // not take the drag.
        return scale > 1f;
    }
}
