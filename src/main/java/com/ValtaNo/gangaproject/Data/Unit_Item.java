/*
 * Carries one unit's or inspection's fields between the database helper, the list screens and the
 * upload, as plain strings plus a boxed local id. Nothing is converted or checked here. Every
 * field starts null, and a getter returns null until its setter has run; the upload turns such a
 * null into an empty parameter.
 */
package com.ValtaNo.gangaproject.Data;

/**
 * One unit or inspection record, as the screens pass it around and as Tbl_Units and
 * Tbl_Inspection store it. getId/setId hold the local row id; getIp_id/setIp_id the inspection id.
 */
public class Unit_Item {
    Integer id;
    /**
     * These are the fields a unit fetch fills (Inspection_id, Unit_Name, Sector, Unit_Region,
     * state); status is "0" while an inspection is saved but not uploaded and "1" once the portal
     * has accepted it.
     */
    String ip_id, unit_Name, sector, unit_Region, state, status;
    /**
     * The form's answers, kept as text: dates, choices, capacities and coordinates. img1 to img3
     * hold each photo as Base64 text, which the detail screen decodes and the upload sends as
     * Image1 to Image3.
     */
    String inspection_Date, com_Date, unit_Functional, etp_Functional, consent_Air, consent_Water,
            consent_Waste, sources_Water, capacity, production, connectivity, drain, tributaries,
            ganga, observations, lat, lon, img1, img2, img3;

    public String getCapacity() {
        return capacity;
    }

    public String getCom_Date() {
        return com_Date;
    }

    public String getConnectivity() {
        return connectivity;
    }

    public String getConsent_Air() {
        return consent_Air;
    }

    public String getConsent_Waste() {
        return consent_Waste;
    }

    public String getConsent_Water() {
        return consent_Water;
    }

    public String getDrain() {
        return drain;
    }

    public String getEtp_Functional() {
        return etp_Functional;
    }

    public String getGanga() {
        return ganga;
    }

    /**
     * Boxed, so it stays null until setId runs.
     */
    public Integer getId() {
        return id;
    }

    /**
     * Empty when no photo was taken for this slot, and the upload then sends Image1 empty, as the
     * test with a photo in slot 2 only shows.
     */
    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getInspection_Date() {
        return inspection_Date;
    }

    /**
     * The inspection id is the key by which the database helper finds the unit and the record, and
     * the report list passes it on as "id".
     */
    public String getIp_id() {
        return ip_id;
    }

    /**
     * Latitude and longitude stay strings from the form to the upload, where they are sent as
     * Latitude and Longitude.
     */
    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getObservations() {
        return observations;
    }

    /**
     * Uploaded under the key Product_Capacity, not Production; null here is sent as an empty
     * string.
     */
    public String getProduction() {
        return production;
    }

    public String getSector() {
        return sector;
    }

    public String getSources_Water() {
        return sources_Water;
    }

    public String getState() {
        return state;
    }

    /**
     * "0" once the form has saved the record; InspectionDetailActivity writes "1" only after the
     * portal answers "1".
     */
    public String getStatus() {
        return status;
    }

    public String getTributaries() {
        return tributaries;
    }

    public String getUnit_Functional() {
        return unit_Functional;
    }

    public String getUnit_Name() {
        return unit_Name;
    }

    public String getUnit_Region() {
        return unit_Region;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCom_Date(String com_Date) {
        this.com_Date = com_Date;
    }

    public void setConnectivity(String connectivity) {
        this.connectivity = connectivity;
    }

    public void setConsent_Air(String consent_Air) {
        this.consent_Air = consent_Air;
    }

    public void setConsent_Waste(String consent_Waste) {
        this.consent_Waste = consent_Waste;
    }

    public void setConsent_Water(String consent_Water) {
        this.consent_Water = consent_Water;
    }

    public void setDrain(String drain) {
        this.drain = drain;
    }

    public void setEtp_Functional(String etp_Functional) {
        this.etp_Functional = etp_Functional;
    }

    public void setGanga(String ganga) {
        this.ganga = ganga;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setInspection_Date(String inspection_Date) {
        this.inspection_Date = inspection_Date;
    }

    public void setIp_id(String ip_id) {
        this.ip_id = ip_id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setSources_Water(String sources_Water) {
        this.sources_Water = sources_Water;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTributaries(String tributaries) {
        this.tributaries = tributaries;
    }

    public void setUnit_Functional(String unit_Functional) {
        this.unit_Functional = unit_Functional;
    }

    public void setUnit_Name(String unit_Name) {
        this.unit_Name = unit_Name;
    }

    public void setUnit_Region(String unit_Region) {
        this.unit_Region = unit_Region;
    }
}
