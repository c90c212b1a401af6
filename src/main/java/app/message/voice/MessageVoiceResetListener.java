/*
 * Click handler that switches a message voice view from its convert-text layout back to its mark
 * layout; playback state is left untouched.
 */
package app.message.voice;

import android.view.View;

import com.renvozo.groupdating.widget.message.voice.MessageVoiceView;

public final class MessageVoiceResetListener implements View.OnClickListener {
    public final MessageVoiceView voiceView;

    public MessageVoiceResetListener(MessageVoiceView messageVoiceView) {
        voiceView = messageVoiceView;
    }

    @Override
    public final void onClick(View view) {
        MessageVoiceView messageVoiceView = voiceView;
        // Only the mark layout remains shown.
        messageVoiceView.markLayout.setVisibility(View.VISIBLE);
        messageVoiceView.convertTextLayout.setVisibility(View.GONE);
    }
}
