/*
 * Builds a five-tab BottomNavigationViewEx under the app theme and checks two things: that
 * selectTab routes the chosen item through the selection listener and marks it current, and that
 * the setup calls the main screen makes still leave item count, icon size and item-view lookup
 * consistent.
 */
package com.renvozo.manhattan.widget.bottomNav;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.Menu;

import com.renvozo.manhattan.R;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomNavigationViewExTest extends AppTestBase {

    /**
     * Each tab gets id 100 plus its position and an order equal to its position, so index i and id
     * 100+i name the same tab in the assertions below.
     */
    private BottomNavigationViewEx fiveTabs() {
        BottomNavigationViewEx view = new BottomNavigationViewEx(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        for (int i = 0; i < 5; i++) {
            view.getMenu().add(Menu.NONE, 100 + i, i, "tab" + i);
        }
        return view;
    }

    @Test
    public void selectTabDeliversThatItemToTheListenerAndChecksIt() {
        BottomNavigationViewEx view = fiveTabs();
        List<Integer> selected = new ArrayList<>();
        view.setOnNavigationItemSelectedListener(item -> {
            selected.add(item.getItemId());
            return true;
        });

        view.selectTab(3);

        // Index 3 maps to id 103, and the list holding exactly one entry shows the listener fired
        // once.
        assertEquals(List.of(103), selected);
        assertEquals(3, view.getCurrentItem());
    }

    @Test
    public void mainScreenSetupReachesTheMaterialItemsItChanges() {
        BottomNavigationViewEx view = fiveTabs();
        int density = (int) RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;

        // the calls MainActivity makes: they reflect on the private fields of the served material version
        view.enableItemShiftingMode(false);
        view.enableShiftingMode(false);
        view.enableAnimation(false);
        view.setIconSizeAt(2, 30f, 30f);
        view.setIconMarginTop(2, 13);

        assertEquals(5, view.getItemCount());
        // The width is in pixels: 30 times the density truncated to int, so density 1.0 gives 30
        // and 2.0 gives 60.
        assertEquals(30 * density, view.getItemIcon(2).getLayoutParams().width);
        assertEquals(view.getItemView(3), view.getBottomNavigationItemView(3));
    }
}
