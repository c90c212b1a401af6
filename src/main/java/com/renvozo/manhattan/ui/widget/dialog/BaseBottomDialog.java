/*
 * Shows a bottom sheet listing strings and reports which row was tapped. A caller fills items
 * through setItems and sets callback before the sheet is shown. onViewCreated then hands items to
 * a TextAdapter inside a vertical RecyclerView. Tapping a row passes its adapter position to the
 * callback, if one is set, and dismisses the sheet; the binding's textView only dismisses.
 */
package com.renvozo.manhattan.ui.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.DialogBaseBottomBinding;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BaseBottomDialog extends BottomSheetDialogFragment {

    /**
     * Set in onCreateView; it is null until the view has been created.
     */
    public DialogBaseBottomBinding binding;

    public List<String> items;

    public ItemClickCallback callback;

    /**
     * Copies the varargs into a new list, so later changes to the caller's array do not reach the
     * adapter; null or no arguments store an empty list. Returns this so calls can be chained,
     * e.g. setItems("A", "B") gives a two-row sheet.
     */
    public BaseBottomDialog setItems(String... items) {
        List<String> superItems = new ArrayList<>();
        if (items == null || items.length == 0) {
            this.items = superItems;
            return this;
        }
        for (String item : items) {
            superItems.add(item);
        }
        this.items = superItems;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than in the view callbacks.
        setStyle(STYLE_NORMAL, R.style.CornerDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_base_bottom, container, false);
        // Lets LiveData bound in the layout update while this fragment is active.
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.textView.setOnClickListener(v -> dismiss());
        BaseQuickAdapter<String, BaseViewHolder> adapter = new TextAdapter(items);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        // position is the index into items, so tapping "B" above reports 1; the sheet closes
        // whether or not a callback is set.
        adapter.setOnItemClickListener((baseAdapter, v, position) -> {
            if (callback != null) {
                callback.onItemSelected(position);
            }
            dismiss();
        });
    }

    public interface ItemClickCallback {
        void onItemSelected(int position);
    }

    /**
     * Binds each string to the tv_content view of one row layout.
     */
    public static class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TextAdapter(@Nullable List<String> data) {
            super(R.layout.adapter_base_bottom_text, data);
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, String item) {
            holder.setText(R.id.tv_content, item);
        }
    }
}
