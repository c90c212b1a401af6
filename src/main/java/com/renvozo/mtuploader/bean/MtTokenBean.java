/*
 * Holds one upload token answer: order lists storage type names, and qiniu and mtyun carry the
 * matching region details. Either region may be null.
 */
package com.renvozo.mtuploader.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload token: the storage types to try in "order", and the region of each type.
 */
public class MtTokenBean {

    private List<String> order = new ArrayList<>();
    private MtTokenItem qiniu;
    private MtTokenItem mtyun;

    public List<String> getOrder() { return order; }
    public void setOrder(List<String> order) { this.order = order; }
    public MtTokenItem getQiniu() { return qiniu; }
    public void setQiniu(MtTokenItem qiniu) { this.qiniu = qiniu; }
    public MtTokenItem getMtyun() { return mtyun; }
    public void setMtyun(MtTokenItem mtyun) { this.mtyun = mtyun; }

    public void clearBean() {
        // The order list is emptied in place, so anyone holding the same list sees it empty too.
        order.clear();
        qiniu = null;
        mtyun = null;
    }

    @Override
    public String toString() {
        return "MtTokenBean{order=" + order + ", qiniu=" + qiniu + ", mtyun=" + mtyun + "}";
    }
}
