/*
 * Checks that the error view's click calls the retry callback once, and that the empty view shows
 * its text with the icon visible. Also checks DensityUtils' dp and px conversions at xxhdpi.
 */
package app.hangout.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvozo.manhattan.R;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.locale.DensityUtils;

@RunWith(RobolectricTestRunner.class)
public class EmptyViewHelperTest extends AppTestBase {

    @Test
    public void errorViewRetriesOnClickAndEmptyViewShowsItsText() {
        Application context = RuntimeEnvironment.getApplication();
        FrameLayout list = new FrameLayout(context);
        // An array lets the lambda count the retries.
        int[] retries = {0};
        EmptyViewHelper.createErrorView(context, list, () -> retries[0]++).performClick();
        assertEquals(1, retries[0]);

        View empty = EmptyViewHelper.createEmptyView(context, list, "nothing yet", true);
        assertEquals("nothing yet", ((TextView) empty.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.iv_icon).getVisibility());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void densityUtilsConvertsWithTheScreenDensity() {
        // At xxhdpi the density is 3, so 10 dp is 30 px, and 30 px converts back to 10 dp.
        assertEquals(30, DensityUtils.dp2px(10f));
        // 1.5 dp is 4.5 px, which comes out as 5, so the conversion rounds rather than truncates.
        assertEquals(5, DensityUtils.dpToPxInt(1.5f));
        assertEquals(10, DensityUtils.px2dp(RuntimeEnvironment.getApplication(), 30f));
    }
}
