/*
 * Maps this module's single data-binding layout, activity_video_clip, to its binding class and
 * lists the base adapters and libcore mappers as dependencies for everything else. A layout id is
 * first turned into a slot number through layoutIdsByTag, and a slot of 0 means the layout is not
 * handled here. The root view's tag must then match the layout's tag string before a binding is
 * created.
 */
package com.renvozo.manhattan.videoedit;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final android.util.SparseIntArray layoutIdsByTag;

  static {
    layoutIdsByTag = new android.util.SparseIntArray(1);
    // Slot 1 selects the activity_video_clip case in getDataBinder; unlisted layout ids read back
    // as 0.
    layoutIdsByTag.put(com.renvozo.manhattan.videoedit.R.layout.activity_video_clip, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.renvozo.manhattan.libcore.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    return BrIdNames.brIdNames.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    if(layoutIdsByTag.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch(layoutIdsByTag.get(layoutId)) {
          case  1:
            // For example, a root tagged "layout/activity_video_clip_0" yields an
            // ActivityVideoClipBindingImpl, while any other non-null tag throws
            // IllegalArgumentException naming the tag it received.
            if("layout/activity_video_clip_0".equals(view.getTag())) {
              return new com.renvozo.manhattan.videoedit.databinding.ActivityVideoClipBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for activity_video_clip is invalid. Received: " + view.getTag());
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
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
    // Even for activity_video_clip, this overload only checks that the first view has a tag and
    // then returns null.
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
      layoutIdsByName = new java.util.HashMap<String, Integer>(1);
      // getLayoutId turns this tag string back into the layout resource id; any other tag maps to
      // 0.
      layoutIdsByName.put("layout/activity_video_clip_0", com.renvozo.manhattan.videoedit.R.layout.activity_video_clip);
    }

    private LayoutIdMap() {}
  }
}
