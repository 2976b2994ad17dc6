package com.evnonex.neckshoulderworkout.model;

/**
 * Pairs a label string with an image resource id.
 */
public class Menuitems {
    private int imageRes;
    /**
     * This field has no setter, so it is fixed once constructed, while imageRes can still change.
     */
    private String privacypolicy;

    public Menuitems(String privacypolicy, int imageRes) {
        this.privacypolicy = privacypolicy;
        this.imageRes = imageRes;
    }

    // Getter for imageRes
    public int getImageRes() {
        return imageRes;
    }

    // Getter for privacypolicy
    public String getPrivacypolicy() {
        return privacypolicy;
    }

    // Setter for imageRes
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

}
