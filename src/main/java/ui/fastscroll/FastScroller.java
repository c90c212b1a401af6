/*
 * Holds the state for a letter index bar on a ListView or ExpandableListView. It takes section
 * labels from an adapter that implements SectionIndexer, maps a touch Y inside the bar's rectangle
 * to a section index, and runs a fade animation. The fade is a state machine of IDLE, FADE_IN,
 * VISIBLE and FADE_OUT, driven by ScrollHandler: each message steps alpha, invalidates the list so
 * it redraws, and posts the next step 10 ms later. The caller must assign carousel before
 * isInsideThumb or getSectionForY runs. The handler holds the scroller only weakly.
 */
package ui.fastscroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import androidx.annotation.NonNull;

import app.account.event.AccountSdkFacade;
import app.pkg.ResourceUtil;

import java.lang.ref.WeakReference;

/**
 * 列表右侧的分区索引条，
 * A B C ...
 * 支持 ListView 与 ExpandableListView。
 */
public class FastScroller {
    /**
     * Wait in milliseconds before the first fade-out step.
     */
    private static final int FADE_TIMEOUT = 3 * 1000;
    private static final int FADE_OUT = 3;
    private static final int VISIBLE = 2;
    private static final int IDLE = 0;
    private static final int FADE_IN = 1;
    public final ListView listView;
    public final float scaledDensity;
    public final boolean expandable;
    public final float density;
    public final float trackWidth;
    // 计算分区时上下留出的间距
    public final float sectionPadding;
    /**
     * Every fade step is message 0, so removeMessages(0) cancels whatever step is pending.
     */
    public final Handler fadeHandler;
    // 显隐动画状态，默认 0
    public int state = IDLE;
    public boolean dragging = false;
    // 适配器提供的分区索引
    public SectionIndexer sectionIndexer = null;
    // 根据 sectionIndexer 取得的 String[] 数组，A、B、C 这样的。
    public String[] sections = null;
    // 当前触摸的分区下标
    public int touchIndex = -1;
    // 索引条所在区域
    public RectF carousel;
    // 透明度
    public float alpha;
    public int unusedState;
    public int unusedCount;
    public final float thumbWidth;

    /**
     * Pixel sizes come from display density. Sections are read once here, so an adapter set or
     * changed later is not seen.
     */
    public FastScroller(Context context, ListView listView, boolean expandable) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        fadeHandler = new ScrollHandler(this);
        this.listView = listView;
        if (expandable) {
            // 存在组以及组下成员
            ExpandableListView expandableListView = (ExpandableListView) listView;
            ExpandableListAdapter adapter = expandableListView.getExpandableListAdapter();
            if (adapter instanceof SectionIndexer) {
                // 这种情况等同于 ListView
                sectionIndexer = (SectionIndexer) adapter;
                // getSections must return a String[]; any other array type throws
                // ClassCastException here.
                sections = (String[]) sectionIndexer.getSections();
            }
        } else {
            // An adapter without SectionIndexer leaves sections null, and getSectionForY then
            // always returns 0.
            ListAdapter adapter = listView.getAdapter();
            if (adapter instanceof SectionIndexer) {
                sectionIndexer = (SectionIndexer) adapter;
                sections = (String[]) sectionIndexer.getSections();
            }
        }

