/*
 * Carries the one address that SQOverseasLogic.openWebUrl opens.
 */
package com.sy.sdk.basics.common.model;

public class SQWebUrlInfo {
    public String url;
}
