/*
 * Holds a text label and an image resource id for one menu entry; the label is fixed at
 * construction, while the image can be replaced through its setter.
 */
package com.evnonex.neckshoulderworkout.model;

public class Menuitems {
    private int imageRes;
    private String label;

    public Menuitems(String label, int imageRes) {
        this.label = label;
        this.imageRes = imageRes;
    }

    // Getter for imageRes
    public int getImageRes() {
        return imageRes;
    }

    // Getter for label
    public String getLabel() {
        return label;
    }

    // Setter for imageRes
    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

}
