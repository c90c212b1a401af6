/*
 * Extends ExpandableListView with an alphabetical side index, drawn and driven through the
 * FastScroller held in indexer. setFastScrollEnabled(true) creates the scroller. setAdapter copies
 * section titles from an adapter that is a SectionIndexer. onSizeChanged lays out the bar
 * rectangle (carousel) and stores the view size. draw paints the bar, its letters and a centered
 * preview of the touched section, and onTouchEvent turns touches on the bar into group selections.
 * Call setFastScrollEnabled(true) before setAdapter, since a null indexer picks up no sections;
 * sections set after layout keep the fallback bar until the next size change.
 */
package com.renvozo.library.account.city.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;

import app.account.event.AccountSdkFacade;
import ui.fastscroll.FastScroller;
import app.locale.DensityUtils;
import app.pkg.ResourceUtil;

public class AccountSdkIndexableExpandListView extends ExpandableListView {
    /**
     * Reported by isFastScrollEnabled; setFastScrollEnabled keeps it in step with whether indexer
     * exists.
     */
    public boolean fastScrollEnabled = false;
    public FastScroller indexer = null;
    public GestureDetector gestureDetector = null;
    /**
     * Only gates drawing; touches on the bar are still handled while this is false.
     */
    public boolean indexVisible = true;

    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public void draw(Canvas canvas) {
        // List content is drawn first so the index bar and preview paint over it.
        super.draw(canvas);
        if (indexer != null && indexVisible) {
            // Index bar background
            Paint barPaint = new Paint();
            barPaint.setColor(indexer.getThumbColor());
            barPaint.setAlpha(0);
            barPaint.setAntiAlias(true);
            float barRadius = indexer.density * 5.0F;
            canvas.drawRoundRect(indexer.carousel, barRadius, barRadius, barPaint);
            // Preview of the touched section in the middle of the list
            if (indexer.sections != null && indexer.sections.length > 0 && indexer.touchIndex >= 0) {
                Paint previewPaint = new Paint();
                previewPaint.setColor(Color.BLACK);
                previewPaint.setAlpha(0);
                previewPaint.setAntiAlias(true);
                previewPaint.setShadowLayer(3.0F, 0.0F, 0.0F, Color.argb(64, 0, 0, 0));
                Paint previewTextPaint = new Paint();
                // A positive color resource from the SDK config overrides the thumb color for the
                // preview letter; zero or a null config falls back to the thumb color.
                int colorRes = AccountSdkFacade.config == null ? 0 : AccountSdkFacade.config.indexTextColorRes;
                previewTextPaint.setColor(colorRes > 0 ? ResourceUtil.getColor2(colorRes) : indexer.getThumbColor());
                previewTextPaint.setAntiAlias(true);
                previewTextPaint.setTextSize(indexer.scaledDensity * 50.0F);
                float textWidth = previewTextPaint.measureText(indexer.sections[indexer.touchIndex]);
                float padding = indexer.trackWidth * 2.0F;
                // Square side equals the text height (descent minus the negative ascent) plus
                // trackWidth of padding on each side.
                float previewSize = previewTextPaint.descent() + padding - previewTextPaint.ascent();
                // unusedState and unusedCount hold the view width and height stored in
                // onSizeChanged, so the square is centered in the view; e.g. width 1080 and side
                // 200 give left 440.
                float left = (indexer.unusedState - previewSize) / 2.0F;
                float top = (indexer.unusedCount - previewSize) / 2.0F;
                RectF previewRect = new RectF(left, top, left + previewSize, top + previewSize);
                float previewRadius = indexer.density * 5.0F;
                canvas.drawRoundRect(previewRect, previewRadius, previewRadius, previewPaint);
                canvas.drawText(indexer.sections[indexer.touchIndex], (previewSize - textWidth) / 2.0F + previewRect.left - 1.0F,
                        previewRect.top + indexer.trackWidth - previewTextPaint.ascent() + 1.0F, previewTextPaint);
            }
            // Section letters of the index bar
            Paint indexPaint = new Paint();
            indexPaint.setColor(indexer.getThumbColor());
            indexPaint.setAlpha(255);
            indexPaint.setAntiAlias(true);
            indexPaint.setTextSize(indexer.scaledDensity * 11.0F);
            indexPaint.setFakeBoldText(true);
            if (indexer.sections != null && indexer.sections.length > 0) {
                // Bar height minus padding at both ends, split evenly; e.g. a 1437 px bar with
                // padding 30 and 27 sections gives 51 px per letter.
                float sectionHeight = (indexer.carousel.height() - indexer.sectionPadding * 2.0F) / indexer.sections.length;
                // Vertical gap that centers one text line within its slot.
                float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2.0F;
                for (int i = 0; i < indexer.sections.length; i++) {
                    // Centers each letter in a box as wide as the text size, measured from the
                    // bar's left edge.
                    float paddingLeft = (indexPaint.getTextSize() - indexPaint.measureText(indexer.sections[i])) / 2.0F;
                    canvas.drawText(indexer.sections[i], indexer.carousel.left + paddingLeft,
                            i * sectionHeight + (indexer.carousel.top + indexer.sectionPadding) + paddingTop - indexPaint.ascent(), indexPaint);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indexer != null) {
            // View size is kept on the scroller so draw can center the preview.
            indexer.unusedState = w;
            indexer.unusedCount = h;
            if (indexer.sections != null && indexer.sections.length > 0) {
                // Wanted bar height is 17 dp per section plus padding at both ends; e.g. 27
                // sections with dip2px(17) = 51 and padding 30 give 1437.
                float barHeight = indexer.sectionPadding * 2.0F + DensityUtils.dip2px(17.0F) * indexer.sections.length;
                float top = (indexer.unusedCount - barHeight) / 2.0F;
                // With height 1800 the example gives top 181.5, so the bar is centered; with
                // height 1200, top is negative and the fallback bar is used.
                if (top > 0.0F) {
                    // Index bar fits: center it vertically
                    indexer.carousel = new RectF(w - indexer.thumbWidth, top, w, barHeight + top);
                } else {
                    // Fallback when the letters do not fit: the bar spans the height minus padding
                    // and is inset from the right edge by padding.
                    float right = w - indexer.sectionPadding;
                    indexer.carousel = new RectF(right - indexer.thumbWidth, indexer.sectionPadding, right, h - indexer.sectionPadding);
                }
            } else {
                // Without sections, the same inset full-height bar is used.
                float right = w - indexer.sectionPadding;
                indexer.carousel = new RectF(right - indexer.thumbWidth, indexer.sectionPadding, right, h - indexer.sectionPadding);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (indexer != null) {
            // Every event first puts the scroller in state 2.
            indexer.setState(2);
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    if (indexer.state != 0) {
                        // Only touches inside the bar start a drag; other touches fall through to
                        // normal list scrolling.
                        if (indexer.isInsideThumb(event.getX(), event.getY())) {
                            indexer.setState(2);
                            indexer.dragging = true;
                            // The section index is passed straight on as the group position (or
                            // list position when not expandable), so group order must match
                            // section order.
                            indexer.touchIndex = indexer.getSectionForY(event.getY());
                            if (indexer.sectionIndexer != null && indexer.listView != null) {
                                if (indexer.expandable) {
                                    ((ExpandableListView) indexer.listView).setSelectedGroup(indexer.touchIndex);
                                } else {
                                    indexer.listView.setSelection(indexer.touchIndex);
                                }
                                // Set only when the selection was applied, which keeps the event
                                // away from the list's own scrolling.
                                handled = true;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (indexer.dragging) {
                        if (indexer.isInsideThumb(event.getX(), event.getY())) {
                            indexer.touchIndex = indexer.getSectionForY(event.getY());
                            if (indexer.sectionIndexer != null && indexer.listView != null) {
                                if (indexer.expandable) {
                                    ((ExpandableListView) indexer.listView).setSelectedGroup(indexer.touchIndex);
                                } else {
                                    indexer.listView.setSelection(indexer.touchIndex);
                                }
                                handled = true;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (indexer.dragging) {
                        indexer.dragging = false;
                        // -1 hides the preview square, which draw shows only while touchIndex >=
                        // 0.
                        indexer.touchIndex = -1;
                    }
                    if (indexer.state == 2) {
                        indexer.setState(3);
                    }
                    break;
            }
        }
        if (handled) {
            return true;
        } else {
            // The detector is created on the first touch the index does not consume and is reused
            // afterwards.
            if (gestureDetector == null) {
                gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent start, MotionEvent finish, float velocityX, float velocityY) {
                        FastScroller scroller = AccountSdkIndexableExpandListView.this.indexer;
                        if (scroller != null) {
                            int state = scroller.state;
                            // A fling moves an idle scroller (state 0) to state 1; a scroller in
                            // state 3 has state 3 set again.
                            if (state == 0) {
                                scroller.setState(1);
                            } else if (state == 3) {
                                scroller.setState(3);
                            }
                        }
                        return super.onFling(start, finish, velocityX, velocityY);
                    }
                });
            }
            gestureDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true for every event, so touches are taken from child rows and delivered to this
        // view's onTouchEvent.
        return true;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (indexer != null) {
            // Adapters that are not a SectionIndexer leave any earlier sections in place.
            if (adapter instanceof SectionIndexer) {
                indexer.sectionIndexer = (SectionIndexer) adapter;
                // The getSections result is cast to String[], so the adapter must return a String
                // array or this throws ClassCastException.
                indexer.sections = (String[]) indexer.sectionIndexer.getSections();
            }
        }
    }

    @Override
    public void setFastScrollEnabled(boolean state) {
        fastScrollEnabled = state;
        if (fastScrollEnabled) {
            if (indexer == null) {
                // An existing scroller is reused, so enabling again keeps its sections and layout.
                indexer = new FastScroller(getContext(), this, true);
            }
        } else {
            if (indexer != null) {
                // A drag in state 2 is moved to state 3 before the scroller is dropped.
                if (indexer.state == 2) {
                    indexer.setState(3);
                }
                indexer = null;
            }
        }
    }

    public AccountSdkIndexableExpandListView(Context context) {
        super(context);
    }

    public AccountSdkIndexableExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountSdkIndexableExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
