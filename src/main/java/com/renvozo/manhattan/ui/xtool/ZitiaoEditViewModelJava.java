/*
 * Holds the speaker list, the current selection and a speaker service created once per view model.
 */
package com.renvozo.manhattan.ui.xtool;

import com.renvozo.manhattan.repository.model.SpeakerModel;
import com.renvozo.manhattan.ui.BaseViewModelJava;

import lib.app.base.data.api.SpeakerService;
import lib.app.base.data.api.client.RequestCenter;

import java.util.ArrayList;
import java.util.List;

public class ZitiaoEditViewModelJava extends BaseViewModelJava {
    public List<SpeakerModel> speakers = new ArrayList<>();

    /**
     * Starts as null, unlike speakers, until something assigns it.
     */
    public List<SpeakerModel> selectedSpeakers;

    /**
     * Created from the RequestCenter singleton when the view model is constructed.
     */
    public SpeakerService service = RequestCenter.getInstance().create(SpeakerService.class);
}
