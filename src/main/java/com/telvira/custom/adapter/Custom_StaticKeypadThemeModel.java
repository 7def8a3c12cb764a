package com.telvira.custom.adapter;

/**
 * One picture of a bundled theme folder, as an asset url.
 */
public class Custom_StaticKeypadThemeModel {
	public String itemPath;
}
