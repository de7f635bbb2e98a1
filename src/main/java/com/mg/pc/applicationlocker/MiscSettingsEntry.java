package com.mg.pc.applicationlocker;

/**
 * One row of the rac_misc table, as AppsDatabase.getRacMiscDetails reads it. Columns left out
 * of the query keep the defaults of the row that AppsDatabase.insertRacMiscEntry writes.
 */
public class MiscSettingsEntry {
    public String serverTimeString = "0";
    /**
     * This has no default, unlike the other fields, so it can still be null when it is unboxed.
     */
    public Long serverTime;
    public long browseTime = -1;
    public int isFirstTime = 1;
    public int initialAppsUploaded = 0;
    public int userSubscription = 0;
    public String loginId = "";
    public String userName = "";
    public String regKey = "";
    public String deviceId = "";
}
