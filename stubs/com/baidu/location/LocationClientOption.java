// Stand-in for the Baidu location SDK's options, which are not served: they are kept as given.
package com.baidu.location;

public final class LocationClientOption {
    /**
     * This stub's enum offers only Hight_Accuracy; the Baidu SDK's LocationMode also has
     * Battery_Saving and Device_Sensors.
     */
    public enum LocationMode { Hight_Accuracy }

    public enum BDLocationPurpose { Sport }

    public String coorType;
    /** Milliseconds between fixes. */
    public int scanSpan;
    public LocationMode locationMode;
    public BDLocationPurpose purpose;
    public boolean openGps;
    public boolean needAddress;
    public boolean locationNotify;
    public boolean needDeviceDirect;
    public long wifiCacheTimeOut;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setCoorType(String type) {
        coorType = type;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setIsNeedAddress(boolean need) {
        needAddress = need;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setLocationPurpose(BDLocationPurpose locationPurpose) {
        purpose = locationPurpose;
    }

    public void setLocationNotify(boolean notify) {
        locationNotify = notify;
    }

    public void setWifiCacheTimeOut(int timeOut) {
        wifiCacheTimeOut = timeOut;
    }

    public void setNeedDeviceDirect(boolean need) {
        needDeviceDirect = need;
    }
}
