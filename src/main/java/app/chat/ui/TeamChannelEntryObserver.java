/*
 * Adds a team channel entry above the chat input when the current user is observed. This happens
 * only when the screen is not a team chat and the user has a team id. The area above the input
 * then gets a click handler that opens the team channel, plus a vertical view with an icon over a
 * label. A null user or a team chat leaves the area untouched.
 */
package app.chat.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.renvozo.groupdating.model.bean.UserBean;
import com.renvozo.groupdating.ui.chat.ChatActivity;
import com.renvozo.manhattan.R;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

public final class TeamChannelEntryObserver implements Observer {
    public final ChatActivity activity;

    public TeamChannelEntryObserver(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        UserBean user = (UserBean) obj;
        if (user != null) {
            ChatLayout chatLayout = activity.getBinding().chatLayout;
            // Only outside a team chat and only for users who belong to a team
            if (!activity.getIntent().getBooleanExtra("intent_key_is_team_chat", false) && user.getTeamId() != null) {
                // The handler sits on the containing frame; the icon and label are not clickable
                // by default, so taps on them also reach it.
                chatLayout.getExtensionAboveInput().setOnClickListener(new TeamChannelClickListener(user, chatLayout));
                FrameLayout extensionAboveInput = chatLayout.getExtensionAboveInput();
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);
                // Wrap-content sizing keeps the entry only as large as the icon and label plus
                // padding.
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Padding is dp_12 left and right and dp_10 top and bottom, read from two
                // different R classes.
                layout.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.dp_12),
                        activity.getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10),
                        activity.getResources().getDimensionPixelSize(R.dimen.dp_12),
                        activity.getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_10));
                ImageView icon = new ImageView(activity);
                // The icon is a square of dp_40 by dp_40.
                icon.setLayoutParams(new ViewGroup.LayoutParams(activity.getResources()
                        .getDimensionPixelSize(com.chad.library.R.dimen.dp_40),
                        activity.getResources().getDimensionPixelSize(com.chad.library.R.dimen.dp_40)));
                icon.setBackgroundResource(R.drawable.icon_chat_team);
                TextView label = new TextView(activity);
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top margin of dp_6 separates the label from the icon above it.
                params.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp_6);
                label.setLayoutParams(params);
                // getDimension already returns pixels, so the unit must be PX or the size would be
                // scaled a second time.
                label.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.dp_12));
                label.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.white100));
                label.setText("\u961f\u53cb\u9891\u9053");
                layout.addView(icon);
                layout.addView(label);
                // The entry is appended to whatever the frame already contains.
                extensionAboveInput.addView(layout);
            }
        }
    }
}
