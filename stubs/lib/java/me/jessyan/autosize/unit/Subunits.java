/*
 * Stand-in for the outside screen adaptation library (me.jessyan.autosize). The subunits a layout
 * may be written in besides dp and sp.
 */
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE,
    PT,
    IN,
    MM
}
