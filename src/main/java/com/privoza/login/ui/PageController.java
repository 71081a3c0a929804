package com.privoza.login.ui;

import android.app.Fragment;

/**
 * The container of a flow of pages: its bar, its background and the way between the pages.
 */
public interface PageController {

    interface OnCloseClickListener {
        /**
         * @return true when the page handles the close itself
         */
        boolean onCloseClick();
    }

    void setBackgroundColor(int color);

    void setActionBarTitle(int titleRes);

    void setOnCloseClickListener(OnCloseClickListener listener);

    void close();

    void close(boolean allowingStateLoss);

    void goTo(Fragment fragment);
}
