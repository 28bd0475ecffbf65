// Stand-in for com.wrapp.floatlabelededittext.FloatLabeledEditText (library not served by any registry).
package com.wrapp.floatlabelededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one EditText and shows its hint as a small label above it while the field has text.
 */
public class FloatLabeledEditText extends LinearLayout {

    private final TextView label;

    public FloatLabeledEditText(Context context) {
        this(context, null);
    }

    public FloatLabeledEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setTextSize(12);
        label.setVisibility(INVISIBLE);
        super.addView(label, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // A second EditText is accepted here and takes over the label; the library throws
        // IllegalArgumentException for more than one.
        if (child instanceof EditText) {
            final EditText edit = (EditText) child;
            label.setText(edit.getHint());
            showLabel(edit.getText());
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    showLabel(s);
                }
            });
        }
    }

    private void showLabel(CharSequence text) {
        // The label shows and hides at once; the library animates it.
        label.setVisibility(text == null || text.length() == 0 ? INVISIBLE : VISIBLE);
    }
}
