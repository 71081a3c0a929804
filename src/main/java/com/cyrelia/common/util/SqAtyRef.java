/*
 * Singleton keeping only a weak reference to the current activity, so it can still be collected;
 * getActivity returns null once it is gone or was never set.
 */
package com.cyrelia.common.util;

import android.app.Activity;
import android.app.DialogFragment;

import java.lang.ref.WeakReference;

/**
 * The game's current activity, where the SDK's pages and dialogs are shown.
 */
public class SqAtyRef {
    private static final SqAtyRef INSTANCE = new SqAtyRef();
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static SqAtyRef getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity.get();
    }

    /**
     * Passing null clears the reference.
     */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        Activity current = getActivity();
        // Otherwise the dialog is silently not shown.
        if (current != null && !current.isFinishing()) {
            dialogFragment.show(current.getFragmentManager(), dialogFragment.getClass().getSimpleName());
        }
    }
}
