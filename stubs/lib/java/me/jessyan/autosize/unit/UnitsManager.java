/*
 * Stand-in for the outside screen adaptation library (me.jessyan.autosize). Keeps which subunit
 * the app asked for; nothing reads it to rescale views.
 */
package me.jessyan.autosize.unit;

public class UnitsManager {

    private Subunits supportSubunits = Subunits.NONE;

    /**
     * Returns void, unlike the library's setter, which returns the manager for chaining.
     */
    public void setSupportSubunits(Subunits supportSubunits) {
        this.supportSubunits = supportSubunits;
    }
}
