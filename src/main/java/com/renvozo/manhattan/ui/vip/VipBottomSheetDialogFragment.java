/*
 * Runs the comment bottom sheet. It shares a ZitiaoDetailsViewModelJava with the host activity, or
 * owns one when there is none, and shows a tab pager holding a comment list fragment. Tab counts
 * and the input hint follow the model, and a VipInputDialogFragment is opened to write comments or
 * replies. Start-up values travel in the arguments bundle, onCreateView builds the binding and
 * view model, and onViewCreated then wires the pager, navigator, listeners and observers, so
 * refreshCounts and showTab must not run before it. resetInput, called from the reply input's
 * onDismiss, clears the reply state held in parentCommentId, contentId, sourceId and
 * autoOpenInput.
 */
package com.renvozo.manhattan.ui.vip;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.DialogBasicBottomSheetBinding;
import com.renvozo.manhattan.kt.model.bean.ConversationModel;
import com.renvozo.manhattan.kt.model.bean.UserModel;
import com.renvozo.manhattan.repository.params.PostCommentReplyParams;
import com.renvozo.manhattan.ui.widget.dialog.bottomsheetdialog.MBottomSheetBehavior;

import app.download.permission.ImageLoader;
import app.shared.core.support.util.AccountUtils;
import app.shared.core.support.util.UserManager;
import app.clipboard.ToastUtils;
import app.shared.core.data.remote.request.RequestCenter;
import app.shared.core.ui.component.CommentInputCallback;
import app.shared.core.ui.component.VipPagerAdapter;
import app.shared.core.ui.component.TabNavigatorAdapter;
import app.shared.core.ui.component.TabPageChangeListener;
import app.shared.core.ui.component.ReplyRequestCallback;
import f.j.a.a.u_2;
import f.j.a.a.x;

import java.util.concurrent.TimeUnit;

import l.b.l_2;
import l.b.x.a.a;
import l.b.y.b;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import r.a.a.a.c;

