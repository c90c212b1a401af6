/*
 * A popup offering two speakers for a message. Tapping one reports the message and speakers[0] or
 * speakers[1] to the listener, then highlights that choice. The caller sets message, speakers (at
 * least two entries) and listener as public fields.
 */
package com.renvozo.manhattan.ui.xtool;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.renvozo.manhattan.R;
import com.renvozo.manhattan.databinding.ViewPopZitiaoEditSpeakerSelectBinding;
import com.renvozo.manhattan.repository.model.MessageModel;
import com.renvozo.manhattan.repository.model.SpeakerModel;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ZitiaoSpeakerSelectPopupWindow extends BasePopupWindow {

    public ViewPopZitiaoEditSpeakerSelectBinding binding;
    public OnSpeakerSelectListener listener;
    public MessageModel message;
    public List<SpeakerModel> speakers;

    /**
     * true highlights the first speaker with the violet frame and full-opacity name, and dims the
     * second name to 0.6. false does the reverse, so exactly one option appears selected.
     */
    public final void updateSelectedState(boolean select){
        if(select){
            binding.speakerAvatarFrame1.setBackgroundResource(R.drawable.shape_avater_order_violet);
            binding.speakerName1.setAlpha(1.0f);
            binding.speakerAvatarFrame2.setBackground(null);
            binding.speakerName2.setAlpha(0.6f);
        }else{
            binding.speakerAvatarFrame1.setBackground(null);
            binding.speakerName1.setAlpha(0.6f);
            binding.speakerAvatarFrame2.setBackgroundResource(R.drawable.shape_avater_order_violet);
            binding.speakerName2.setAlpha(1.0f);
        }
    }

    public interface OnSpeakerSelectListener {
        void onSpeakerSelected(MessageModel message, SpeakerModel speaker);
    }

    public ZitiaoSpeakerSelectPopupWindow(Context context) {
        super(context);
    }

    @Override
    public View b() {
        return a(R.layout.view_pop_zitiao_edit_speaker_select);
    }

    @Override
    public void b(@NonNull View view) {
        b(f_3.getResources().getColor(R.color.black0));

        // binding is assigned only here, so updateSelectedState must not run before this view
        // callback.
        binding = ViewPopZitiaoEditSpeakerSelectBinding.bind(view);
        binding.speakerLayout1.setOnClickListener(v -> {
            // The listener is optional, and the highlight updates even when none is set. speakers
            // must already hold the tapped index, or get() throws.
            if (listener != null) {
                listener.onSpeakerSelected(message, speakers.get(0));
            }
            updateSelectedState(true);
        });
        binding.speakerLayout2.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSpeakerSelected(message, speakers.get(1));
            }
            updateSelectedState(false);
        });
    }
}
