/* Stand-in for the FlowLayout library (com.nex3z.flowlayout), which no registry serves. The app only names the type (the profile header's ll_user_other_info); it wraps its children in rows like the other flow layout stand-in. */
package com.nex3z.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {
    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
