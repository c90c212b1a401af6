package app.shared.core.widget.message.voice;

import android.view.View;

import com.renvozo.manhattan.widget.message.voice.MessageVoiceView;

/**
 * The convert-to-text entry of a voice bubble: shows the note row in its place.
 */
public final class ConvertTextClickListener implements View.OnClickListener {
    public final MessageVoiceView view;

    public ConvertTextClickListener(MessageVoiceView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.convertTextLayout.setVisibility(View.GONE);
        view.markLayout.setVisibility(View.VISIBLE);
    }
}
