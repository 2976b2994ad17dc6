/*
 * Single-method callback that passes a string result code to its implementer.
 */
package com.evnonex.neckshoulderworkout.utils;

public interface InterstitalAdCallBack {
    void setResultInterAd(String resultCode);
}
