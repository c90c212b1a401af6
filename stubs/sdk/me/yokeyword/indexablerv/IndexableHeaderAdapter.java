/* Stand-in for the IndexableRecyclerView library (me.yokeyword.indexablerv), which no registry serves. Written from the app's call sites. */
package me.yokeyword.indexablerv;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import java.util.List;

/** Rows shown above the indexed list under their own title (e.g. "current location"). */
public abstract class IndexableHeaderAdapter<T> {
    private final DataSetObservable observable = new DataSetObservable();
    private final String index;
    private final String indexTitle;
    private final List<T> datas;

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas;
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    String getIndex() {
        return index;
    }

    String getIndexTitle() {
        return indexTitle;
    }

    List<T> getDatas() {
        return datas;
    }

    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }
}