public class VipBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * -1 stands for no parent comment; the default constructor and resetInput both use it.
     */
    public long parentCommentId;
    public long contentId;
    public String sourceId;
    public String rootId;
    public int initialTab;
    /**
     * When true, onViewCreated opens the input right away, and showInputDialog keeps sourceId on
     * the first page.
     */
    public boolean autoOpenInput;
    public CommonNavigator navigator;//顶部tab导航
    public String[] titles;//tab标签title
    public DialogBasicBottomSheetBinding binding;
    public ZitiaoDetailsViewModelJava viewModel;
    public Fragment[] fragments;
    /**
     * One slot per tab index, written by refreshCounts.
     */
    public long[] counts;
    /**
     * Subscription for the delayed tab switch, disposed in onDestroy.
     */
    public b disposable;
    /**
     * The last input dialog shown; replaced on each showInputDialog.
     */
    public VipInputDialogFragment inputDialog;

    // Used when the system recreates the sheet; the passed values are read back from the arguments
    // in onCreate.
    public VipBottomSheetDialogFragment() {
        this(0, null, -1L, -1L, false, null);
    }

    public VipBottomSheetDialogFragment(int tab, String sourceId, long parentCommentId, long contentId, boolean inputDialog, String officialTag) {
        this.initialTab = tab;
        // One fragment and one title, so the pager and refreshCounts each see a single comment
        // tab.
        this.fragments = new Fragment[]{
                new ZitiaoCommentListFragmentJava()
        };
        this.titles = new String[]{x.a(R.string.base_comment)};
        this.counts = new long[2];
        this.sourceId = sourceId;

        this.parentCommentId = parentCommentId;
        this.contentId = contentId;
        this.autoOpenInput = inputDialog;
        this.rootId = officialTag;
        // Fragments recreated by the system keep their arguments, so the values are stored here
        // and read back in onCreate.
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        args.putString("source_id", sourceId);
        args.putLong("parent_comment_id", parentCommentId);
        args.putLong("content_id", contentId);
        args.putBoolean("input_dialog", inputDialog);
        args.putString("official_tag", officialTag);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Each read falls back to the field the constructor set when a key is missing.
            this.initialTab = args.getInt("tab", this.initialTab);
            this.sourceId = args.getString("source_id", this.sourceId);
            this.parentCommentId = args.getLong("parent_comment_id", this.parentCommentId);
            this.contentId = args.getLong("content_id", this.contentId);
            this.autoOpenInput = args.getBoolean("input_dialog", this.autoOpenInput);
            this.rootId = args.getString("official_tag", this.rootId);
        }
    }

    public final void setInputHint(String hint) {
        // A null or empty hint falls back to the default prompt text.
        this.binding.tvInputHint.setText(TextUtils.isEmpty(hint) ? "说点什么吧" : hint);
    }

    public final void showTab(int position) {
        // Page 0 shows the user avatar with the animation paused; other pages hide the avatar and
        // play the animation.
        this.binding.ivAvatar.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        this.binding.animView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        if (position == 0) {
            // getUser may be null, and then the avatar loads with a null URL.
            UserModel user = viewModel.getUser();
            String avatar = user == null ? null : user.getAvatar();

            ImageLoader.INSTANCE.loadImage(this.getContext(), avatar, this.binding.ivAvatar);
            this.binding.animView.pauseAnimation();
            // The hint comes from sourceTag on page 0 and from sourceId elsewhere. onViewCreated
            // clears both and then calls setInputHint(null), so the first hint shown is the
            // default.
            this.setInputHint(viewModel.sourceTag);
        } else {
            binding.animView.playAnimation();
            this.setInputHint(viewModel.sourceId);
        }
    }

    public final void refreshCounts() {
        int i = 0;
        // Index 0 takes the conversation's comment count and any other index its rewrite count;
        // with no loaded conversation the count is 0. With one title, the loop writes only
        // counts[0].
        for (int size = this.titles.length; i < size; ++i) {
            ZitiaoDetailsViewModelJava vm = this.viewModel;
            ConversationModel conversation = vm.getConversation();
            boolean isComment = 0 == i;
            long count = conversation == null ? 0L : (isComment ? conversation.getCommentCount() : conversation.getRewriteCount());
            this.counts[i] = count;
        }
        // Runs after the counts are written, so the navigator sees the new values.
        this.navigator.d();
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.dialog_basic_bottom_sheet, container, false);
        // Scoping to the activity shares the view model with the host screen; without an activity,
        // the sheet gets its own instance.
        if (getActivity() != null) {
            viewModel = new ViewModelProvider(getActivity(), getActivity().getDefaultViewModelProviderFactory()).get(ZitiaoDetailsViewModelJava.class);
        } else {
            viewModel = new ViewModelProvider(this, getDefaultViewModelProviderFactory()).get(ZitiaoDetailsViewModelJava.class);
        }
        binding.setLifecycleOwner(this);
        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        b disposable = this.disposable;
        // Stops a pending delayed tab switch so it cannot touch the binding after the sheet is
        // gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) this.getDialog();
        if (dialog != null) {
            // The dialog's views exist by onStart, so the sheet container can be restyled here.
            FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // Gives the sheet container a transparent background and full height (-1 is
                // MATCH_PARENT), then passes the sheet height and state to the behavior.
                bottomSheet.setBackgroundDrawable(new ColorDrawable(0));
                ViewGroup.LayoutParams par = bottomSheet.getLayoutParams();
                ((CoordinatorLayout.LayoutParams) par).height = -1;
                bottomSheet.setLayoutParams(par);
                MBottomSheetBehavior behavior = MBottomSheetBehavior.from(bottomSheet);
                behavior.setSheetHeight(u_2.a());
                behavior.setState(3);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // 48 is SOFT_INPUT_ADJUST_NOTHING, so the keyboard neither resizes nor pans the sheet.
            this.getDialog().getWindow().setSoftInputMode(48);
        }

        this.binding.viewPager.setAdapter(new VipPagerAdapter(this, this.getChildFragmentManager()));
        if (this.binding.viewPager.getChildAt(0) != null && this.binding.viewPager.getChildAt(0) instanceof RecyclerView) {
            // 2 is OVER_SCROLL_NEVER, which turns off overscroll on the pager's inner RecyclerView
            // when it has one.
            this.binding.viewPager.getChildAt(0).setOverScrollMode(2);
        }

        this.navigator = new CommonNavigator(this.getContext());
        this.navigator.setAdapter(new TabNavigatorAdapter(this));
        this.binding.magicIndicator.setNavigator(this.navigator);
        DialogBasicBottomSheetBinding sheetBinding = this.binding;
        MagicIndicator indicatorRef = sheetBinding.magicIndicator;
        // Page changes are fed to the indicator so its tabs follow swipes.
        sheetBinding.viewPager.addOnPageChangeListener(new c(indicatorRef));
        // Order matters here. The navigator and view model must exist before refreshCounts, and
        // showTab sets a hint that the next call resets to the default.
        this.refreshCounts();
        this.showTab(this.initialTab);
        this.setInputHint((String) null);
        this.binding.ivClose.setOnClickListener((v) -> {
            this.dismiss();
        });
        this.binding.viewMask.setOnClickListener((v) -> {
            this.dismiss();
        });
        this.binding.viewPager.addOnPageChangeListener(new TabPageChangeListener(this));

        // A tap opens the input with no hint, the current sourceId as text and the current page as
        // tag.
        this.binding.layoutInput.setOnClickListener((v) -> {
            VipBottomSheetDialogFragment fragment = this;
            String avatar = fragment.viewModel.getUser() == null ? null : fragment.viewModel.getUser().getAvatar();
            String hint = null;
            String text = this.sourceId;
            int position = binding.viewPager.getCurrentItem();

            showInputDialog(avatar, hint, text, position, new CommentInputCallback(this));
        });

        // A non-zero tab is selected only after a 100 ms delay, and the input then opens if
        // requested; on tab 0 the input opens at once. performClick goes through the layoutInput
        // listener set above.
        if (this.initialTab != 0) {
            this.disposable = l_2.timer(100L, TimeUnit.MILLISECONDS).
                    subscribeOn(l.b.h0.a.d_3).
                    observeOn(a.a()).subscribe((tick) -> {
                this.binding.viewPager.setCurrentItem(initialTab, false);
                if (autoOpenInput) {
                    binding.layoutInput.performClick();
                }

            });
        } else if (this.autoOpenInput) {
            this.binding.layoutInput.performClick();
        }
        // The shared view model may still hold a source from earlier use, so both fields are
        // cleared before loading. Each conversation update reruns refreshCounts.
        viewModel.sourceId = null;
        viewModel.sourceTag = null;
        viewModel.loadConversation(null, null, null).observe(this.getViewLifecycleOwner(), data -> {
            VipBottomSheetDialogFragment.this.refreshCounts();
        });
        final ZitiaoDetailsViewModelJava toastViewModel = this.viewModel;
        // Clearing before observe keeps LiveData from replaying an old message to the new observer
        // as a toast. A text is shown only when x.a returns false for it.
        toastViewModel.toastLiveData.setValue(null);
        toastViewModel.toastLiveData.observe(getViewLifecycleOwner(), text -> {
            if (!x.a(text)) {
                ToastUtils.show(text);
            }
        });

        final ZitiaoDetailsViewModelJava hintViewModel = this.viewModel;
        // The same reset applies to hint messages, which are also shown as toasts.
        hintViewModel.hintLiveData.setValue(null);
        hintViewModel.hintLiveData.observe(getViewLifecycleOwner(), text -> {
            if (!x.a(text)) {
                ToastUtils.show(text);
            }
        });

    }


    /**
     * Static entry point to showTab.
     */
    public static void selectTab(VipBottomSheetDialogFragment fragment, int position) {
        fragment.showTab(position);
    }

    public void showReplyInput(long contentId, long parentCommentId, UserModel user, final String rootId) {

        ZitiaoDetailsViewModelJava vipDetailViewModel = viewModel;
        String avatar = vipDetailViewModel.getUser() == null ? null : vipDetailViewModel.getUser().getAvatar();
        // When a user is given, the hint becomes a reply prompt with their nickname; otherwise
        // there is none.
        String hint = user == null ? null : "回复@" + user.getNickname();
        VipInputDialogFragment.InputCallback callback = new VipInputDialogFragment.InputCallback() {
            @Override
            public boolean onSend(String value) {
                ZitiaoDetailsViewModelJava vm = VipBottomSheetDialogFragment.this.viewModel;
                long replyContentId = contentId;
                long parentId = parentCommentId;
                UserModel toUser = user;
                // topId comes from the fragment's rootId field, while the rootId parameter is
                // passed below as the dialog text.
                String topId = VipBottomSheetDialogFragment.this.rootId;
                // With no current user nothing is sent; both branches return true.
                if (vm.getUser() == null) {
                    return true;
                } else {
                    PostCommentReplyParams params = new PostCommentReplyParams();
                    params.setContentId(replyContentId);
                    params.setIdParentComment(parentId);
                    // The replied uid is set only for someone other than the current user, so
                    // replying to your own comment sends none.
                    if (toUser != null && toUser.getUid() != UserManager.INSTANCE.getUid()) {
                        params.setRepliedUid(toUser.getUid());
                    }

                    params.setUid(UserManager.INSTANCE.getUid());
                    params.setBody(value);
                    // The request result goes to ReplyRequestCallback together with the view
                    // model, target user, text, parent id and topId.
                    RequestCenter.getInstance().request(vm.api.postCommentReply(params),
                            new ReplyRequestCallback(vm, toUser, value, parentId, topId));
                    return true;
                }
            }

            @Override
            public void onDismiss(String it) {
                // Dismissing resets the reply state and shows the dismissed text as the hint.
                VipBottomSheetDialogFragment.resetInput(VipBottomSheetDialogFragment.this, it);
            }
        };
        showInputDialog(avatar, hint, rootId, 0, callback);
    }


    public final void showInputDialog(final String avatar, final String hint, final String text, final int tag, final VipInputDialogFragment.InputCallback callback) {
        // Everything below runs only in onLoggedIn, after the login check.
        AccountUtils.checkLogin(this.getContext(), new AccountUtils.LoginCallback() {
            @Override
            public void onLoggedIn() {
                VipBottomSheetDialogFragment inputDialog = VipBottomSheetDialogFragment.this;
                // On page 0, sourceId is cleared unless the sheet was opened with autoOpenInput;
                // on other pages it takes the view model's tag.
                if (inputDialog.binding.viewPager.getCurrentItem() == 0) {
                    if (!autoOpenInput) {
                        inputDialog.sourceId = null;
                    }
                } else {
                    inputDialog.sourceId = inputDialog.viewModel.tag;
                }
                inputDialog = VipBottomSheetDialogFragment.this;
                // The new dialog replaces inputDialog and is shown in the child fragment manager,
                // and a running animation is paused while it is open.
                VipInputDialogFragment dialogFragment = new VipInputDialogFragment(avatar, hint, text, tag, callback);
                inputDialog.inputDialog = dialogFragment;
                inputDialog = VipBottomSheetDialogFragment.this;
                dialogFragment.show(inputDialog.getChildFragmentManager(), VipInputDialogFragment.TAG);
                if (VipBottomSheetDialogFragment.this.binding.animView.getVisibility() == View.VISIBLE) {
                    VipBottomSheetDialogFragment.this.binding.animView.pauseAnimation();
                }
            }
        });
    }


    public static void resetInput(VipBottomSheetDialogFragment fragment, String hint) {
        // Returns to the values the default constructor uses, so the next input starts with no
        // reply target. Clearing autoOpenInput stops showInputDialog from keeping sourceId on page
        // 0.
        fragment.parentCommentId = -1L;
        fragment.contentId = -1L;
        fragment.sourceId = null;
        fragment.autoOpenInput = false;
        // Shows the given hint, or the default prompt when x.a reports true for it.
        fragment.binding.tvInputHint.setText(x.a(hint) ? "说点什么吧" : hint);
        // Restarts the animation paused when the input opened, but only while it is visible.
        if (fragment.binding.animView.getVisibility() == View.VISIBLE) {
            fragment.binding.animView.playAnimation();
        }

    }

}
