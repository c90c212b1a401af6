/* Stand-in for TUIKit (com.tencent.qcloud.tim.uikit), the IM UI kit that no registry serves. Written from the app's call sites, on top of the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

/**
 * The chat's input: a text field with "+" (opens the panel of extra actions) and "Send". Typing "@" in a
 * group chat asks the listener to pick a member.
 */
public class InputLayout extends LinearLayout {
    private final EditText input;
    private final LinearLayout morePanel;
    private MessageHandler messageHandler;
    private onStartActivityListener startActivityListener;
    private ChatInfo chatInfo;

    public InputLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(v -> setInputMoreLayoutVisibility(!isInputMoreLayoutVisibility()));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!text.trim().isEmpty()) {
                input.setText("");
                sendMessageByHander(MessageInfoUtil.buildTextMessage(text));
            }
        });
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(more);
        bar.addView(send);
        morePanel = new LinearLayout(context);
        morePanel.setVisibility(GONE);
        addView(bar);
        addView(morePanel);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean group = chatInfo != null && chatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
                if (group && count == 1 && s.charAt(start) == '@' && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        this.startActivityListener = listener;
    }

    /** The stand-in has no built-in emoji input. */
    public void disableEmojiInput(boolean disable) {
    }

    /** The stand-in has no built-in file sending. */
    public void disableSendFileAction(boolean disable) {
    }

    public void addAction(InputMoreActionUnit unit) {
        TextView action = new TextView(getContext());
        action.setText(unit.getTitleId());
        action.setCompoundDrawablesWithIntrinsicBounds(0, unit.getIconResId(), 0, 0);
        action.setOnClickListener(unit.getOnClickListener());
        morePanel.addView(action);
    }

    public boolean isInputMoreLayoutVisibility() {
        return morePanel.getVisibility() == VISIBLE;
    }

    public void setInputMoreLayoutVisibility(boolean visible) {
        morePanel.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
    }

    /** Puts the member picked after "@" into the text. */
    public void updateInputText(String name, String id) {
        // The id is not used here, so the picked member is only plain text in the field; TUIKit
        // keeps the picked ids with the names so the sent group message carries them as its @
        // list.
        input.append(name + " ");
    }

    /** Hands a message built elsewhere (an emoji image, ...) to the chat to send. */
    public void sendMessageByHander(MessageInfo msg) {
        if (messageHandler != null) {
            messageHandler.sendMessage(msg);
        }
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();

        boolean handleStartGroupLiveActivity();
    }
}
