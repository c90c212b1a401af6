/* Stand-in for the NewbieGuide library (com.app.hubert.guide), which no registry serves. Written from the app's call sites: only HighLight.Shape is referenced. */
package com.app.hubert.guide.model;

/** A highlighted area of a guide page. */
public interface HighLight {
    /** The outline drawn around the highlighted area. */
    enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }
}
