/*
 * Gson-mapped speaker record holding an id, avatar, gender, nickname and a numeric position, with
 * a check that separates user speakers from others and a field-by-field copy.
 */
package com.renvozo.manhattan.repository.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.renvozo.manhattan.repository.model.base.BaseModel;

import lombok.Data;

@Data
public class SpeakerModel extends BaseModel implements Cloneable {
    public static final int SPEAKER_POSITION_LEFT = 0;
    public static final int SPEAKER_POSITION_RIGHT = 1;
    public static final int SPEAKER_POSITION_MID = 2;

    public static final int SPEAKER_ID_SYSTEM = 888888;

    @SerializedName("id")
    public long id;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("gender")
    public long gender;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("position")
    public long position;

    /**
     * True only when the id is not 888888 and the position is 0 or 1. For example, id 888888 at
     * position 0 gives false, as does any id at position 2.
     */
    public boolean isUserSpeaker() {
        return id != SPEAKER_ID_SYSTEM && (position == SPEAKER_POSITION_LEFT || position == SPEAKER_POSITION_RIGHT);
    }

    @NonNull
    @Override
    public SpeakerModel clone() {
        // The copy is built with the constructor instead of super.clone(), so any new field must
        // be copied here by hand.
        final SpeakerModel model = new SpeakerModel();
        model.id = id;
        model.avatar = avatar;
        model.gender = gender;
        model.nickname = nickname;
        model.position = position;
        return model;
    }
}
