/*
 * Groups the fee plan of one school branch for one academic year: school and branch fields,
 * totals, a summary of the next installment with its late-fee details, the full list of
 * installments and a list of particulars amounts. Everything is a String or a list, handled by
 * plain accessors with no checks. The next-installment summary and the Installments list are
 * separate values that this class never keeps consistent, so a caller that updates one must update
 * the other itself.
 */
package com.norlalio.parent.dto;

import java.io.Serializable;
import java.util.List;

public class InstallmentListBean implements Serializable {

    private String SchoolID;
    private String SchoolName;
    private String BranchID;
    private String BranchName;
    private String AcademicYear;
    /**
     * TotalFees and TotalInstallment are text. Nothing here checks that TotalInstallment matches
     * the size of Installments or that TotalFees equals the sum of the installment amounts.
     */
    private String TotalFees;
    private String TotalInstallment;
    private String LateDays;
    private String PerDayFee;
    /**
     * The NextInstallment fields repeat the details of one upcoming installment in flat form, next
     * to LateDays and PerDayFee above, rather than pointing into the Installments list.
     */
    private String NextInstallmentLateFee;
    private String NextInstallmentSeries;
    private String NextInstallmentAmount;
    private String NextInstallmentDueDate;

    /**
     * The backing field NextInstallmentLateFee_StartDate is declared just below; Java lets methods
     * use fields declared later in the class.
     */
    public String getNextInstallmentLateFee_StartDate() {
        return NextInstallmentLateFee_StartDate;
    }

    public void setNextInstallmentLateFee_StartDate(String nextInstallmentLateFee_StartDate) {
        NextInstallmentLateFee_StartDate = nextInstallmentLateFee_StartDate;
    }

    private String NextInstallmentLateFee_StartDate;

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

    public String getNextInstallmentLateFee() {
        return NextInstallmentLateFee;
    }

    public void setNextInstallmentLateFee(String nextInstallmentLateFee) {
        NextInstallmentLateFee = nextInstallmentLateFee;
    }

    public String getNextInstallmentSeries() {
        return NextInstallmentSeries;
    }

    public void setNextInstallmentSeries(String nextInstallmentSeries) {
        NextInstallmentSeries = nextInstallmentSeries;
    }

    public String getNextInstallmentAmount() {
        return NextInstallmentAmount;
    }

    public void setNextInstallmentAmount(String nextInstallmentAmount) {
        NextInstallmentAmount = nextInstallmentAmount;
    }

    public String getNextInstallmentDueDate() {
        return NextInstallmentDueDate;
    }

    public void setNextInstallmentDueDate(String nextInstallmentDueDate) {
        NextInstallmentDueDate = nextInstallmentDueDate;
    }

    private String _id;
    /**
     * These lists are package-private, unlike the private fields above. Code in
     * com.norlalio.parent.dto can therefore read or replace them directly, bypassing the setters.
     */
    List<InstallmentBean> Installments;
    List<ParticularsAmountsBean> ParticularsAmounts;


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String schoolID) {
        SchoolID = schoolID;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getAcademicYear() {
        return AcademicYear;
    }

    public void setAcademicYear(String academicYear) {
        AcademicYear = academicYear;
    }

    public String getTotalFees() {
        return TotalFees;
    }

    public void setTotalFees(String totalFees) {
        TotalFees = totalFees;
    }

    public String getTotalInstallment() {
        return TotalInstallment;
    }

    public void setTotalInstallment(String totalInstallment) {
        TotalInstallment = totalInstallment;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this bean's contents.
     * The result is null until a list is set.
     */
    public List<ParticularsAmountsBean> getParticularsAmounts() {
        return ParticularsAmounts;
    }

    public void setParticularsAmounts(List<ParticularsAmountsBean> particularsAmounts) {
        ParticularsAmounts = particularsAmounts;
    }

    public List<InstallmentBean> getInstallments() {
        return Installments;
    }

    /**
     * Stores the caller's list reference as it is. Both an empty list and null are accepted, and
     * they stay distinct.
     */
    public void setInstallments(List<InstallmentBean> installments) {
        Installments = installments;
    }
}
