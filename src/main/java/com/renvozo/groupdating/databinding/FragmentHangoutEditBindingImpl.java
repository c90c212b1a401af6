/*
 * Keeps the hangout edit screen's text views in step with two LiveData variables and three
 * LiveData properties of a HangoutViewModel. Setters and LiveData callbacks only OR bits into
 * mDirtyFlags and ask for a rebind. executeBindings later takes the flags under the lock, reads
 * only the sources whose bits are set and writes them into the matching views. The viewModel's
 * LiveData are fetched and registered for observation inside executeBindings, so a new viewModel
 * takes effect only after that pass runs. Every read or write of mDirtyFlags is synchronized on
 * this binding.
 */
package com.renvozo.groupdating.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvozo.groupdating.R;
import com.renvozo.groupdating.ui.hangout.HangoutViewModel;
import com.renvozo.groupdating.ui.hangout.edit.HangoutEditImageRecyclerView;

/**
 * Binds the hangout edit layout: the title and description LiveData variables, plus a
 * HangoutViewModel whose templateName, name and description (the place) are observed. Dirty bits are
 * 0x1 title, 0x2 templateName, 0x4 viewModel.description, 0x8 name, 0x10 description, 0x20 viewModel
 * and 0x40 rebind everything.
 */
public class FragmentHangoutEditBindingImpl extends FragmentHangoutEditBinding {

    /**
     * Sends layout ids of views that no expression writes to into slots 6 through 12 of the array
     * mapBindings fills. Slot 0 holds the root and slots 1 to 5 hold the text views that
     * executeBindings updates.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.grid_recycler_view, 6);
        sViewsWithIds.put(R.id.date_option, 7);
        sViewsWithIds.put(R.id.date_option_label, 8);
        sViewsWithIds.put(R.id.poi_option, 9);
        sViewsWithIds.put(R.id.poi_option_label, 10);
        sViewsWithIds.put(R.id.buyer_option, 11);
        sViewsWithIds.put(R.id.buyer_option_label, 12);
    }
    @NonNull
    public final ScrollView mboundView0;
    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 0x40, which
     * every mask in executeBindings includes.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentHangoutEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 13 slots, covering indices 0 to 12 as read by the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private FragmentHangoutEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares 5 observable slots, matching the local field ids 0 to 4 that onFieldChange
        // dispatches on. Each cast assumes the view type at that slot, and a mismatch throws
        // ClassCastException here.
        super(bindingComponent, root, 5
                , (ConstraintLayout) bindings[11], (TextView) bindings[12], (TextView) bindings[5], (ConstraintLayout) bindings[7], (TextView) bindings[8], (TextView) bindings[3], (EditText) bindings[2], (EditText) bindings[1], (HangoutEditImageRecyclerView) bindings[6], (ConstraintLayout) bindings[9], (TextView) bindings[10], (TextView) bindings[4]
        );
        // Resets the tags on the views this binding writes to, now that mapBindings has placed
        // them in the array.
        this.titleLabel.setTag(null);
        this.descriptionLabel.setTag(null);
        this.titleEdit.setTag(null);
        this.descriptionEdit.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.confirmText.setTag(null);
        // Stores this binding on the root view so that it can later be found from that view.
        setRootTag(root);
        // Queues a first full pass so every bound view gets its initial text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x40 alone matches every mask in executeBindings
            // and the other bits would add nothing.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after any setter
            // call or observed LiveData change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids 2, 9 and 8 select title, viewModel and description. Any other id returns
        // false so the caller can tell it was not handled. An object of the wrong type for a
        // matched id throws ClassCastException.
        if (2 == variableId) {
            setTitle((LiveData<String>) variable);
        } else if (9 == variableId) {
            setViewModel((HangoutViewModel) variable);
        } else if (8 == variableId) {
            setDescription((LiveData<String>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTitle(@Nullable LiveData<String> Title) {
        // Moves slot 0's observation to the new LiveData before storing it. Later value changes
        // then reach onFieldChange with localFieldId 0 and set bit 0x1.
        updateLiveDataRegistration(0, (LiveData<?>) Title);
        this.mTitle = Title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable HangoutViewModel ViewModel) {
        // Unlike the LiveData setters, this registers nothing. Bit 0x20 makes the next
        // executeBindings fetch the three LiveData from this viewModel and register them in slots
        // 1 to 3.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setDescription(@Nullable LiveData<String> Description) {
        // Slot 4 follows this LiveData, so a later value change sets bit 0x10 through
        // onSubtitleChanged.
        updateLiveDataRegistration(4, (LiveData<?>) Description);
        this.mDescription = Description;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the registrations: 0 is title, 1 templateName, 2
        // viewModel.description, 3 name and 4 description. Each handler sets its source's bit, and
        // returning true tells the base class to schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onTitleChanged(fieldId);
            case 1:
                return onPrimaryTextChanged(fieldId);
            case 2:
                return onSecondaryTextChanged(fieldId);
            case 3:
                return onTertiaryTextChanged(fieldId);
            case 4:
                return onSubtitleChanged(fieldId);
        }
        // Unknown slot ids set no bit and cause no rebind.
        return false;
    }

    // field id 0 stands for "all properties"
    public final boolean onTitleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 (viewModel.templateName) maps to bit 0x2. Any nonzero fieldId is ignored.
     */
    public final boolean onPrimaryTextChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onSecondaryTextChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onTertiaryTextChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onSubtitleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and clears the flags in one locked step. A change that arrives while views are
            // being written then sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the variables into locals so the whole pass works from one set of references,
        // even if a setter runs meanwhile.
        LiveData<String> title = mTitle;
        HangoutViewModel viewModel = mViewModel;
        LiveData<String> description = mDescription;
        // viewModel.templateName
        MutableLiveData<String> viewModelTemplateName = null;
        // viewModel.description
        MutableLiveData<String> viewModelEntranceDescription = null;
        // viewModel.name
        MutableLiveData<String> viewModelName = null;
        // Each value stays null when its source or the viewModel is null. Because dirty views are
        // still written, null text is passed to that view.
        String viewModelTemplateNameGetValue = null;
        String viewModelEntranceDescriptionGetValue = null;
        String viewModelNameGetValue = null;

