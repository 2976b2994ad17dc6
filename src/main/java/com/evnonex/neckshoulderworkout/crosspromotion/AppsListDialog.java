/*
 * Gson model with the same three keys as AppsList, used for the entries of item_array_dialog in
 * CrossPromotionList rather than item_array. Each getter returns null when its key was absent from
 * the response, so callers check before use.
 */
package com.evnonex.neckshoulderworkout.crosspromotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppsListDialog {

   @SerializedName("app_name")
   @Expose
   private String appName;
   @SerializedName("icon_url")
   @Expose
   private String iconUrl;
   @SerializedName("app_package")
   @Expose
   private String appPackage;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
