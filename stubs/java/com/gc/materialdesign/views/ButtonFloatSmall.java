// Stand-in for com.gc.materialdesign.views.ButtonFloatSmall (library not served by any registry).
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A small button; the layout gives its text and colours.
 */
public class ButtonFloatSmall extends Button {

    public ButtonFloatSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
