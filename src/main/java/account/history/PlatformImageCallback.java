/*
 * Receives the result of a bitmap load and shows it in the owning panel's logo view, shaped by
 * BitmapLoader.makeCircleDrawable.
 */
package account.history;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import app.account.flow.BitmapLoader;

public final class PlatformImageCallback implements BitmapLoader.OnBitmapLoadedListener {
    public final PlatformLoginPanel owner;
    public final FragmentActivity activity;
    public final Context context;

    public PlatformImageCallback(PlatformLoginPanel owner, FragmentActivity activity, Context context){
        this.owner = owner;
        this.activity = activity;
        this.context = context;
    }

    // Shows the loaded bitmap unless the activity is finishing
    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String source) {
        // A null bitmap or a logo view that is not set on the owner also leaves the view
        // unchanged; the source argument is not used.
        if (bitmap != null && owner.logoView != null && !activity.isFinishing()) {
            owner.logoView.setImageDrawable(BitmapLoader.makeCircleDrawable(context, bitmap));
        }
    }
}
