package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest, which is not served here: only a field's type.
 */
public class AdRequest {
}
