// Stand-in for the Google Mobile Ads SDK, which no registry here serves: see README.md.
package com.google.android.gms.ads;

/** Why an ad failed; the app reads none of its members. */
public class AdError {
}
