/*
 * Holds one student's fee summary. It has total, paid and due amounts as Strings, the matching
 * percentages as doubles, the next installment's series, amount, due date and late fee details,
 * and a PaymentInstallmentData object with the installments. The class computes nothing and does
 * not check that Paid plus Due equals TotalFee, so whatever fills it must keep the fields
 * consistent. Unset String and object fields read as null, and unset doubles read as 0.0.
 */
package com.norlalio.parent.dto;

public class PaymentStudentList{

    /**
     * Stored as plain text, and no date format is checked, so parsing and format agreement are
     * left to callers.
     */
    private String NextInstallmentLateFee_StartDate;
    /**
     * LateDays and PerDayFee are Strings, so any arithmetic needs parsing first.
     * Double.parseDouble throws on null or non-numeric text.
     */
    private String LateDays;
    /**
     * Text rather than a boolean, so callers must compare the string, and an unset value is null
     * rather than false.
     */
    private String IsNew;
    private String NextInstallmentSeries;
    private String NextInstallmentAmount;
    private String NextInstallmentDueDate;
    private String NextInstallmentLateFee;



    /**
     * A single object rather than a list. A null here means no installment data was set.
     */
    private PaymentInstallmentData InstallmentsData;
    private String PerDayFee;
    /**
     * Primitive doubles default to 0.0, so an unset percentage cannot be told apart from a real
     * zero.
     */
    private double TotalFeePercentage;
    private double PaidPercentage;
    private double DuePercentage;
    private String StudentID;
    private String StudentName;
    /**
     * TotalFee, Paid and Due are Strings while their percentages are doubles, and converting
     * between them is left to callers. For example, Paid "2500" of TotalFee "10000" must be parsed
     * to give 25.0.
     */
    private String TotalFee;
    private String Paid;
    private String Due;

    private String AcademicYear;

    public String getNextInstallmentLateFee_StartDate() {
        return NextInstallmentLateFee_StartDate;
    }

    public void setNextInstallmentLateFee_StartDate(String nextInstallmentLateFee_StartDate) {
        NextInstallmentLateFee_StartDate = nextInstallmentLateFee_StartDate;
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

    public String getNextInstallmentLateFee() {
        return NextInstallmentLateFee;
    }

    public void setNextInstallmentLateFee(String nextInstallmentLateFee) {
        NextInstallmentLateFee = nextInstallmentLateFee;
    }

    public String getIsNew() {
        return IsNew;
    }

    public void setIsNew(String isNew) {
        IsNew = isNew;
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

    public double getTotalFeePercentage() {
        return TotalFeePercentage;
    }

    public void setTotalFeePercentage(double TotalFeePercentage) {
        this.TotalFeePercentage = TotalFeePercentage;
    }

    public double getPaidPercentage() {
        return PaidPercentage;
    }

    public void setPaidPercentage(double PaidPercentage) {
        this.PaidPercentage = PaidPercentage;
    }

    public double getDuePercentage() {
        return DuePercentage;
    }

    public void setDuePercentage(double DuePercentage) {
        this.DuePercentage = DuePercentage;
    }

    public String getStudentID() {
        return StudentID;
    }

    public void setStudentID(String StudentID) {
        this.StudentID = StudentID;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String StudentName) {
        this.StudentName = StudentName;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String TotalFee) {
        this.TotalFee = TotalFee;
    }

    public String getPaid() {
        return Paid;
    }

    public void setPaid(String Paid) {
        this.Paid = Paid;
    }

    public String getDue() {
        return Due;
    }

    public void setDue(String Due) {
        this.Due = Due;
    }

    public String getAcademicYear() {
        return AcademicYear;
    }

    public void setAcademicYear(String AcademicYear) {
        this.AcademicYear = AcademicYear;
    }

    /**
     * Returns the stored object itself, so edits made through it change this record.
     */
    public PaymentInstallmentData getInstallmentsData() {
        return InstallmentsData;
    }

    public void setInstallmentsData(PaymentInstallmentData InstallmentsData) {
        this.InstallmentsData = InstallmentsData;
    }
}
