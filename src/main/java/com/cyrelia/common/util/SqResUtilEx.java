/*
 * Resolves string resources through the current SqAtyRef activity, which must be set.
 */
package com.cyrelia.common.util;

public class SqResUtilEx {
    public static String getStringById(int id) {
        return SqAtyRef.getInstance().getActivity().getString(id);
    }
}
