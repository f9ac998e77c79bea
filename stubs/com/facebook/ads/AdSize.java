/*
 * Stand-in for the ad SDK's AdSize, which no registry here serves: only the size the app asks for.
 * It is not the SDK; see README.md.
 */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeight() {
        return heightDp;
    }
}
