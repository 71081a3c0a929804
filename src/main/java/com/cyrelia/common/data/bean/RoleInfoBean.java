/*
 * Mutable role description filled by setters that each return this, so a caller builds it in one
 * chain such as new RoleInfoBean().setServerId(..).setRoleId(..). Ids, levels and balance are kept
 * as strings and the two times as ints, all stored exactly as given.
 */
package com.cyrelia.common.data.bean;

/**
 * A game role as the platform reports it.
 */
public class RoleInfoBean {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String partyName;
    /**
     * An int, so a time value must fit in 32 bits before it is passed in; nothing here converts
     * its unit.
     */
    private int roleCreateTime;
    private int roleLevelUpTime;
    /**
     * Kept as text, so the balance is never parsed or rounded here.
     */
    private String roleBalance;

    public RoleInfoBean setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public RoleInfoBean setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public RoleInfoBean setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public RoleInfoBean setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public RoleInfoBean setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public RoleInfoBean setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
        return this;
    }

    public RoleInfoBean setPartyName(String partyName) {
        this.partyName = partyName;
        return this;
    }

    public RoleInfoBean setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public RoleInfoBean setRoleLevelUpTime(int roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
        return this;
    }

    public RoleInfoBean setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
        return this;
    }
}
