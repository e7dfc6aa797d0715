/*
 * A plain mutable holder that the game fills through setters and passes whole to
 * TaldaLiaUser.submitExtraData. Role create time, role name, server name and vip can be set but
 * have no getters in this class.
 */
package com.taldalia.sdk;

/**
 * 角色数据：游戏在登录、创建角色、升级等时提交给用户插件。
 */
public class UserExtraData {

	/**
	 * Which event the data belongs to; no value is checked or restricted here.
	 */
	private int dataType;
	private long roleCreateTime;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private String serverID;
	private String serverName;
	private String vip;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}
}
