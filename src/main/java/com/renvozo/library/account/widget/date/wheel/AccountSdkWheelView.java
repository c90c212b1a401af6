/*
 * Draws up to five rows of text, each a fifth of the view's height, with the current item in black
 * at the centre and its neighbours in gray above and below. Touch moves build up a drag distance
 * that is turned into whole-row steps through setCurrentItem. setCurrentItem clamps or wraps the
 * index and tells the changing listeners. Scrolling listeners hear of the start on touch down and
 * of the end on up or cancel. Setting the adapter or the cyclic flag redraws at once.
 */
package com.renvozo.library.account.widget.date.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;


import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of the date picker: shows the current item of its adapter between its
 * neighbours; dragging moves one item per row height, optionally wrapping around (cyclic).
 */
public class AccountSdkWheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<WheelChangedListener> changingListeners = new ArrayList<>();
    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    private float dragged;

    public AccountSdkWheelView(Context context) {
        this(context, null);
    }

    public AccountSdkWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountSdkWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        // With no adapter or an empty one there is nothing to select, so the call does nothing.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range even for negative input: with 12 items, -1 gives ((-1 % 12) + 12) %
            // 12 = 11 and 13 gives 1. A non-cyclic wheel drops out-of-range requests instead.
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes, getting the old index and the new one.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (WheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addChangingListener(WheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemHeight() {
        // Kept at least 1 so that onTouchEvent never divides by zero before layout has given the
        // view a height.
        int h = getHeight() / VISIBLE_ITEMS;
        return h > 0 ? h : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        // i runs from -2 to 2, so each row is drawn i row heights above or below the centre line.
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                if (!cyclic) {
                    continue;
                }
                // Same wrap as in setCurrentItem: with 12 items, current item 0 shows 10 and 11
                // above it.
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            // A null item leaves its row blank and does not shift the other rows.
            if (text == null) {
                continue;
            }
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the text's middle sits on the row centre.
            float y = centerY + i * h - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                for (WheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers Y, which makes dragged positive and steps to later
                // items.
                dragged += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero and the remainder is kept. For example, with 40
                // px rows a 95 px drag moves two items and leaves 15 px toward the next step.
                int steps = (int) (dragged / itemHeight());
                if (steps != 0) {
                    dragged -= steps * itemHeight();
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (WheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
