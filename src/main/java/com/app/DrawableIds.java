package com.app;

/**
 * Ids of the drawable resources.
 *
 */
public final class DrawableIds {

    /**
     * 2130837504 is 0x7F020000: package 0x7F, type 0x02, entry 0.
     */
    public static final int ic_launcher = 2130837504;
}
