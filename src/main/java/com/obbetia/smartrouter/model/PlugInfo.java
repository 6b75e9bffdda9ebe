/*
 * Carries the details of one plug-in as plain text fields, including its install state, and can be
 * passed through Java serialization.
 */
package com.obbetia.smartrouter.model;

import java.io.Serializable;

public class PlugInfo implements Serializable {
	/**
	 * 02L is an octal literal equal to 2; changing it makes objects saved with the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 02L;
	private String plugID;
	private String plugDetailInfo;
	private String plugName;
	/**
	 * Kept as text rather than a boolean or enum, so any value the sender uses is stored as is.
	 */
	private String plugInstallState;

	public String getPlugID() {
		return plugID;
	}

	public void setPlugID(String plugID) {
		this.plugID = plugID;
	}

	public String getPlugDetailInfo() {
		return plugDetailInfo;
	}

	public void setPlugDetailInfo(String plugDetailInfo) {
		this.plugDetailInfo = plugDetailInfo;
	}

	public String getPlugName() {
		return plugName;
	}

	public void setPlugName(String plugName) {
		this.plugName = plugName;
	}

	public String getPlugInstallState() {
		return plugInstallState;
	}

	public void setPlugInstallState(String plugInstallState) {
		this.plugInstallState = plugInstallState;
	}

}
