package app.webview.script;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Base64;

import com.renvozo.webview.mtscript.MTCommandDrawImageScript;

import app.webh5.modular.WebUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Off the main thread: draws the pictures of mtcommand://drawImage onto one canvas of the given
 * size and posts the result back as a base64 jpeg, or code 110 on failure.
 */
public class DrawImageTask implements Runnable {
    public final MTCommandDrawImageScript script;
    public final MTCommandDrawImageScript.Model model;

    public DrawImageTask(MTCommandDrawImageScript script, MTCommandDrawImageScript.Model model) {
        this.script = script;
        this.model = model;
    }

    @Override
    public void run() {
        String js;
        try {
            Bitmap result = Bitmap.createBitmap(model.width, model.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            if (model.data != null) {
                for (MTCommandDrawImageScript.Model.DrawImageModel item : model.data) {
                    Bitmap src = load(item.url);
                    if (src == null) {
                        continue;
                    }
                    Rect from = new Rect(item.sx, item.sy, item.sx + item.swidth, item.sy + item.sheight);
                    Rect to = new Rect(item.dx, item.dy, item.dx + item.dwidth, item.dy + item.dheight);
                    canvas.drawBitmap(src, from, to, null);
                    src.recycle();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            result.recycle();
            String base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            js = ImageScripts.buildPostMessageScript(script.getHandlerId(), "{code:0, image:'data:image/jpeg;base64," + base64 + "'}");
        } catch (Throwable e) {
            WebUtils.logError("MTCommandDrawImageScript", "drawImage failed", e);
            js = ImageScripts.buildResultCodeScript(script.getHandlerId(), 110);
        }
        script.loadUrlOnUiThread(js);
    }

    private static Bitmap load(String url) {
        if (url == null) {
            return null;
        }
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                InputStream in = new URL(url).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
