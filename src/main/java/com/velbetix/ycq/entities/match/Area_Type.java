/*
 * Holds two string constants naming area types, "round" and "season".
 */
package com.velbetix.ycq.entities.match;

public class Area_Type {
    public static final String ROUND = "round";
    public static final String SEASON = "season";
}
