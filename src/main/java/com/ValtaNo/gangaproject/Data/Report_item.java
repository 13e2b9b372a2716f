/*
 * Holds one institute's report summary as text: an id, the institute name, and totals for
 * allotted, reported, completed and pending reports. The counts stay strings, so they are shown
 * exactly as supplied and no arithmetic is done on them.
 */
package com.ValtaNo.gangaproject.Data;

public class Report_item {
    /**
     * Every field starts as null, and toString prints the word null for any field that was never
     * set.
     */
    String reportId;
    String institute;
    String totalReport;
    String totalPending;
   String  totalCompleted;
    String totalAllot;

    public String getId() {
        return reportId;
    }

    public String getInstitute() {
        return institute;
    }

    public String getTotalAllot() {
        return totalAllot;
    }

    public String getTotalCompleted() {
        return totalCompleted;
    }

    public String getTotalPending() {
        return totalPending;
    }

    public String getTotalReport() {
        return totalReport;
    }

    public void setId(String id) {
        this.reportId = id;
    }

    public void setInstitute(String institute) {
        this.institute = institute;
    }

    public void setTotalAllot(String total_allot) {
        this.totalAllot = total_allot;
    }

    public void setTotalCompleted(String total_completed) {
        this.totalCompleted = total_completed;
    }

    public void setTotalPending(String total_pending) {
        this.totalPending = total_pending;
    }

    public void setTotalReport(String total_report) {
        this.totalReport = total_report;
    }

    /**
     * One list row: the institute's name, then its four counts.
     */
    @Override
    public String toString() {
        // With institute "A", totalAllot "5" and the other counts unset, the second line reads
        // "Allotted: 5   Reports: null   Completed: null   Pending: null".
        return institute + "\nAllotted: " + totalAllot + "   Reports: " + totalReport
                + "   Completed: " + totalCompleted + "   Pending: " + totalPending;
    }


}
