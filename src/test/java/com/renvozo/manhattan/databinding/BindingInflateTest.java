package com.renvozo.manhattan.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.renvozo.manhattan.R;
import com.renvozo.testing.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A layout as the data-binding compiler leaves it, inflated and handed to its *BindingImpl the way the mapper does
 * (root tag "layout/<name>_0", then new Impl(component, root)): each field holds the view with its id, including the
 * ids the Impl keeps as numbers.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest extends AppTestBase {

    private View inflate(int layout) {
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
                .inflate(layout, null, false);
    }

    @Test
    public void bindingImplsFindTheirViewsInTheInflatedLayouts() {
        View sheet = inflate(R.layout.dialog_basic_bottom_sheet);
        assertEquals("layout/dialog_basic_bottom_sheet_0", sheet.getTag());
        DialogBasicBottomSheetBinding sheetBinding = new DialogBasicBottomSheetBindingImpl(null, sheet);
        assertSame(sheet, sheetBinding.getRoot());
        assertSame(sheet, sheetBinding.rootLayout);
        assertSame(sheet.findViewById(R.id.vp_content), sheetBinding.vpContent);
        assertSame(sheet.findViewById(R.id.iv_avatar), sheetBinding.ivAvatar);
        assertSame(sheet.findViewById(R.id.tv_content), sheetBinding.tvContent);
        assertSame(sheet.findViewById(R.id.view_touch_outside), sheetBinding.viewTouchOutside);

        View pager = inflate(R.layout.fragment_zitiao_rewrite_pager);
        FragmentZitiaoRewritePagerBinding pagerBinding = new FragmentZitiaoRewritePagerBindingImpl(null, pager);
        assertEquals(2131297034, R.id.recyclerview);
        assertSame(pager.findViewById(R.id.recyclerview), pagerBinding.recyclerView);
        assertSame(pager.findViewById(R.id.view_cover), pagerBinding.coverView);

        // SmartRefreshLayout's AARs are renamed to androidx at build time; the refresh root inflates and binds
        View discover = inflate(R.layout.fragment_discover);
        FragmentDiscoverBinding discoverBinding = new FragmentDiscoverBindingImpl(null, discover);
        assertSame(discover, discoverBinding.smartRefreshLayout);
        assertSame(discover.findViewById(R.id.rv_banner), discoverBinding.rvBanner);
    }
}
