/*
 * Tests SelectorActivity, the who-pays picker, through its activity-result Contract. openSelector
 * builds the intent through the Contract with an optional preselected index, starts the activity,
 * and lays out the list at a fixed size so its rows are bound. row fetches a bound row by adapter
 * position. Each test clicks a row or the close button, then decodes the result with
 * Contract.parseResult, as the opener would.
 */
package com.renvozo.groupdating.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.ui.selector.SelectorActivity;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The who-pays picker (SelectorActivity) HangoutEditFragment opens. The place picker (PoiActivity) runs from the team
 * page's create button in HangoutPublishTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class HangoutPickersTest extends AppTestBase {

    /**
     * selected is the preselected position, or null for none; measuring and laying out the
     * RecyclerView at 1080x1920 makes it bind the rows, which would otherwise not exist under
     * Robolectric.
     */
    private static SelectorActivity openSelector(Integer selected) {
        Intent intent = new SelectorActivity.Contract()
                .createIntent(RuntimeEnvironment.getApplication(), new SelectorActivity.Params(selected));
        SelectorActivity activity = Robolectric.buildActivity(SelectorActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.selector_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static View row(SelectorActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.selector_recycler_view);
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so this
        // relies on the layout done in openSelector.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void whoPaysListsTheFourChoicesAndReturnsTheOneTapped() {
        SelectorActivity activity = openSelector(null);
        assertEquals("谁请客", ((TextView) activity.findViewById(R.id.selector_title_text)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.selector_recycler_view);
        // Four choices: the first and last labels are checked, and position 2 is the one tapped
        // below.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("我们请客", ((TextView) row(activity, 0).findViewById(R.id.label_text)).getText().toString());
        assertEquals("待定", ((TextView) row(activity, 3).findViewById(R.id.label_text)).getText().toString());

        // Tapping position 2 finishes with RESULT_OK, and parseResult turns the result back into
        // the tapped position, 2.
        row(activity, 2).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Integer.valueOf(2), new SelectorActivity.Contract()
                .parseResult(shadow.getResultCode(), shadow.getResultIntent()));
    }

    @Test
    public void theChoiceAlreadyMadeIsMarkedAndTappingItAgainChangesNothing() {
        SelectorActivity activity = openSelector(1);
        // With 1 preselected, only that row shows its check icon and the others hide theirs.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.icon_image).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.icon_image).getVisibility());

        row(activity, 1).performClick();
        // Tapping the choice already made leaves the activity open; tapping a different row
        // finishes it with that row's position.
        assertFalse(activity.isFinishing());

        row(activity, 0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(0), new SelectorActivity.Contract()
                .parseResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()));
    }

    @Test
    public void closingTheSelectorGivesNoChoice() {
        SelectorActivity activity = openSelector(3);
        // Closing finishes with RESULT_CANCELED, which parseResult maps to SELECT_NONE whatever
        // was preselected (3 here).
        activity.findViewById(R.id.selector_close_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(Integer.valueOf(SelectorActivity.SELECT_NONE), new SelectorActivity.Contract()
                .parseResult(shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()));
    }
}
