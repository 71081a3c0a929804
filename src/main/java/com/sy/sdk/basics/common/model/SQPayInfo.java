/*
 * Plain public fields that Gson fills by field name from the game's pay JSON; any key missing from
 * the JSON leaves null, 0 or 0L.
 */
package com.sy.sdk.basics.common.model;

/**
 * An order as the game sends it.
 */
public class SQPayInfo {
    public String orderId;
    public String productName;
    public String serverId;
    public String serverName;
    public String extend;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String productDesc;
    public String productId;
    public String moneyCurrencyName;
    public float money;
    public int radio;
    public long orderTime;
    public String orderSignature;
}
