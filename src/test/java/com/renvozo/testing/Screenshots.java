/*
 * Renders an activity's window or a single view into an ARGB_8888 bitmap and writes it as a
 * full-quality PNG, both paths ending in write().
 */
package com.renvozo.testing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves what an activity shows as a PNG under app/target/screenshots/. */
public final class Screenshots {
    private Screenshots() {
    }

    /**
     * Draws the decor view at its current size. If it has no size yet, it is first measured and
     * laid out at exactly 720 by 1280, since createBitmap refuses a zero width or height.
     */
    public static File save(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth(), h = decor.getHeight();
        if (w == 0 || h == 0) {
            w = 720;
            h = 1280;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        return write(bmp, name);
    }

    /** Saves one laid-out view, on white, as a PNG under app/target/screenshots/. */
    public static File save(View view, String name) throws IOException {
        // Uses the view's current size, so the view must already be laid out; the white fill shows
        // under any transparent part of it.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return write(bmp, name);
    }

    private static File write(Bitmap bmp, String name) throws IOException {
        // The path is relative to the working directory; the result of mkdirs is ignored, and a
        // PNG of the same name is overwritten.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
