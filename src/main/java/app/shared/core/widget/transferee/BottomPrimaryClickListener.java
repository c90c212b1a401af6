package app.shared.core.widget.transferee;

import android.view.View;

import com.renvozo.manhattan.widget.transferee.BottomView;

/**
 * Primary action of the bottom bar: handed to its item click listener.
 */
public final class BottomPrimaryClickListener implements View.OnClickListener {
    public final BottomView view;

    public BottomPrimaryClickListener(BottomView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.itemClickListener != null) {
            view.itemClickListener.onPrimaryClick();
        }
    }
}
