/*
 * Two no-argument callbacks, one for a short and one for a long home press.
 */
package com.evnonex.neckshoulderworkout.homeclick;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
