/* Stand-in for the Transferee image viewer library (packaged by the app under com.renvozo.transferee), which no registry serves. Written from the app's call sites. */
package com.renvozo.transferee.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** The viewer's loader on Glide. */
public class GlideImageLoader implements ImageLoader {
    private final Context context;

    private GlideImageLoader(Context context) {
        this.context = context;
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    @Override
    public void loadSource(Object source, ImageView imageView) {
        Glide.with(context).load(source).into(imageView);
    }
}
