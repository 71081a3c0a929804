/*
 * Shows the given country list through an ArrayAdapter, whose rows show each SqCountryBean's
 * toString text, and closes the popup before reporting a pick.
 */
package com.privoza.login.ui.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.cyrelia.common.data.bean.SqCountryBean;

import java.util.List;

/**
 * The country list in a popup, over the list that the server's answer fills later.
 */
public class CountryListPopupWindow extends ListPopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(SqCountryBean bean, int position);
    }

    public CountryListPopupWindow(Context context, List<SqCountryBean> countryList) {
        super(context);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, countryList));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnItemClickListener((parent, view, position, id) -> {
            // Dismisses before calling the listener, so a listener that opens another popup finds
            // this one already closed; the bean is fetched from the adapter by position.
            dismiss();
            listener.onItemSelected((SqCountryBean) parent.getItemAtPosition(position), position);
        });
    }
}
