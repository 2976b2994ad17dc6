// Stand-in for the Facebook Audience Network SDK (not served here): the app only declares a field of this type.
package com.facebook.ads;

public class NativeAd {
}
