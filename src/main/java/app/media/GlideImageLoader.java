package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;

public class GlideImageLoader implements i.a0.a.c.a {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Thumbnails are square, resize by resize, with the placeholder shown until the load ends.
        i.h.a.b.e(context).k().J(uri).o(placeholder).m(resize, resize).d().H(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Same chain as loadThumbnail, so GIF thumbnails are treated like still ones.
        i.h.a.b.e(context).k().J(uri).o(placeholder).m(resize, resize).d().H(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        i.h.a.b.e(context).k().J(uri).m(resizeX, resizeY).p(Priority.HIGH).i().H(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Same as loadImage except for the i() call.
        i.h.a.b.e(context).k().J(uri).m(resizeX, resizeY).p(Priority.HIGH).H(imageView);
    }
}
