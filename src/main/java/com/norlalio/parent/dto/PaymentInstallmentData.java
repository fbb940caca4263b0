/*
 * Filled only by Gson from the payment-history JSON, which matches each key to the field of the
 * same name because no field carries @SerializedName. Amounts and counts stay strings, so callers
 * parse TotalFees and TotalInstallment before doing arithmetic.
 */
package com.norlalio.parent.dto;

import java.util.List;

/**
 * The installment plan a student is on (InstallmentsData of the payment history): totals, the paid installments
 * and the fee particulars.
 */
public class PaymentInstallmentData {

    private String _id;
    private String SchoolID;
    private String SchoolName;
    private String BranchID;
    private String BranchName;
    private String AcademicYear;
    private String TotalFees;
    private String TotalInstallment;
    /**
     * Null when the JSON omits the key, so callers check it before iterating.
     */
    private List<PaymentInstallmentBean> Installments;
    private List<ParticularsAmountsBean> ParticularsAmounts;

    public String get_id() {
        return _id;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public String getTotalFees() {
        return TotalFees;
    }

    public String getTotalInstallment() {
        return TotalInstallment;
    }

    public List<PaymentInstallmentBean> getInstallments() {
        return Installments;
    }

    public List<ParticularsAmountsBean> getParticularsAmounts() {
        return ParticularsAmounts;
    }
}
