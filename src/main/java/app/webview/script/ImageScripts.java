/*
 * Builds javascript: URL strings that pass image data from a local file to the page through
 * MTJs.postMessage, plus a camera event through MTJs.dispatchEvent. Both image builders may first
 * write a rescaled JPEG beside the source, named by appending _WxH to its path, and then report on
 * that copy instead of the original. Handler ids go through toScriptLiteral, so numeric ids appear
 * bare and others as quoted strings. buildPostMessageScript wraps the base64 and camera payloads
 * in one postMessage call.
 */
package app.webview.script;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;

import app.image.BitmapUtil;
import app.webh5.modular.WebUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

import static app.util.StringHelper.concatFive;
import static app.util.StringHelper.concatThree;
import static app.util.StringHelper.newBuilderFromString;

/**
 * js 图片相关的脚本
 */
public class ImageScripts {
    /**
     * 获取图片base64编码，目前只支持使用本地路径
     * @param path 图片本地路径
     * @return base64规则的 js脚本
     */
    public static String buildBase64ImageScript(String handler, String path) throws Exception {
        // Images above 1600 × 1200 = 1,920,000 pixels are decoded again with that budget and
        // re-saved. A 4000 × 3000 photo (12,000,000 pixels) takes this path, while a 1600 × 1200
        // one does not.
        int[] imageSize = BitmapUtil.getImageSize(path);
        final int MAX_PIXEL_COUNT = 1600 * 1200;
        if (imageSize[0] * imageSize[1] > MAX_PIXEL_COUNT) {
            Bitmap src = BitmapUtil.decodeFile(path, -1, MAX_PIXEL_COUNT, -1);
            if (src != null) {
                WebUtils.logVerbose("MTJavaScriptFactory",
                        newBuilderFromString("scale image from ").append(imageSize[0]).append("x")
                                .append(imageSize[1]).toString());
                imageSize[0] = src.getWidth();
                imageSize[1] = src.getHeight();
                String appendWH = imageSize[0] + "x" + imageSize[1];
                // The scaled copy goes to a new path such as photo.jpg_1200x900, leaving the
                // source file in place. If decoding returns null, the original path is encoded
                // unchanged.
                path = concatThree(path, "_", appendWH);
                BitmapUtil.saveBitmap(src, path, Bitmap.CompressFormat.JPEG);
                src.recycle();
                WebUtils.logVerbose("MTJavaScriptFactory",
                        "scale image to " + appendWH);
            }
        }

        StringBuilder strJs = newBuilderFromString("{\"img\":\"");
        byte[] imgData = new byte[0];
        File file = new File(path);
        // A missing file is not an error here: the payload becomes {"img":""}.
        if (file.exists()) {
            FileInputStream is = new FileInputStream(file);
            ByteArrayOutputStream os = new ByteArrayOutputStream(2048);
            byte[] tmp = new byte[1024];
            int len;
            try {
                while ((len = is.read(tmp)) != -1) {
                    os.write(tmp, 0, len);
                    os.flush();
                }
            } finally {
                is.close();
            }
            os.close();
            imgData = os.toByteArray();
        }
        // NO_WRAP keeps the base64 text on one line inside the JSON string and the script.
        strJs.append(new String(Base64.encode(imgData, Base64.NO_WRAP))).append("\"}");
        final String json = strJs.toString();
        return buildPostMessageScript(handler, json);
    }

