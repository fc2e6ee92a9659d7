/*
 * Stand-in for the outside screen adaptation library (me.jessyan.autosize). It only keeps the
 * settings the app makes; nothing is rescaled, as the app's layouts are written in dp and sp.
 */
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

/**
 * Unlike the library's config, this one holds only the units manager.
 */
public final class AutoSizeConfig {

    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private final UnitsManager unitsManager = new UnitsManager();

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }
}
