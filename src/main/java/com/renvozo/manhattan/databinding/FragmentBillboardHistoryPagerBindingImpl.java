/*
 * Builds the history page binding: two layout ids plus the root fill a three-slot array, and the
 * root itself is the SmartRefreshLayout passed as the last argument. It accepts one variable id
 * and tracks a pending rebind through a dirty-flag word under its lock.
 */
package com.renvozo.manhattan.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.ui.user.vm.ProfileViewModel;

public class FragmentBillboardHistoryPagerBindingImpl extends FragmentBillboardHistoryPagerBinding {
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.material_header,1);
    sViewsWithIds.put(R.id.recyclerview,2);
  }

  public long mDirtyFlags = -1;

  public FragmentBillboardHistoryPagerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private FragmentBillboardHistoryPagerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // bindings[0], the root, is cast to SmartRefreshLayout, so clearing the tag below acts on the
    // root view.
    super(bindingComponent, root, 0
        , (com.scwang.smart.refresh.header.MaterialHeader) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[0]
        );
    this.smartRefreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets bit 0x2 rather than 0x1; any nonzero value makes hasPendingBindings report true.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 1 is accepted; any other id returns false. A value of another class fails the cast
    // with ClassCastException, while null passes it.
    if (1 == variableId) {
      // only the type is checked; the value is not kept
      ProfileViewModel viewModel = (ProfileViewModel) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
