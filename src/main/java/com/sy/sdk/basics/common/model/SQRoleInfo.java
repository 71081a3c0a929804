package com.sy.sdk.basics.common.model;

/**
 * A role as the game sends it; the times are in seconds.
 */
public class SQRoleInfo {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String vipLevel;
    public String partyName;
    public long roleCreateTime;
    public long roleUpgradeTime;
    public String roleBalance;
}
