package com.cyrelia.common.constants;

public class SqErrorCode {
    /**
     * One code for each pair: the category in front of a sub code of up to four digits.
     */
    public static int code(int category, int sub) {
        return category * 10000 + sub;
    }
}
