package app.shared.core.widget.transferee;

import android.view.View;

import com.renvozo.manhattan.widget.transferee.BottomIndicatorDeleteView;

/**
 * Delete action of the indicator bar: hands the shown position to its delete listener.
 */
public final class IndicatorDeleteClickListener implements View.OnClickListener {
    public final BottomIndicatorDeleteView view;

    public IndicatorDeleteClickListener(BottomIndicatorDeleteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.deleteListener != null) {
            view.deleteListener.onDelete(view.position);
        }
    }
}
