/*
 * Describes one fee installment: its amount, due date and series, plus late-fee fields (amount,
 * start date, per-day fee, late days and type). Every value is a String and the class does no
 * arithmetic or date handling, so any late-fee total must be computed by the caller after parsing
 * these fields. It is Serializable, so instances can go through Java serialization.
 */
package com.norlalio.parent.dto;

public class InstallmentBean implements java.io.Serializable {
    private String InstallmentAmount;
    private String InstallmentDueDate;
    private String InstallmentSeries;
    /**
     * The late-fee values sit side by side with no rule here linking them. For instance, nothing
     * ties LateDays to LateFee_StartDate or multiplies PerDayFee by LateDays.
     */
    private String LateFee_Amount;
    private String LateFee_StartDate;
    private String PerDayFee;
    private String LateDays;
    private String LateFee_Type;

    public String getLateFee_Type() {
        return LateFee_Type;
    }

    public void setLateFee_Type(String lateFee_Type) {
        LateFee_Type = lateFee_Type;
    }

    public String getLateDays() {
        return LateDays;
    }

    public void setLateDays(String lateDays) {
        LateDays = lateDays;
    }

    public String getPerDayFee() {
        return PerDayFee;
    }

    public void setPerDayFee(String perDayFee) {
        PerDayFee = perDayFee;
    }

    public String getLateFee_StartDate() {
        return LateFee_StartDate;
    }

    public void setLateFee_StartDate(String lateFee_StartDate) {
        LateFee_StartDate = lateFee_StartDate;
    }

    public String getLateFee_Amount() {
        return LateFee_Amount;
    }

    public void setLateFee_Amount(String lateFee_Amount) {
        LateFee_Amount = lateFee_Amount;
    }

    public String getInstallmentSeries() {
        return InstallmentSeries;
    }

    public void setInstallmentSeries(String installmentSeries) {
        InstallmentSeries = installmentSeries;
    }

    public String getInstallmentAmount() {
        return InstallmentAmount;
    }

    public void setInstallmentAmount(String installmentAmount) {
        InstallmentAmount = installmentAmount;
    }

    public String getInstallmentDueDate() {
        return InstallmentDueDate;
    }

    public void setInstallmentDueDate(String installmentDueDate) {
        InstallmentDueDate = installmentDueDate;
    }
}