    /**
     * 拍照完成回调的 javascript脚本
     * @param path 图片本地路径
     * @return javscript脚本
     */
    public static String[] buildCameraDataScripts(String handler, String path, int width, int height) {
        float ratio = 1;

        int[] imageSize = BitmapUtil.getImageSize(path);
        // Picks the scale from the requested size: width alone fits the image width, height alone
        // fits the height, and both fit whichever side is longer, with width chosen when the sides
        // are equal. A 4000 × 3000 image with width 800 and height 0 gives ratio 0.2 and 800 ×
        // 600. Other combinations, such as zero or negative sizes, leave ratio 1 and skip scaling.
        if (width > 0 && height == 0)
            ratio = width / (float) imageSize[0];
        else if (height > 0 && width == 0)
            ratio = height / (float) imageSize[1];
        else if (height > 0 && width > 0)
            ratio = imageSize[0] >= imageSize[1] ? width / (float) imageSize[0] : height / (float) imageSize[1];

        // Any ratio other than 1 rescales, so a requested size larger than the image enlarges it.
        if (ratio != 1) {
            Bitmap src = BitmapUtil.decodeFile(path, -1, -1, -1);
            if (BitmapUtil.isBitmapValid(src)) {
                int w = Math.round(src.getWidth() * ratio);
                int h = Math.round(src.getHeight() * ratio);

                // Rounding can give back the original size; then src is kept and saved without
                // redrawing.
                if (w != src.getWidth() || h != src.getHeight()) {
                    Bitmap scaledBitmap = null;
                    try {
                        Bitmap.Config oldConfig = src.getConfig();
                        // Some bitmaps report no config, and ARGB_8888 is used for them.
                        if (null == oldConfig)
                            oldConfig = Bitmap.Config.ARGB_8888;
                        scaledBitmap = Bitmap.createBitmap(w, h, oldConfig);
                        Canvas canvas = new Canvas(scaledBitmap);
                        canvas.scale(ratio, ratio);
                        canvas.drawBitmap(src, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
                        BitmapUtil.recycleBitmap(src);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    src = scaledBitmap;
                }

                if (null != src) {
                    WebUtils.logVerbose("MTJavaScriptFactory",
                            newBuilderFromString("scale image from ").append(imageSize[0]).append("x")
                                    .append(imageSize[1]).toString());
                    imageSize[0] = src.getWidth();
                    imageSize[1] = src.getHeight();
                    String appendWH = imageSize[0] + "x" + imageSize[1];
                    path = concatThree(path, "_", appendWH);
                    BitmapUtil.saveBitmap(src, path, Bitmap.CompressFormat.JPEG);
                    src.recycle();
                    WebUtils.logVerbose("MTJavaScriptFactory",
                            "scale image to " + appendWH);
                }
            }
        }

        // Index 0 holds the _getCameraData_ event script and index 1 the postMessage reply for the
        // handler; both carry the same data.
        String[] jsAndJson = new String[2];
        // This is a JavaScript object literal, not strict JSON: keys are unquoted and the path is
        // a quoted, escaped string. The same text goes to both scripts.
        String data = newBuilderFromString("[{width:").append(imageSize[0]).append(",height:").append(imageSize[1]).
                append(",img:").append(JSONObject.quote(path).replace("%", "\\u0025")).append("}]").toString();
        jsAndJson[0] = concatThree("javascript:MTJs.dispatchEvent('_getCameraData_',", data, ");");
        jsAndJson[1] = buildPostMessageScript(handler, data);

        return jsAndJson;
    }

    public static String buildResultCodeScript(String handler, int code) {
        // For handler 5 and code 0 this gives javascript:MTJs.postMessage({handler: 5, data: {
        // code:0}});.
        return "javascript:MTJs.postMessage({handler: " + toScriptLiteral(handler) + ", data: { code:" + code + "}});";
    }

    private static String toScriptLiteral(String value) {
        if (value == null) {
            return "null";
        }
        try {
            Long.parseLong(value);
            return value;
        } catch (NumberFormatException e) {
            return JSONObject.quote(value).replace("%", "\\u0025");
        }
    }

    /**
     * An empty or null json is replaced by an empty JavaScript string literal, so the data slot is
     * never blank.
     */
    public static String buildPostMessageScript(String handler, String json) {
        return concatFive("javascript:MTJs.postMessage({handler: ",
                toScriptLiteral(handler), ", data: ",
                (TextUtils.isEmpty(json) ? " '' " : json), "});"
        );
    }

}
