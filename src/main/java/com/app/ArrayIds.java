package com.app;

/**
 * Ids of the array resources.
 */
public final class ArrayIds {

	/**entries values for default zoom preference*/
    public static final int DefaultZoomEntries = 2131623939;

    /**values for default zoom preference*/
    public static final int DefaultZoomValues = 2131623940;

    /**values for homepage preference*/
    public static final int HomepageValues = 2131623941;
    
    
    /*days of the week*/
    public static final int WeekDayArray = 2131623942;
    
    
    /**
     * These ids sit just below the other array ids. They are compile-time constants, so callers
     * keep the old number until they are rebuilt.
     */
    public static final int block_pkg = 2131623936;
    public static final int block_pkg_9 = 2131623937;
    public static final int remote_view_app_pkg = 2131623938;
    

    
}
