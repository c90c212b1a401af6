/*
 * Shows the shared view model's messages as horizontal pages, one rewrite page per message, with a
 * header showing the selected message's original text and two arrow buttons for stepping between
 * pages. onCreateView inflates the layout and takes the view model from the activity when one is
 * attached, so each page and this list work on the same instance. onViewCreated then builds the
 * ViewPager2 adapter from viewModel.messages. A page-change callback copies the selected message
 * into the view model, fills the left or right header from the speaker's position and dims an
 * arrow at either end. Arrow clicks move one page, kept within bounds.
 */
package com.renvozo.manhattan.ui.vip;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.FragmentZitiaoRewriteListBinding;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.repository.model.SpeakerModel;
import com.renvozo.manhattan.ui.BaseFragmentJava;

import app.download.permission.ImageLoader;

public class ZitiaoRewriteListFragmentJava extends BaseFragmentJava {
    public static final String TAG = ZitiaoRewriteListFragmentJava.class.getSimpleName();

    public FragmentZitiaoRewriteListBinding binding;
    /**
     * Assigned in onCreateView and handed to each page, so it must be set before the pager adapter
     * creates any page.
     */
    public ZitiaoDetailsViewModelJava viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_zitiao_rewrite_list,
                container,
                false
        );

        // Scoping to the activity yields the instance that other fragments of the same activity
        // get; the fragment-scoped fallback would give this fragment a separate one.
        if (getActivity() != null) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            viewModel = new ViewModelProvider(activity, activity.getDefaultViewModelProviderFactory())
                    .get(ZitiaoDetailsViewModelJava.class);
        } else {
            viewModel = new ViewModelProvider(this, getDefaultViewModelProviderFactory())
                    .get(ZitiaoDetailsViewModelJava.class);
        }

        // Lets data-bound expressions in the layout observe LiveData while this fragment's view is alive.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d(TAG, "Rewrite Counts: " + viewModel.messages.size());

        // FragmentStateAdapter(this) keeps the page fragments in this fragment's child manager.
        // The count and each page are read from viewModel.messages at the moment the pager asks
        // for them.
        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Every page receives the same view model instance plus the message at its index;
                // position is always below getItemCount().
                return new ZitiaoRewritePagerFragmentJava(viewModel, viewModel.messages.get(position));
            }

            @Override
            public int getItemCount() {
                return viewModel.messages.size();
            }
        });

        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Stores the shown message's id and body in the view model, so code that reads
                // selectedId or tag sees the page the user is on.
                viewModel.selectedId = viewModel.messages.get(position).getId();
                viewModel.tag = viewModel.messages.get(position).getBody();

                // 设置顶部
                MessageModel currentMessage = viewModel.messages.get(position);
                SpeakerModel currentSpeaker = viewModel.getConversation().getSpeakerByMessage(currentMessage);
                Log.d(TAG, "refreshHeaderOrignalView : " + currentMessage + " - " + currentSpeaker);
                // The speaker position is cast to int: 0 shows the left header with avatar and
                // text, 1 the right one, and any other value hides both.
                switch ((int) currentSpeaker.getPosition()) {
                    case 0:
                        binding.speakerLeftLayout.setVisibility(View.VISIBLE);
                        binding.speakerRightLayout.setVisibility(View.GONE);

                        ImageLoader.INSTANCE.loadImage(getContext(), currentSpeaker.getAvatar(), binding.avatarLeft);
                        binding.originalContentLeft.setText(currentMessage.getBody());
                        break;
                    case 1:
                        binding.speakerLeftLayout.setVisibility(View.GONE);
                        binding.speakerRightLayout.setVisibility(View.VISIBLE);

                        ImageLoader.INSTANCE.loadImage(getContext(), currentSpeaker.getAvatar(), binding.avatarRight);
                        binding.originalContentRight.setText(currentMessage.getBody());
                        break;
                    default:
                        binding.speakerLeftLayout.setVisibility(View.GONE);
                        binding.speakerRightLayout.setVisibility(View.GONE);
                        break;
                }

                // 设置箭头
                int count = binding.viewPager.getAdapter().getItemCount();
                if (count <= 1) {
                    binding.arrowLeft.setAlpha(0.4f);
                    binding.arrowRight.setAlpha(0.4f);
                } else {
                    if (position == 0) {
                        binding.arrowLeft.setAlpha(0.4f);
                        binding.arrowRight.setAlpha(1f);
                    } else if (position == count - 1) {
                        binding.arrowLeft.setAlpha(1f);
                        binding.arrowRight.setAlpha(0.4f);
                    } else {
                        binding.arrowLeft.setAlpha(1f);
                        binding.arrowRight.setAlpha(1f);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Steps back one page unless already on the first. setCurrentItem scrolls smoothly and
        // fires onPageSelected, which refreshes the header and arrows.
        binding.arrowLeft.setOnClickListener(view1 -> {
            int current = binding.viewPager.getCurrentItem();

            if (current > 0) {
                binding.viewPager.setCurrentItem(current - 1);
            }
        });

        binding.arrowRight.setOnClickListener(view1 -> {
            int current = binding.viewPager.getCurrentItem();
            int count = binding.viewPager.getAdapter().getItemCount();
            Log.d(TAG, "next : " + current + "/" + count);

            // With current 2 and count 3, 3 < 3 fails and the pager stays on the last page.
            if (current + 1 < count) {
                binding.viewPager.setCurrentItem(current + 1);
            }
        });

        binding.originalMessageLayout.setOnClickListener(view1 -> {
        });
    }

}
