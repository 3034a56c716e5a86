/*
 * Shows text collapsed to two lines with a drawable under it, and each tap switches between two
 * lines and unlimited lines. Every text change posts a check that collapses the view and picks the
 * bottom drawable from the line count. onClick reads the limit recorded by the setMaxLines
 * override to tell the collapsed state from the expanded one.
 */
package com.jalririx.appvegan;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class ExpandableTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int MAX_LINES = 2;
    /**
     * Last limit passed to setMaxLines; Integer.MAX_VALUE means expanded. The view starts expanded
     * until the first text change collapses it.
     */
    private int currentMaxLines = Integer.MAX_VALUE;

    public ExpandableTextView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        // Posted so the line count is read after the new text has been laid out; on this pass the
        // drawable is cleared when the text fits in two lines.
        post(new Runnable() {
            @Override
            public void run() {
                if (getLineCount() > MAX_LINES) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.leermaspng);
                    } else {
                        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.leermaspng);
                    }
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                setMaxLines(MAX_LINES);
            }
        });
    }

    @Override
    public void setMaxLines(int maxlines) {
        currentMaxLines = maxlines;
        super.setMaxLines(maxlines);
    }

    public int getMyMaxLines() {
        return currentMaxLines;
    }

    @Override
    public void onClick(View v) {
        if (getLineCount() > MAX_LINES) {
            // An unlimited limit means the view is expanded, so the tap collapses it; any other
            // limit means collapsed, so the tap expands it. Taps on text of two lines or fewer do
            // nothing.
            if (getMyMaxLines() == Integer.MAX_VALUE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.leermaspng);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.leermaspng);
                }
                setMaxLines(MAX_LINES);
            } else {
                setMaxLines(Integer.MAX_VALUE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.leermenospng);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.leermenospng);
                }
            }
        }
    }
}
