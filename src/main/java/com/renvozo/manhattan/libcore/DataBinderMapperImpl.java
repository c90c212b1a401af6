/*
 * Supplies a data-binding mapper that knows no layouts of its own and passes everything else to
 * the base adapters mapper. Its tag table and name table are both empty, so both getDataBinder
 * overloads always return null and getLayoutId always returns 0. The only binding-id name it holds
 * is "_all" for id 0.
 */
package com.renvozo.manhattan.libcore;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, and SparseIntArray.get returns 0 for an absent key, so the "> 0" checks in both
   * getDataBinder overloads never pass.
   */
  public static final android.util.SparseIntArray layoutIdsByTag;

  static {
    layoutIdsByTag = new android.util.SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Yields "_all" for id 0 and null for any other id, since SparseArray.get returns null when
    // the key is absent.
    return BrIdNames.brIdNames.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if(layoutIdsByTag.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, which callers read as no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    if(layoutIdsByTag.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  public static class BrIdNames {
    public static final android.util.SparseArray<String> brIdNames;

    static {
      brIdNames = new android.util.SparseArray<String>(1);
      brIdNames.put(0, "_all");
    }

    private BrIdNames() {}
  }

  public static class LayoutIdMap  {
    public static final java.util.HashMap<String, Integer> layoutIdsByName;

    static {
      layoutIdsByName = new java.util.HashMap<String, Integer>(0);
    }

    private LayoutIdMap() {}
  }
}
