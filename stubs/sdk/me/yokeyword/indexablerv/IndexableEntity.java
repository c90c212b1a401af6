/* Stand-in for the IndexableRecyclerView library (me.yokeyword.indexablerv), which no registry serves. Written from the app's call sites. */
package me.yokeyword.indexablerv;

/** An item of an indexed list: the text it is indexed by, and where its pinyin is written. */
public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
