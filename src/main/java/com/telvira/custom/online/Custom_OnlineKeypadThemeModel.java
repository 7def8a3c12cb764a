/*
 * Holds the name, screenshot address and url of one online keyboard theme.
 */
package com.telvira.custom.online;

public class Custom_OnlineKeypadThemeModel {

	String name, screenshot, url;

	public Custom_OnlineKeypadThemeModel(String theme_name,
			String theme_screenshot, String theme_url) {
		this.name = theme_name;
		this.screenshot = theme_screenshot;
		this.url = theme_url;
	}
}
