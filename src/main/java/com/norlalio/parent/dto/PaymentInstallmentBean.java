/*
 * Carries one fee installment: its series, amount and due date, the late fee type and amount, and
 * a nested AgrrepayPaymentDetail object. Every value except the nested object is a String, so any
 * number or date parsing falls to the caller. Each getter returns null until its setter runs.
 */
package com.norlalio.parent.dto;

public class PaymentInstallmentBean {

    private String LateFee_Type;
    private String LateFee_Amount;
    private String InstallmentSeries;
    private String InstallmentAmount;
    private String InstallmentDueDate;
    private AgrrepayPaymentDetail AggrepayPaymentDetail;

    public String getLateFee_Type() {
        return LateFee_Type;
    }

    public void setLateFee_Type(String LateFee_Type) {
        this.LateFee_Type = LateFee_Type;
    }

    public String getLateFee_Amount() {
        return LateFee_Amount;
    }

    public void setLateFee_Amount(String LateFee_Amount) {
        this.LateFee_Amount = LateFee_Amount;
    }

    public String getInstallmentSeries() {
        return InstallmentSeries;
    }

    public void setInstallmentSeries(String InstallmentSeries) {
        this.InstallmentSeries = InstallmentSeries;
    }

    public String getInstallmentAmount() {
        return InstallmentAmount;
    }

    public void setInstallmentAmount(String InstallmentAmount) {
        this.InstallmentAmount = InstallmentAmount;
    }

    public String getInstallmentDueDate() {
        return InstallmentDueDate;
    }

    public void setInstallmentDueDate(String InstallmentDueDate) {
        this.InstallmentDueDate = InstallmentDueDate;
    }

    /**
     * Returns the stored object itself, not a copy, so changes made through it show in this bean.
     */
    public AgrrepayPaymentDetail getAggrepayPaymentDetail() {
        return AggrepayPaymentDetail;
    }

    public void setAggrepayPaymentDetail(AgrrepayPaymentDetail AggrepayPaymentDetail) {
        this.AggrepayPaymentDetail = AggrepayPaymentDetail;
    }
}
