/* Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), which ships native code and needs Tencent's servers. Written from the app's call sites: a small in-memory IM inside this process. */
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.util.Collections;
import java.util.List;

/** An image message: one image, the local file itself (nothing is uploaded). */
public class V2TIMImageElem {
    private final List<V2TIMImage> imageList;

    V2TIMImageElem(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        imageList = Collections.singletonList(new V2TIMImage(path, options.outWidth, options.outHeight));
    }

    public List<V2TIMImage> getImageList() {
        return imageList;
    }

    /** One size of the image. */
    public static class V2TIMImage {
        private final String url;
        private final int width;
        private final int height;

        V2TIMImage(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
