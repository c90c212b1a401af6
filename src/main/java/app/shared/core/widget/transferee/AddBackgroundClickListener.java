package app.shared.core.widget.transferee;

import android.view.View;

import com.renvozo.manhattan.widget.transferee.BottomAddBackgroundView;

/**
 * The add-more entry of the add-background bar: handed to its click listener.
 */
public final class AddBackgroundClickListener implements View.OnClickListener {
    public final BottomAddBackgroundView view;

    public AddBackgroundClickListener(BottomAddBackgroundView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.clickListener != null) {
            view.clickListener.onClick();
        }
    }
}
