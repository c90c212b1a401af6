/*
 * Abstract binding that stores an avatar, an image, a nickname text and three message widgets
 * (text, voice and red package) as public final fields after ViewDataBinding is constructed.
 */
package com.renvozo.manhattan.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ViewBasicMessageLeftBinding extends ViewDataBinding {
    /**
     * Parameter and field names differ: ivAavatar is stored as avatarView, ivImage as imageView
     * and tvNickname as textView; the three message views keep their names.
     */
    public ViewBasicMessageLeftBinding(Object _bindingComponent, View _root, int _localFieldCount
        , de.hdodenhof.circleimageview.CircleImageView ivAavatar, android.widget.ImageView ivImage, android.widget.TextView tvNickname, com.renvozo.manhattan.widget.message.MessageTextView messageTextView, com.renvozo.manhattan.widget.message.voice.MessageVoiceView messageVoiceView, com.renvozo.manhattan.widget.message.RedPackageView redPackageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = ivAavatar;
        this.imageView = ivImage;
        this.textView = tvNickname;
        this.messageTextView = messageTextView;
        this.messageVoiceView = messageVoiceView;
        this.redPackageView = redPackageView;
    }

    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView avatarView;

    @NonNull
    public final android.widget.ImageView imageView;

    /**
     * Holds the view passed as tvNickname, not message text; message text goes in messageTextView.
     */
    @NonNull
    public final android.widget.TextView textView;

    @NonNull
    public final com.renvozo.manhattan.widget.message.MessageTextView messageTextView;

    @NonNull
    public final com.renvozo.manhattan.widget.message.voice.MessageVoiceView messageVoiceView;

    @NonNull
    public final com.renvozo.manhattan.widget.message.RedPackageView redPackageView;

}
