// Stand-in for the Baidu location SDK's fix, which is not served: an Android fix with the type
// the SDK gives it (61 satellite, 161 network). No address, as that is looked up on Baidu's servers.
package com.baidu.location;

import android.location.Location;

public final class BDLocation {
    private final Location fix;
    private final int locType;

    public BDLocation(Location fix, int locType) {
        this.fix = fix;
        this.locType = locType;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public double getAltitude() {
        return fix.getAltitude();
    }

    public float getRadius() {
        return fix.getAccuracy();
    }

    public float getSpeed() {
        return fix.getSpeed();
    }

    public float getDirection() {
        return fix.getBearing();
    }

    public String getAddrStr() {
        return null;
    }
}
