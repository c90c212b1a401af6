/* Stand-in for the Transferee image viewer library (packaged by the app under com.renvozo.transferee), which no registry serves. Written from the app's call sites. */
package com.renvozo.transferee.loader;

import android.widget.ImageView;

/** Loads one source (url, uri or file) into a page of the viewer. */
public interface ImageLoader {
    void loadSource(Object source, ImageView imageView);
}
