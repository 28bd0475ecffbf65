/*
 * Extends ExpandableTextView with its own collapsed flag, and marks the text and button views as
 * activated while expanded. Each click first runs the parent's toggle and then flips the flag. On
 * expand, the button is given the text view's current height.
 */
package com.ixmelia.ilock.android.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ms.square.android.expandabletextview.ExpandableTextView;

public class ExpandableText extends ExpandableTextView{

    /**
     * Starts true for a view that opens collapsed; it changes only in onClick, so it stays in step
     * only when every toggle goes through that method.
     */
    private boolean mCollapsed = true;

    public ExpandableText(Context context) {
        super(context);
    }

    public ExpandableText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        mCollapsed = !mCollapsed;
        if (mCollapsed) {
            mTv.setActivated(false);
            mButton.setActivated(false);
        } else {
            setButtonHeight();
            mTv.setActivated(true);
            mButton.setActivated(true);
        }
    }

    private void setButtonHeight() {
        ViewGroup.LayoutParams buttonLayoutParams = mButton.getLayoutParams();
        // Uses the text view's height from its most recent layout, written into the existing
        // params object rather than a new one.
        buttonLayoutParams.height = mTv.getHeight();
    }
}
