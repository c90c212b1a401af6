/* Stand-in for the Transferee image viewer library (packaged by the app under com.renvozo.transferee), which no registry serves. Written from the app's call sites. */
package com.renvozo.transferee.style.progress;

/** The pie-shaped load progress of a page; the stand-in viewer draws none. */
public class ProgressPieIndicator {
}
