/*
 * Fills the preview screen's five text views from plain String variables. Each setter stores its
 * value, ORs one bit into mDirtyFlags under the lock, notifies property listeners and asks for a
 * rebind. executeBindings then copies and clears the flags and rewrites only the views whose bit,
 * or the full-rebind bit 0x40, is set. With no observable slots, values change only through the
 * setters.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.MapView;
import com.renvozo.groupdating.R;
import com.renvozo.groupdating.widget.CalendarView;
import com.renvozo.groupdating.widget.ImageBanner;
import com.renvozo.groupdating.widget.indicator.BannerBebasTextIndicator;

public class FragmentHangoutPreviewBindingImpl extends FragmentHangoutPreviewBinding {

    /**
     * Sends layout ids of views with no bound text to slots 6 through 14. Slots 1 to 5 are the
     * text views written by executeBindings, and slot 0 is the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner, 6);
        sViewsWithIds.put(R.id.banner_indicator, 7);
        sViewsWithIds.put(R.id.calendar_view, 8);
        sViewsWithIds.put(R.id.hangout_options, 9);
        sViewsWithIds.put(R.id.team_avatar_view_title, 10);
        sViewsWithIds.put(R.id.team_avatar_view, 11);
        sViewsWithIds.put(R.id.map_view_title, 12);
        sViewsWithIds.put(R.id.map_view_card, 13);
        sViewsWithIds.put(R.id.map_view, 14);
    }
    @NonNull
    public final ConstraintLayout mboundView0;
    /**
     * Bits are 0x1 poiText, 0x2 titleText, 0x4 subtitleText, 0x10 buyerText, 0x20 dateText and
     * 0x40 rebind all. No setter uses 0x8.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentHangoutPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots cover indices 0 to 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private FragmentHangoutPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so no LiveData or observable ever calls onFieldChange.
        super(bindingComponent, root, 0
                , (TextView) bindings[2], (ImageBanner) bindings[6], (BannerBebasTextIndicator) bindings[7], (TextView) bindings[3], (CalendarView) bindings[8], (TextView) bindings[4], (TextView) bindings[5], (LinearLayout) bindings[9], (MapView) bindings[14], (CardView) bindings[13], (TextView) bindings[12], (TextView) bindings[1], (RecyclerView) bindings[11], (TextView) bindings[10]
        );
        this.dateView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.buyerView.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.poiView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone satisfies every mask in executeBindings.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 7, 5, 3, 6 and 1 route to the five String setters, and unknown ids return false. A
        // non-String for any of these ids, or a non-Long for id 4, throws ClassCastException.
        if (7 == variableId) {
            setPoiText((String) variable);
        } else if (5 == variableId) {
            setTitleText((String) variable);
        } else if (3 == variableId) {
            setSubtitleText((String) variable);
        } else if (4 == variableId) {
            // accepted, but not bound to any view
            Long mapTitle = (Long) variable;
        } else if (6 == variableId) {
            setBuyerText((String) variable);
        } else if (1 == variableId) {
            setDateText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPoiText(@Nullable String PoiText) {
        this.poiText = PoiText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setTitleText(@Nullable String TitleText) {
        this.titleText = TitleText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setSubtitleText(@Nullable String SubtitleText) {
        this.subtitleText = SubtitleText;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setBuyerText(@Nullable String BuyerText) {
        this.buyerText = BuyerText;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setDateText(@Nullable String DateText) {
        this.dateText = DateText;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since this binding registers no observed sources.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are cleared inside the lock, a setter that runs during the pass
            // leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        // Snapshot of the variables, so each view gets the value that was current when the pass
        // began.
        String poiText = this.poiText;
        String titleText = this.titleText;
        String subtitleText = this.subtitleText;
        String buyerText = this.buyerText;
        String dateText = this.dateText;

        // Example: after setDateText("noon") and setBuyerText(null), dirtyFlags is 0x30. Both 0x30
        // & 0x60 and 0x30 & 0x50 are nonzero, so dateView shows noon and buyerView receives null.
        // The title, subtitle and poi views are left untouched.
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(this.dateView, dateText);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleText);
        }
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.buyerView, buyerText);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.poiView, poiText);
        }
    }
}
