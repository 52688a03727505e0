package com.google.android.gms.ads;

/**
 * Plain stand-in for the ad service's banner view: the fragments only declare a field of this
 * type, so it has no members and shows no ads.
 */
public class AdView {
}
