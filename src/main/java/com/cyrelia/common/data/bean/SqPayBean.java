/*
 * Mutable order description built by chained setters, each returning this and storing its value
 * unchanged; productId is the only field this class lets callers read back. Amounts, ids and the
 * signature are not checked or computed here.
 */
package com.cyrelia.common.data.bean;

/**
 * An order as the platform's billing takes it.
 */
public class SqPayBean {
    private String orderId;
    private String productName;
    private String serverId;
    private String serverName;
    private String extend;
    /**
     * A long, unlike the string role id of RoleInfoBean, so callers convert when filling both.
     */
    private long roleId;
    private String roleName;
    private String roleLevel;
    private String productDesc;
    private String productId;
    private String currencyName;
    /**
     * Stored as a float exactly as passed, with no rounding or currency conversion.
     */
    private float money;
    private int radio;
    /**
     * A long, so a millisecond timestamp fits; the unit is whatever the caller passes.
     */
    private long time;
    /**
     * Taken verbatim; nothing in this class builds it or checks it against the other fields.
     */
    private String sign;

    public SqPayBean setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public SqPayBean setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public SqPayBean setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public SqPayBean setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public SqPayBean setExtend(String extend) {
        this.extend = extend;
        return this;
    }

    public SqPayBean setRoleId(long roleId) {
        this.roleId = roleId;
        return this;
    }

    public SqPayBean setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public SqPayBean setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public SqPayBean setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public SqPayBean setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public SqPayBean setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
        return this;
    }

    public SqPayBean setMoney(float money) {
        this.money = money;
        return this;
    }

    public SqPayBean setRadio(int radio) {
        this.radio = radio;
        return this;
    }

    public SqPayBean setTime(long time) {
        this.time = time;
        return this;
    }

    public SqPayBean setSign(String sign) {
        this.sign = sign;
        return this;
    }
}
