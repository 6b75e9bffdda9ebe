/*
 * Plain holder of update details, with every value, even the force-update flag and size, kept as
 * text.
 */
package com.obbetia.smartrouter.model;

public class VersionInfo {
	public String version;

	public String isforceupdate;

	public String modifi_content;

	public String size;
}
