/*
 * Holds one theme's image path and whether it comes from bundled assets.
 */
package com.telvira.custom.online;

public class Custom_OfflineKeypadThemeModel {
	String packName;
	boolean fromAsset;
	String themeName;
	public Custom_OfflineKeypadThemeModel(String packName,boolean fromAsset){
		this.packName=packName;
		this.fromAsset =fromAsset;
	}
}
