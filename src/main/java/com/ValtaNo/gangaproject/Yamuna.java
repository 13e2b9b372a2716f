/*
 * Reuses Ganga entirely; the constructor sets unitType before onCreate runs.
 */
package com.ValtaNo.gangaproject;

/**
 * The units allotted to a Yamuna institute: Ganga's screen, opening the form as type "Yamuna".
 */
public class Yamuna extends Ganga {
    public Yamuna() {
        unitType = "Yamuna";
    }
}
