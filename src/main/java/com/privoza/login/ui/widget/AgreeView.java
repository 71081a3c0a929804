/*
 * Builds its two children in code, the check box and then the text, and forwards listener and
 * state calls to each. The agree state is read only from the box, while a click on the text goes
 * to its own, separate listener.
 */
package com.privoza.login.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A check box to agree, beside the text of what is agreed to.
 */
public class AgreeView extends LinearLayout {
    /**
     * Created in the constructor and never replaced, so listeners set on them stay on the same
     * views.
     */
    private final CheckBox checkBox;
    private final TextView textView;

    public AgreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns off baseline alignment, so the box and the text are placed by their bounds rather
        // than by the text's baseline.
        setBaselineAligned(false);
        checkBox = new CheckBox(context);
        textView = new TextView(context);
        addView(checkBox);
        addView(textView);
    }

    public void setOnAgreeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Fires for a tap and for setChecked alike, but only when the checked state actually
        // changes.
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setOnContentClickListener(View.OnClickListener listener) {
        textView.setOnClickListener(listener);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }
}
