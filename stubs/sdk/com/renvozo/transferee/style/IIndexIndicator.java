/* Stand-in for the Transferee image viewer library (packaged by the app under com.renvozo.transferee), which no registry serves. Written from the app's call sites. */
package com.renvozo.transferee.style;

import android.widget.FrameLayout;

/** Shows which page of how many the viewer is on. */
public interface IIndexIndicator {
    void attach(FrameLayout parent);

    void onPageSelected(int position, int count);
}
