/*
 * Callbacks from Custom_PrefetchDataGet: one for each kind of result, plus an offline notice.
 */
package com.telvira.custom.online;

import java.util.ArrayList;

public interface Custom_onListDataLoad {
    public void onlistLoaded(String[] imageUrls);
    public void onlistLoaded(ArrayList<Custom_OnlineKeypadThemeModel> imageUrlsOnline);
    public void isInternetAvailable(boolean available);
}
