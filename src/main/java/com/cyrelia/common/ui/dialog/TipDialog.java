package com.cyrelia.common.ui.dialog;

import android.app.DialogFragment;

public class TipDialog {
    /**
     * The two buttons of a tip dialog; each is handed the dialog to dismiss.
     */
    public interface TipButtonListener {
        void onSureButtonClick(DialogFragment dialogFragment);

        void onCancel(DialogFragment dialogFragment);
    }
}
