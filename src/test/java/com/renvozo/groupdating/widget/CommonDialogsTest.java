/*
 * Shows each common dialog in a bare FragmentActivity under Robolectric and checks what its
 * buttons or rows hand to the listeners and whether the dialog then closes. Each test shows a
 * dialog through the support fragment manager and idles the main looper so the pending transaction
 * runs and the binding exists. It then clicks and idles again before reading the recorded events.
 * The last test checks that a shown dialog is restored when the activity is recreated.
 */
package com.renvozo.groupdating.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.groupdating.ManhattanApp;
import com.renvozo.groupdating.widget.dialog.CommonBottomDialog;
import com.renvozo.groupdating.widget.dialog.CommonCenterDialog;
import com.renvozo.groupdating.widget.dialog.CommonInputDialog;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The common dialogs every groupdating screen opens: what their buttons hand back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ManhattanApp.class)
public class CommonDialogsTest extends AppTestBase {

    /**
     * The theme is set after setup() but before any dialog is shown, so dialogs inflated later
     * pick it up.
     */
    private FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        return activity;
    }

    @Test
    public void inputDialogCapsTheTextAndConfirmsIt() {
        FragmentActivity activity = host();
        // The 5 is the cap the assertions below check: longer text is cut to five characters.
        CommonInputDialog dialog = CommonInputDialog.Companion.create("Nickname", 5, true);
        List<String> confirmed = new ArrayList<>();
        dialog.setListener(confirmed::add);
        dialog.show(activity.getSupportFragmentManager(), "");
        // show() only commits a fragment transaction, and idling the main looper runs it so
        // getBinding() has views.
        ShadowLooper.idleMainLooper();

        // Eight characters go in, and only the first five, abcde, stay; the counter then reads
        // length over cap, 5/5.
        dialog.getBinding().contentEdit.setText("abcdefgh");
        assertEquals("abcde", dialog.getBinding().contentEdit.getText().toString());
        assertEquals("5/5", dialog.getBinding().countText.getText().toString());

        dialog.getBinding().confirmText.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("abcde"), confirmed);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void centerDialogHidesAnEmptyTitleAndReportsConfirmAndCancel() {
        FragmentActivity activity = host();
        // With a null title, the checks below expect the title hidden and the description shown.
        CommonCenterDialog dialog = CommonCenterDialog.Companion.create(null, "Leave?", "OK", "Cancel");
        List<String> events = new ArrayList<>();
        dialog.setListener(text -> events.add("confirm " + text));
        dialog.setDismissListener(text -> events.add("cancel " + text));
        dialog.show(activity.getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, dialog.getBinding().titleText.getVisibility());
        assertEquals(View.VISIBLE, dialog.getBinding().descText.getVisibility());
        dialog.getBinding().cancelText.performClick();
        ShadowLooper.idleMainLooper();
        // Cancel reaches only the dismiss listener, with null text, and the confirm listener
        // records nothing.
        assertEquals(List.of("cancel null"), events);
        assertFalse(dialog.isAdded());

        // The description is null here, and confirm also hands back null; events is shared, so the
        // new entry follows the first.
        CommonCenterDialog second = CommonCenterDialog.Companion.create("T", null, "OK", "Cancel");
        second.setListener(text -> events.add("confirm " + text));
        second.show(activity.getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();
        second.getBinding().confirmText.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel null", "confirm null"), events);
    }

    @Test
    public void bottomDialogHandsBackTheTappedRow() {
        FragmentActivity activity = host();
        CommonBottomDialog dialog = new CommonBottomDialog().setOptions("Delete", "Keep");
        List<Integer> picked = new ArrayList<>();
        dialog.setListener(picked::add);
        dialog.show(activity.getSupportFragmentManager(), "");
        ShadowLooper.idleMainLooper();

        androidx.recyclerview.widget.RecyclerView list = dialog.getBinding().recyclerView;
        // The list is measured and laid out by hand at 1080 by 1000 so that view holders exist for
        // both rows before one is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1), picked);
        // The dismissal may still be in progress at this point, so either removing or already
        // detached passes.
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    @Test
    public void aShownCenterDialogIsRebuiltWhenTheScreenRotates() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        CommonCenterDialog.Companion.create("T", "Leave?", "OK", "Cancel").show(screen.get().getSupportFragmentManager(), "center");
        ShadowLooper.idleMainLooper();

        // recreate() destroys and rebuilds the activity, and the dialog must come back under the
        // tag it was shown with, center.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("center") instanceof CommonCenterDialog);
    }
}
