/*
 * Wraps one sector name, and toString returns just that name, so a widget that displays items
 * through toString shows it directly.
 */
package com.ValtaNo.gangaproject.Data;

public class Data_Sector {
    String sector;

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }
    @Override
        public String toString(){
            return getSector();
        }
;}
