// Stand-in for the Baidu location SDK's fix (a device service that can't be had here): the values
// of one fix, as the client stand-in `e` reads them from its setting.
package com.baidu.location;

public class BDLocation {

    private final String time;
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String addrStr;

    public BDLocation(String time, int locType, double latitude, double longitude, String addrStr) {
        this.time = time;
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
    }

    public String getTime() { return time; }

    public int getLocType() { return locType; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public float getRadius() { return 0f; }

    public float getSpeed() { return 0f; }

    public int getSatelliteNumber() { return 0; }

    public String getAddrStr() { return addrStr; }

    public boolean isCellChangeFlag() { return false; }

    /** Province, city and district; this stand-in knows only the whole address. */
    public String l() { return addrStr; }

    public String m() { return null; }

    public String n() { return null; }

    /** The fix's address parts; the stand-in's fix has none, only the whole address. */
    public String getProvince() { return null; }

    public String getCity() { return null; }

    public String getDistrict() { return null; }

    /** Points of interest near the fix; the stand-in's fix has none. */
    public boolean hasPoi() { return false; }

    public String getPoi() { return null; }

    @Override
    public String toString() {
        return locType + " " + latitude + "," + longitude + (addrStr == null ? "" : " " + addrStr);
    }
}
