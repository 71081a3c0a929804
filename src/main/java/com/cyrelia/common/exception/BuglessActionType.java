/*
 * Categories tagged on reported caught exceptions; only account auth exists.
 */
package com.cyrelia.common.exception;

public enum BuglessActionType {
    ACCOUNT_AUTH
}
