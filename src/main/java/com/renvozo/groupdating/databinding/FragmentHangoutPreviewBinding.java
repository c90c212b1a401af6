/*
 * Declares the hangout preview screen's view references and five String variables that the
 * subclass writes into text views. The subclass locates every view and passes it to the
 * constructor, which keeps each one in a final field. The abstract setters are the entry points
 * that store a value and schedule a rebind.
 */
package com.renvozo.groupdating.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.MapView;
import com.renvozo.groupdating.widget.CalendarView;
import com.renvozo.groupdating.widget.ImageBanner;
import com.renvozo.groupdating.widget.indicator.BannerBebasTextIndicator;

public abstract class FragmentHangoutPreviewBinding extends ViewDataBinding {
    @NonNull
    public final TextView dateView;
    @NonNull
    public final ImageBanner banner;
    @NonNull
    public final BannerBebasTextIndicator bannerIndicator;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final CalendarView calendarView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView buyerView;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final CardView mapCard;
    @NonNull
    public final TextView mapTitle;
    @NonNull
    public final TextView poiView;
    @NonNull
    public final RecyclerView teamAvatarList;
    @NonNull
    public final TextView teamTitle;
    // variables
    @Bindable
    public String poiText;
    @Bindable
    public String buyerText;
    @Bindable
    public String dateText;
    @Bindable
    public String titleText;
    @Bindable
    public String subtitleText;

    /**
     * Views arrive in a fixed order that the subclass's casts must follow. Swapping two arguments
     * of the same type would compile and put the wrong view in a field. _localFieldCount is the
     * number of observable slots the subclass uses.
     */
    public FragmentHangoutPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView dateView
            , ImageBanner banner
            , BannerBebasTextIndicator bannerIndicator
            , TextView subtitleView
            , CalendarView calendarView
            , TextView titleView
            , TextView buyerView
            , LinearLayout hangoutOptions
            , MapView mapView
            , CardView mapCard
            , TextView mapTitle
            , TextView poiView
            , RecyclerView teamAvatarList
            , TextView teamTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateView = dateView;
        this.banner = banner;
        this.bannerIndicator = bannerIndicator;
        this.subtitleView = subtitleView;
        this.calendarView = calendarView;
        this.titleView = titleView;
        this.buyerView = buyerView;
        this.mapView = mapView;
        this.mapCard = mapCard;
        this.mapTitle = mapTitle;
        this.poiView = poiView;
        this.teamAvatarList = teamAvatarList;
        this.teamTitle = teamTitle;
    }

    /**
     * In the subclass, each setter stores its value, marks one dirty bit and requests a rebind.
     * The text shows only after executeBindings runs.
     */
    public abstract void setDateText(@Nullable String DateText);

    public abstract void setSubtitleText(@Nullable String SubtitleText);

    public abstract void setTitleText(@Nullable String TitleText);

    public abstract void setBuyerText(@Nullable String BuyerText);

    public abstract void setPoiText(@Nullable String PoiText);

}
