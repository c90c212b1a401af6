/*
 * Draws a row of equal circles, one per PositionData item, filling the one at selectedIndex with
 * selectColor and the others with deselectColor. The navigator passes the item list through
 * onPositionDataProvide. onPageSelected then records the index, recomputes startOffset so the row
 * is centered across width, and invalidates so onDraw repaints. The setters redraw at once but
 * keep the old startOffset until the next onPageSelected.
 */
package com.renvozo.manhattan.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

import com.blankj.utilcode.util.ScreenUtils;

public class DotPagerIndicator extends View implements IPagerIndicator {

    /**
     * 绘制画笔
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 被选中的页面坐标
     */
    public int selectedIndex = 0;

    /**
     * 小圆点半径
     */
    public float radius;

    /**
     * 间距
     */
    public int dotMargin;

    /**
     * 开始的偏移量
     */
    public float startOffset;

    /**
     * 选中颜色
     */
    public int selectColor;

    /**
     * 非选中颜色
     */
    public int deselectColor;

    public int width;

    public List<PositionData> items;

    public DotPagerIndicator(Context context) {
        super(context);
        radius = UIUtil.dip2px(context, 3);
        dotMargin = UIUtil.dip2px(context, 3);
        startOffset = 0;
        selectColor = Color.WHITE;
        deselectColor = Color.WHITE;
        // Width is taken from the screen once, in pixels, and onMeasure reports it regardless of
        // the parent's size.
        width = ScreenUtils.getScreenWidth();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> items) {
        this.items = items;
    }

    public float getRadius() {
        return radius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < items.size(); i++) {
            if (i == selectedIndex) {
                paint.setColor(selectColor);
            } else {
                paint.setColor(deselectColor);
            }
            // Dot i is centered one radius past startOffset plus i steps of diameter plus margin;
            // with radius 9, margin 9 and startOffset 0 the centers fall at 9, 36 and 63.
            float x = startOffset + radius + i * 2 * radius + dotMargin * i;
            // The center y equals the radius, so each circle touches the top edge and exactly
            // fills the measured height.
            canvas.drawCircle(x, radius, radius, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is one dot diameter, so the view is exactly as tall as a dot.
        int height = (int) (radius * 2);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With no items, the selected index and offset keep their previous values.
        if (items == null || items.isEmpty()) {
            return;
        }
        selectedIndex = position;
        // Free space is width minus every diameter and every gap between dots; for width 1080,
        // radius 9, margin 9 and 5 items this gives 1080 - 90 - 36 = 954, so startOffset becomes
        // 477.
        float offset = width - (radius * 2) * items.size();
        offset -= (items.size() - 1) * dotMargin;
        startOffset = offset / 2;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setDeselectColor(int deselectColor) {
        this.deselectColor = deselectColor;
        invalidate();
    }

    public void setDotMargin(int dotMargin) {
        this.dotMargin = dotMargin;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }
}
