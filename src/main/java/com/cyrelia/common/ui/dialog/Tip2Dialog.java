/*
 * Each showTipDialog overload stores texts and callbacks in fields of a new fragment and shows it;
 * onCreateView then fills four text views and wires the two buttons to the listener. Back or an
 * outside touch goes through onCancel, which runs onClose when one was given.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyrelia.common.R;

/**
 * A tip with a title, a text, a cancel and a sure button. Without a title or a cancel text that
 * part is hidden; onClose runs when the dialog is closed without a button.
 */
public class Tip2Dialog extends DialogFragment {
    private String title;
    private String content;
    private String cancelText;
    private String sureText;
    private TipDialog.TipButtonListener listener;
    private Runnable onClose;

    /**
     * No title and no cancel text, so only the content and the sure button are shown.
     */
    public static void showTipDialog(Activity activity, String content, String sureText, TipDialog.TipButtonListener listener) {
        showTipDialog(activity, null, content, null, sureText, listener, null);
    }

    public static void showTipDialog(Activity activity, String title, String content, String cancelText, String sureText, TipDialog.TipButtonListener listener) {
        showTipDialog(activity, title, content, cancelText, sureText, listener, null);
    }

    public static void showTipDialog(Activity activity, String title, String content, String cancelText, String sureText,
                                     TipDialog.TipButtonListener listener, Runnable onClose) {
        Tip2Dialog dialog = new Tip2Dialog();
        dialog.title = title;
        dialog.content = content;
        dialog.cancelText = cancelText;
        dialog.sureText = sureText;
        dialog.listener = listener;
        dialog.onClose = onClose;
        dialog.show(activity.getFragmentManager(), "Tip2Dialog");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has to precede the dialog's content being set, which DialogFragment does after this
        // method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.sy37_dialog_tip, container, false);
        setText(view.findViewById(R.id.sy37_tip_title), title);
        setText(view.findViewById(R.id.sy37_tip_content), content);
        setText(view.findViewById(R.id.sy37_tip_cancel), cancelText);
        setText(view.findViewById(R.id.sy37_tip_sure), sureText);
        // Clicks only call the listener, which gets this fragment and decides whether to dismiss
        // it; a null listener throws on click.
        view.findViewById(R.id.sy37_tip_cancel).setOnClickListener(v -> listener.onCancel(this));
        view.findViewById(R.id.sy37_tip_sure).setOnClickListener(v -> listener.onSureButtonClick(this));
        return view;
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Only null hides the view; an empty string leaves it visible and blank.
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onClose != null) {
            onClose.run();
        }
    }
}
