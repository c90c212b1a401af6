/* Stand-in for the IndexableRecyclerView library (me.yokeyword.indexablerv), which no registry serves. Written from the app's call sites. */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.github.promeg.pinyinhelper.Pinyin;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A list grouped by index letter (A-Z, then #), with headers on top and a letter bar on the right
 * that jumps to a letter. Chinese index texts are grouped by the first letter of their pinyin.
 */
public class IndexableLayout extends FrameLayout {
    /** Sort by the first letter only, keeping the given order within a letter. */
    public static final int MODE_FAST = 0;
    /** Sort by the whole pinyin. */
    public static final int MODE_ALL_LETTERS = 1;
    /** Keep the given order, only grouped by letter. */
    public static final int MODE_NONE = 2;

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    private final RecyclerView recyclerView;
    private final IndexBar indexBar;
    private TextView overlay;
    private int compareMode = MODE_FAST;
    private IndexableAdapter adapter;
    private final List<IndexableHeaderAdapter> headers = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private final RowsAdapter rowsAdapter = new RowsAdapter();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    private static final class Row {
        int type;
        String title;
        Object entity;
        int originalPosition;
        IndexableAdapter owner;
    }

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library's layout, this stub keeps no floating group title pinned at the top
        // while the list scrolls. Group titles here are ordinary rows that scroll away.
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexBar = new IndexBar(context);
        addView(indexBar, new LayoutParams(dp(24), ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setCompareMode(int mode) {
        this.compareMode = mode;
        if (adapter != null) {
            rebuild();
        }
    }

    /** Shows the touched letter of the index bar in a box in the middle of the list. */
    public void setOverlayStyle_Center() {
        if (overlay != null) {
            return;
        }
        overlay = new TextView(getContext());
        overlay.setTextColor(Color.WHITE);
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        overlay.setGravity(Gravity.CENTER);
        overlay.setBackgroundColor(0x99000000);
        overlay.setVisibility(GONE);
        addView(overlay, new LayoutParams(dp(70), dp(70), Gravity.CENTER));
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        recyclerView.setAdapter(rowsAdapter);
        rebuild();
    }

    /** Adds a header above those already added. */
    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headers.add(0, headerAdapter);
        headerAdapter.registerDataSetObserver(observer);
        rebuild();
    }

    private static String letterOf(String pinyin) {
        if (pinyin.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        rows.clear();
        List<String> barLetters = new ArrayList<>();
        for (IndexableHeaderAdapter header : headers) {
            Row title = new Row();
            title.type = TYPE_TITLE;
            title.title = header.getIndexTitle();
            title.owner = adapter;
            rows.add(title);
            barLetters.add(header.getIndex());
            List<Object> datas = header.getDatas();
            // In the library each header adapter creates and binds its own rows and reports their
            // clicks to its own listener. Here a header's rows are bound by the adapter a
            // SimpleHeaderAdapter wraps, or else by the main adapter. Their clicks go to that
            // adapter's item listener with originalPosition -1.
            IndexableAdapter owner = header instanceof SimpleHeaderAdapter
                    ? ((SimpleHeaderAdapter) header).getAdapter() : adapter;
            if (datas != null) {
                for (Object entity : datas) {
                    Row row = new Row();
                    row.type = TYPE_CONTENT;
                    row.entity = entity;
                    row.originalPosition = -1;
                    row.owner = owner;
                    rows.add(row);
                }
            }
        }
        List<IndexableEntity> items = adapter != null ? adapter.getItems() : null;
        if (items != null) {
            Map<String, List<Object[]>> groups = new LinkedHashMap<>();
            List<Object[]> entries = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                IndexableEntity entity = items.get(i);
                String text = entity.getFieldIndexBy() == null ? "" : entity.getFieldIndexBy().trim();
                String pinyin = Pinyin.toPinyin(text, "").toUpperCase(Locale.ROOT);
                entity.setFieldPinyinIndexBy(pinyin);
                entries.add(new Object[]{letterOf(pinyin), pinyin, entity, i});
            }
            Collections.sort(entries, (a, b) -> {
                String la = (String) a[0];
                String lb = (String) b[0];
                if (!la.equals(lb)) {
                    return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
                }
                return compareMode == MODE_ALL_LETTERS ? ((String) a[1]).compareTo((String) b[1]) : 0;
            });
            for (Object[] entry : entries) {
                String letter = (String) entry[0];
                List<Object[]> group = groups.get(letter);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(letter, group);
                }
                group.add(entry);
            }
            for (Map.Entry<String, List<Object[]>> group : groups.entrySet()) {
                Row title = new Row();
                title.type = TYPE_TITLE;
                title.title = group.getKey();
                title.owner = adapter;
                rows.add(title);
                barLetters.add(group.getKey());
                for (Object[] entry : group.getValue()) {
                    Row row = new Row();
                    row.type = TYPE_CONTENT;
                    row.entity = entry[2];
                    row.originalPosition = (Integer) entry[3];
                    row.owner = adapter;
                    rows.add(row);
                }
            }
        }
        indexBar.setLetters(barLetters);
        rowsAdapter.notifyDataSetChanged();
    }

    private void scrollToLetter(String letter) {
        List<String> letters = indexBar.letters;
        int titleNumber = letters.indexOf(letter);
        int seen = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).type == TYPE_TITLE && ++seen == titleNumber) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(i, 0);
                } else {
                    recyclerView.scrollToPosition(i);
                }
                return;
            }
        }
    }

    private class RowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_TITLE ? adapter.onCreateTitleViewHolder(parent)
                    : adapter.onCreateContentViewHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Row row = rows.get(position);
            if (row.type == TYPE_TITLE) {
                row.owner.onBindTitleViewHolder(holder, row.title);
                holder.itemView.setOnClickListener(null);
                return;
            }
            row.owner.onBindContentViewHolder(holder, (IndexableEntity) row.entity);
            holder.itemView.setOnClickListener(v -> {
                IndexableAdapter.OnItemContentClickListener listener = row.owner.getOnItemContentClickListener();
                int current = holder.getAdapterPosition();
                if (listener != null && current != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, row.originalPosition, current, row.entity);
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter == null ? 0 : rows.size();
        }
    }

    /** The letter column on the right; touching a letter jumps to its group. */
    private class IndexBar extends View {
        private List<String> letters = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int letterHeight = dp(16);

        IndexBar(Context context) {
            super(context);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            // The letters are drawn in one fixed color, and the touched letter is never
            // highlighted, while the library's index bar draws the selected letter in a focus
            // color.
            paint.setColor(0xFF666666);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        void setLetters(List<String> letters) {
            this.letters = letters;
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    resolveSize(letters.size() * letterHeight, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < letters.size(); i++) {
                canvas.drawText(letters.get(i), getWidth() / 2f, letterHeight * (i + 1) - letterHeight / 4f, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (letters.isEmpty()) {
                return false;
            }
            int index = Math.max(0, Math.min(letters.size() - 1, (int) (event.getY() / letterHeight)));
            String letter = letters.get(index);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                return true;
            }
            scrollToLetter(letter);
            if (overlay != null) {
                overlay.setText(letter);
                overlay.setVisibility(VISIBLE);
            }
            return true;
        }
    }
}
