/*
 * A horizontal recommendation list paired with a dot page indicator. The constructor wires a
 * MagicIndicator CommonNavigator to the binding's indicator and links the pager list and the
 * indicator through a scroll listener. It also installs a recommend adapter whose data size drives
 * the navigator's dot count. setData hides the whole view for an empty list; otherwise it replaces
 * the adapter data and then tells the navigator to rebuild its dots.
 */
package com.renvozo.manhattan.widget.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.adapter.ZitiaoDetailRecommendAdapter;
import com.renvozo.manhattan.databinding.ViewZitiaoDetialBehaviorRecommendBinding;
import com.renvozo.manhattan.model.bean.ConversationBean;
import com.renvozo.manhattan.widget.indicator.DotPagerIndicator;

import java.util.List;

import app.core.ui.widget.recyclerview.RecommendScrollListener;
import app.core.ui.widget.vip.PageScrollListener;
import app.core.ui.widget.vip.RecommendItemClickListener;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView;

public class ZitiaoDetailBehaviorRecommendView extends LinearLayout {

    public static final int INITIAL_INDEX = 0;

    public ViewZitiaoDetialBehaviorRecommendBinding binding;
    public CommonNavigator navigator;
    public ZitiaoDetailRecommendAdapter adapter;
    public CommonNavigatorAdapter navigatorAdapter;

    public ZitiaoDetailBehaviorRecommendView(Context context) {
        this(context, null);
    }


    public void setData(List<ConversationBean> data) {
        // When data is empty, the whole view is hidden and the adapter keeps its previous list.
        if (CollectionUtils.isEmpty(data)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // The adapter data is replaced before navigator.notifyDataSetChanged() runs, and
            // navigatorAdapter.getCount reads its size from this adapter.
            adapter.setNewInstance(new java.util.ArrayList<Object>(data));
            navigator.notifyDataSetChanged();
        }
    }


    public ZitiaoDetailBehaviorRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        final View view = LayoutInflater.from(context).inflate(R.layout.view_zitiao_detial_behavior_recommend, this);
        view.setTag("layout/view_zitiao_detial_behavior_recommend_0");
        binding = DataBindingUtil.bind(view);
        // The navigator is attached to the indicator here but receives its adapter only at the end
        // of the constructor.
        navigator = new CommonNavigator(context);
        binding.indicator.setNavigator(navigator);
        // The pager keeps a direct reference to the indicator, in addition to the scroll listener
        // that is given both of them.
        binding.pagerIndicator.magicIndicator = binding.indicator;
        binding.pagerIndicator.addOnScrollListener(new RecommendScrollListener(binding.pagerIndicator, binding.indicator));
        binding.pagerIndicator.setPageScollListener(PageScrollListener.INSTANCE);
        // The adapter starts with null data, which the null guard in getCount turns into zero dots
        // until setData runs.
        adapter = new ZitiaoDetailRecommendAdapter(null);
        adapter.setOnItemClickListener(new RecommendItemClickListener(context));
        binding.pagerIndicator.setAdapter(adapter);
        navigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The dot count equals the adapter's item count. For example, setData with four
                // conversations gives four dots, while a null adapter or null data gives 0.
                return adapter == null ? 0 : adapter.getData() == null ? 0 : adapter.getData().size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Dots use the 50% black colour when selected and the 25% black colour otherwise,
                // with a 5dp gap converted to pixels.
                DotPagerIndicator indicator = new DotPagerIndicator(context);
                indicator.setSelectColor(ColorUtils.getColor(R.color.text_black_50));
                indicator.setDeselectColor(ColorUtils.getColor(R.color.text_black_25));
                indicator.setDotMargin(SizeUtils.dp2px(5.0F));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Each page gets a DummyPagerTitleView, so the navigator shows no title text, only
                // the dots.
                return new DummyPagerTitleView(context);
            }
        };
        // The adapter is set last, after the recommend adapter field it reads from has been
        // assigned.
        navigator.setAdapter(navigatorAdapter);
    }
}
