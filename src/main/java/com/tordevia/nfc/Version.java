/*
 * Stores a version number and a description, both set once in the constructor.
 */
package com.tordevia.nfc;

/**
 * 版本信息
 */
public class Version {
	/** 版本号 */
	private String version;

	/** 描述 */
	private String description;

	public Version(String version, String description) {
		this.version = version;
		this.description = description;
	}
}
