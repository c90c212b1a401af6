/*
 * Puts a loaded bitmap into the given ImageView as a circular drawable made with the builder's
 * activity. When the bitmap is null or already recycled it shows the default head image instead,
 * since a recycled bitmap cannot be drawn. The url argument is not used.
 */
package app.account.span;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renvozo.library.account.R;

import app.account.flow.BitmapLoader;

public final class BitmapLoadCallback implements BitmapLoader.OnBitmapLoadedListener {

  public final BindPhoneDialog.Builder state;
  public final ImageView imageView;

  public BitmapLoadCallback(BindPhoneDialog.Builder state, ImageView imageView) {
    this.state = state;
    this.imageView = imageView;
  }

  @Override
  public final void onBitmapLoaded(Bitmap bitmap, String url) {
    final BindPhoneDialog.Builder state = this.state;
    final ImageView imageView = this.imageView;
    if (bitmap != null && !bitmap.isRecycled()) {
      imageView.setImageDrawable(BitmapLoader.makeCircleDrawable(state.activity, bitmap));
    } else {
      imageView.setImageResource(R.drawable.accountsdk_default_head_ic);
    }
  }
}
