/*
 * Downloads images off the main thread and draws circular avatar drawables. loadBitmap opens the
 * URL on a shared two-thread pool, decodes the stream and passes the Bitmap to the listener on the
 * main thread through a Handler. makeCircleDrawable does not depend on it: it centres a Bitmap on
 * a square canvas, draws a light grey ring and wraps the result in a circular
 * RoundedBitmapDrawable.
 */
package app.account.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.locale.DensityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapLoader {

    /**
     * Fixed pool of two threads created in the static initializer, so at most two downloads run at
     * once and later ones wait in the queue.
     */
    public static ExecutorService executor;

    static {
        executor = Executors.newFixedThreadPool(2);
    }

    /**
     * Called on the main thread; the bitmap is null when decodeStream cannot decode the data, and
     * loadBitmap passes null for url.
     */
    public interface OnBitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap, String url);
    }

    public static Drawable makeCircleDrawable(Context context, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One dp in pixels, used as both the padding around the image and the stroke width of the
        // ring.
        int gap = DensityUtils.dp2px(1.0F);
        // The square side is the shorter edge plus the gap; a 100x80 bitmap with a 3 px gap gives
        // a side of 83.
        int size = Math.min(width, height) + gap;
        Bitmap circleBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        // Shift binds looser than subtraction, so each offset is (size - edge) >> 1; with 100x80
        // and size 83, left is -9, which crops the wider side, and top is 1.
        canvas.drawBitmap(bitmap, size - width >> 1, size - height >> 1, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(gap);
        paint.setColor(Color.parseColor("#E8E8E8"));
        // The centre uses half the width for both x and y, which works because the canvas is
        // square; the radius equals half the side, so the outer half of the stroke falls off the
        // canvas.
        canvas.drawCircle(canvas.getWidth() >> 1, canvas.getWidth() >> 1, size >> 1, paint);
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), circleBitmap);
        roundedDrawable.setGravity(Gravity.CENTER);
        // Clips the drawn bitmap to a circle, which trims the square corners around the ring.
        roundedDrawable.setCircular(true);
        return roundedDrawable;
    }

    public static void loadBitmap(final URL url, final OnBitmapLoadedListener listener) {
        /**
         * 可以在新线程联网读取到bitmap对象之后, 在UI主线程去更新界面...
         * new Handler(getMainLooper())
         */
        final Handler handler = new Handler(Looper.getMainLooper()) {
            // The Handler is built on the main looper, so this runs on the UI thread whatever
            // thread called loadBitmap.
            @Override
            public void handleMessage(Message msg) {
                final Bitmap bitmap = (Bitmap) msg.obj;
                listener.onBitmapLoaded(bitmap, null);
            }
        };
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    inputStream = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Message message = handler.obtainMessage();
                    message.obj = bitmap;
                    // A message is sent only when no exception occurs, so on any failure the
                    // listener is never called.
                    message.sendToTarget();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    // Runs on both the success and failure paths, closing the stream and then
                    // releasing the connection.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

}
