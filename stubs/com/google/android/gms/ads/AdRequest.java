// Plain stand-in for the Google Mobile Ads SDK's AdRequest; the request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