        String titleGetValue = null;
        String descriptionGetValue = null;
        if ((dirtyFlags & 0x41L) != 0) {
            if (title != null) {
                // read title.getValue()
                titleGetValue = title.getValue();
            }
        }
        // 0x6e gathers every bit that depends on the viewModel: 0x2, 0x4, 0x8, 0x20 and 0x40.
        if ((dirtyFlags & 0x6eL) != 0) {

            // Example: when only name posts a value, dirtyFlags is 0x8. Both 0x8 & 0x62 and 0x8 &
            // 0x64 are 0, so only the 0x68 branch rereads name, and only descriptionEdit is
            // rewritten.
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModel != null) {
                    // read viewModel.templateName
                    viewModelTemplateName = viewModel.getTemplateName();
                }
                // Runs even when viewModel is null and then passes null, which drops slot 1's
                // earlier observation of the old viewModel's LiveData.
                updateLiveDataRegistration(1, viewModelTemplateName);
                if (viewModelTemplateName != null) {
                    // read viewModel.templateName.getValue()
                    viewModelTemplateNameGetValue = viewModelTemplateName.getValue();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {
                if (viewModel != null) {
                    // read viewModel.description
                    viewModelEntranceDescription = viewModel.getDescription();
                }
                updateLiveDataRegistration(2, viewModelEntranceDescription);
                if (viewModelEntranceDescription != null) {
                    // read viewModel.description.getValue()
                    viewModelEntranceDescriptionGetValue = viewModelEntranceDescription.getValue();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
                updateLiveDataRegistration(3, viewModelName);
                if (viewModelName != null) {
                    // read viewModel.name.getValue()
                    viewModelNameGetValue = viewModelName.getValue();
                }
            }
        }
        // 0x50 is description's own bit 0x10 plus the full-rebind bit.
        if ((dirtyFlags & 0x50L) != 0) {
            if (description != null) {
                // read description.getValue()
                descriptionGetValue = description.getValue();
            }
        }
        if ((dirtyFlags & 0x41L) != 0) {
            TextViewBindingAdapter.setText(this.titleLabel, titleGetValue);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionLabel, descriptionGetValue);
        }
        // titleEdit shows viewModel.templateName. descriptionEdit takes name and confirmText takes
        // viewModel.description.
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.titleEdit, viewModelTemplateNameGetValue);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionEdit, viewModelNameGetValue);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.confirmText, viewModelEntranceDescriptionGetValue);
        }
    }
}