        // Sizes are dp converted to pixels: at density 2.0 the thumb is 32 px, the padding 12 px
        // and the track 10 px.
        thumbWidth = 16 * density;
        sectionPadding = 6 * density;
        trackWidth = 5 * density;
        this.expandable = expandable;
    }

    // MARK: - 触摸检测逻辑
    public final boolean isInsideThumb(float x, float y) {
        // Only the left edge bounds x, so any point right of carousel.left within its vertical
        // span, edges included, counts as inside.
        if (x >= carousel.left && y >= carousel.top && y <= carousel.top
                + carousel.height()) {
            return true;
        }
        return false;
    }

    /**
     * 一个延时发送 Message 操作
     */
    public final void scheduleFade(long delay) {
        // Cancelling first keeps a single pending step, so repeated calls reschedule instead of
        // stacking.
        fadeHandler.removeMessages(0);
        fadeHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + delay);
    }

    public final int getThumbColor() {
        int id = 0;
        // A positive themeColorId on the current user selects a color resource. No user, or an id
        // of 0 or less, falls back to a fixed color.
        if (AccountSdkFacade.getUser() != null && AccountSdkFacade.getUser().themeColorId > 0) {
            id = (AccountSdkFacade.getUser() != null) ? AccountSdkFacade.getUser().themeColorId : 0;
            return ResourceUtil.getColor2(id);
        }
        return Color.parseColor("#747ed6");
    }

    public final int getSectionForY(float y) {
        // With no sections, every Y maps to 0.
        if (sections == null || sections.length == 0) {
            return 0;
        }
        // sectionPadding 为上下留白
        if (y < carousel.top + sectionPadding) {
            return 0;
        }
        // A Y in the bottom padding or below maps to the last section.
        if (y >= carousel.top + carousel.height() - sectionPadding) {
            return sections.length - 1;
        }
        // The inner height is split evenly. For example, with top 0, height 272, padding 6 and 26
        // sections, each slot is 260/26 = 10 px, so y = 50 gives (50-6)/10 = 4. The result stays
        // below sections.length because y lies above the bottom padding.
        int i = (int) ((y - carousel.top - sectionPadding) / ((carousel.height() - sectionPadding * 2) / sections.length));
        return i;
    }

    /**
     * 状态切换
     */
    public final void setState(int newState) {
        // Values outside 0..3 are ignored and state is left unchanged.
        if (newState < 0 || newState > 3) {
            return;
        }
        state = newState;
        switch (state) {
            case IDLE:
                // IDLE and VISIBLE cancel any pending step, so nothing happens until something
                // schedules again.
                fadeHandler.removeMessages(0);
                break;
            case VISIBLE:
                fadeHandler.removeMessages(0);
                break;
            case FADE_OUT:
                // Fade-out starts from full opacity and waits FADE_TIMEOUT before its first step.
                alpha = 1;
                scheduleFade(FADE_TIMEOUT);
                break;
            case FADE_IN:
                // Fade-in starts from fully transparent and takes its first step on the next pass
                // of the message loop.
                alpha = 0;
                scheduleFade(0);
                break;
            default:
                break;
        }
    }

    // MARK: - Handler

    public static class ScrollHandler extends Handler {
        /**
         * Held weakly so a pending message cannot keep the scroller, and through it the list,
         * alive; once the reference is cleared, messages are dropped.
         */
        public final WeakReference<FastScroller> scrollerRef;

        public ScrollHandler(FastScroller scroller) {
            scrollerRef = new WeakReference<>(scroller);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            FastScroller scroller = scrollerRef.get();
            if (scroller == null) {
                return;
            }

            switch (scroller.state) {
                case FADE_IN:
                    // Each step closes 20% of the gap to 1: 0, 0.2, 0.36, 0.488 and so on. Alpha
                    // passes 0.9 on the 11th step (about 0.914) and then snaps to 1.
                    scroller.alpha = (float) (scroller.alpha + (1 - scroller.alpha) * 0.2);
                    if (scroller.alpha > .9) {
                        scroller.alpha = 1;
                        // setState(VISIBLE) cancels pending messages, but the scheduleFade below
                        // posts another. That message, arriving in VISIBLE state, starts FADE_OUT
                        // with its 3 s wait.
                        scroller.setState(VISIBLE);
                    }
                    scroller.listView.invalidate();
                    scroller.scheduleFade(10);
                    break;
                case VISIBLE:
                    scroller.setState(FADE_OUT);
                    break;
                case FADE_OUT:
                    // Each step keeps 80% of alpha: 1, 0.8, 0.64 and so on. Alpha drops under 0.1
                    // on the 11th step (about 0.086) and then snaps to 0.
                    scroller.alpha = (float) (scroller.alpha - scroller.alpha * 0.2);
                    if (scroller.alpha < 0.1) {
                        scroller.alpha = 0;
                        // The message posted below then arrives in IDLE, falls to the default
                        // branch and ends the loop.
                        scroller.setState(IDLE);
                    }
                    scroller.listView.invalidate();
                    scroller.scheduleFade(10);
                    break;
                default:
                    break;
            }
        }
    }
}
