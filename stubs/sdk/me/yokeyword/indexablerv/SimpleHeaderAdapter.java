/* Stand-in for the IndexableRecyclerView library (me.yokeyword.indexablerv), which no registry serves. Written from the app's call sites. */
package me.yokeyword.indexablerv;

import java.util.List;

/** A header whose rows are drawn and clicked like the rows of the given adapter. */
public class SimpleHeaderAdapter<T extends IndexableEntity> extends IndexableHeaderAdapter<T> {
    private final IndexableAdapter<T> adapter;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        super(index, indexTitle, datas);
        this.adapter = adapter;
    }

    IndexableAdapter<T> getAdapter() {
        return adapter;
    }
}
