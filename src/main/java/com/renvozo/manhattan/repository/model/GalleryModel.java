/*
 * Groups photo strings with date strings, a time value and a cover.
 */
package com.renvozo.manhattan.repository.model;

import com.renvozo.manhattan.repository.model.base.BaseModel;

import java.util.ArrayList;

import lombok.Data;

@Data
public class GalleryModel extends BaseModel {
    /**
     * Both lists start empty rather than null, so callers can add to them at once.
     */
    public ArrayList<String> photoList = new ArrayList<>();
    public ArrayList<String> photoDetectedIsChatList = new ArrayList<>();
    public String dataYMDStr;
    public String dataYMDHMSStr;
    public long time;
    public String cover;
}
