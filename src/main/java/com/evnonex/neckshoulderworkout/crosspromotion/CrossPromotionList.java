/*
 * Gson model for the body returned by ApiService.getMyJSON: two titles, a version number, and two
 * app lists, one of AppsList entries and one of AppsListDialog entries. Fields are filled by
 * reflection from the named JSON keys; the setters let code build or change an instance by hand.
 */
package com.evnonex.neckshoulderworkout.crosspromotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CrossPromotionList {

   @SerializedName("item_name")
   @Expose
   private String itemName;
   @SerializedName("item_name_dialog")
   @Expose
   private String itemNameDialog;
   /**
    * A primitive int, so a missing version_healthw key leaves 0 here, unlike the Integer fields of
    * VersionList, which stay null.
    */
   @SerializedName("version_healthw")
   @Expose
   private int healthwVersion;
   /**
    * Stays null, not empty, when item_array is absent from the response.
    */
   @SerializedName("item_array")
   @Expose
   private List<AppsList> appsList = null;
    @SerializedName("item_array_dialog")
    @Expose
    private List<AppsListDialog> appsListDialog = null;

    public List<AppsList> getAppsList() {
        return appsList;
    }

    public List<AppsListDialog> getAppsListDialog() {
        return appsListDialog;
    }

    public int getHealthwVersion() {
        return healthwVersion;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemNameDialog() {
        return itemNameDialog;
    }

    public void setAppsList(List<AppsList> appsList) {
        this.appsList = appsList;
    }

    public void setAppsListDialog(List<AppsListDialog> appsListDialog) {
        this.appsListDialog = appsListDialog;
    }

    public void setHealthwVersion(int healthwVersion) {
        this.healthwVersion = healthwVersion;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemNameDialog(String itemNameDialog) {
        this.itemNameDialog = itemNameDialog;
    }
}
