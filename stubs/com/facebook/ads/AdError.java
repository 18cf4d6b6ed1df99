// Stand-in for the ad network SDK's AdError: there is no ad network here (see README).
package com.facebook.ads;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
