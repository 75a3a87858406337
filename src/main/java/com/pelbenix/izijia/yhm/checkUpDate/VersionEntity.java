package com.pelbenix.izijia.yhm.checkUpDate;

/**
 * A plain holder for an app's version name, version code, app name and update URL, all kept as
 * strings. It has no logic, so callers fill it through the setters and read it back through the
 * getters.
 */
public class VersionEntity {
	private String version_name;
	private String version_code;
	private String app_name;
	private String getUpdateUrl;

	public void setGetUpdateUrl(String getUpdateUrl) {
		this.getUpdateUrl = getUpdateUrl;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setVersionCode(String version_code) {
		this.version_code = version_code;
	}

	public void setVersionName(String version_name) {
		this.version_name = version_name;
	}

	public String getGetUpdateUrl() {
		return getUpdateUrl;
	}

	public String getVersionCode() {
		return version_code;
	}

	public String getVersionName() {
		return version_name;
	}

}
