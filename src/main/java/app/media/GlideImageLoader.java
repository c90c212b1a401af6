/*
 * Supplies the Matisse picker with a Glide-backed ImageEngine. Grid thumbnails are decoded as
 * bitmaps, cropped square to the requested size and shown over a placeholder. Full previews load
 * at high priority to the requested width and height.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // override(resize, resize) with centerCrop gives square tiles: with resize 200 each tile
        // is 200 by 200 pixels.
        Glide.with(context).asBitmap().load(uri).placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap makes GIF thumbnails static images, so the grid shows the same square crop as
        // for stills.
        Glide.with(context).asBitmap().load(uri).placeholder(placeholder).override(resize, resize).centerCrop().into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter scales the whole image into resizeX by resizeY without cropping, unlike the
        // thumbnails.
        Glide.with(context).asBitmap().load(uri).override(resizeX, resizeY).priority(Priority.HIGH).fitCenter().into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Same as loadImage except that it loads as a GIF and has no fitCenter() call.
        Glide.with(context).asGif().load(uri).override(resizeX, resizeY).priority(Priority.HIGH).into(imageView);
    }
}
