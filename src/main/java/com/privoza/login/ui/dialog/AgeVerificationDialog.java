/*
 * Implements PageController as a full-screen dialog that can't be cancelled, whose child fragment
 * manager swaps pages in one container. The setters must run before the view is first created,
 * because the first page receives userInfo and callBack at that moment. The bar, background and
 * close methods use root and title, so they need onCreateView to have run.
 */
package com.privoza.login.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyrelia.common.user.UserInfo;
import com.privoza.login.R;
import com.privoza.login.ui.ChildPage;
import com.privoza.login.ui.PageController;
import com.privoza.login.ui.fragment.AgeVerificationFragment;

/**
 * Hosts the age verification pages below a bar with their title and a close control, starting
 * with AgeVerificationFragment.
 */
public class AgeVerificationDialog extends DialogFragment implements PageController {

    public interface VerificationCallBack {
        void onSuccess();

        void onFailed(int code, String msg);
    }

    /**
     * Handed to the first page when the view is first created; setting a new value later does not
     * reach a page already shown.
     */
    private UserInfo userInfo;
    private VerificationCallBack callBack;
    private View root;
    private TextView title;
    /**
     * Asked first when the close control is tapped; while it is null, a tap always closes the
     * dialog.
     */
    private OnCloseClickListener onCloseClickListener;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVerificationCallBack(VerificationCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancel off, Back reaches only the override below, which never closes the dialog
        // itself.
        setCancelable(false);
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Material_Light_NoActionBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                // Asks the page now in the container; a page that isn't a ChildPage, or that
                // returns false, leaves Back with no effect.
                Fragment page = getChildFragmentManager().findFragmentById(R.id.sy37_dialog_container);
                if (page instanceof ChildPage && ((ChildPage) page).onBackPressed()) {
                    // Pops the last goTo; on the first page there is nothing on the back stack to
                    // pop.
                    getChildFragmentManager().popBackStack();
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.sy37_dialog_age_verification, container, false);
        title = root.findViewById(R.id.sy37_dialog_title);
        root.findViewById(R.id.sy37_dialog_close).setOnClickListener(v -> {
            // Closes unless a listener is set and returns true; for example, no listener, or a
            // listener that returns false, both lead to a dismiss.
            if (onCloseClickListener == null || !onCloseClickListener.onCloseClick()) {
                close();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on a fresh start: after a restore the child fragment manager brings back its own
        // pages, and adding one again would replace the restored page.
        if (savedInstanceState == null) {
            AgeVerificationFragment page = AgeVerificationFragment.Companion.newInstance(userInfo, callBack);
            // Links the first page back to this dialog, as goTo does for later pages.
            page.setPageController(this);
            // Replaces without addToBackStack, so this first page sits at the bottom and Back
            // can't remove it.
            getChildFragmentManager().beginTransaction().replace(R.id.sy37_dialog_container, page).commit();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        root.setBackgroundColor(color);
    }

    @Override
    public void setActionBarTitle(int titleRes) {
        title.setText(titleRes);
    }

    @Override
    public void setOnCloseClickListener(OnCloseClickListener listener) {
        onCloseClickListener = listener;
    }

    @Override
    public void close() {
        // dismiss throws once the state has been saved; close(true) is the path for that case.
        dismiss();
    }

    @Override
    public void close(boolean allowingStateLoss) {
        if (allowingStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    /**
     * Shows the next page at once, so that what the caller sets afterwards applies to it; Back
     * returns to this one.
     */
    @Override
    public void goTo(Fragment fragment) {
        // Only a ChildPage gets this dialog as its controller; any other fragment is shown without
        // one.
        if (fragment instanceof ChildPage) {
            ((ChildPage) fragment).setPageController(this);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.sy37_dialog_container, fragment)
                .addToBackStack(null).commit();
        // Without this, the commit would wait for the main loop, and a findFragmentById or a Back
        // press right after goTo would still see the old page.
        getChildFragmentManager().executePendingTransactions();
    }
}
