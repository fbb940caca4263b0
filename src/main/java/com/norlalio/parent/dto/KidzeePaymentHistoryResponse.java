/*
 * Models a payment history reply with a status string, a CashFreeResult, a second CashFreeResult
 * named message, and a list of ReceiptPaths. A CashFreeResult gives a school, branch and class
 * breakdown of total, pending and paid fees, and each ReceiptPaths entry carries a receipt path
 * with its amount and year. CashFreeResult and ReceiptPaths are inner (non-static) classes, so
 * building one directly needs an enclosing instance, such as response.new ReceiptPaths(). All
 * accessors simply read or assign, so fee figures stay as text and are never reconciled.
 */
package com.norlalio.parent.dto;

import java.util.List;

public class KidzeePaymentHistoryResponse {
    String status;
    /**
     * The field has the same name as the nested class CashFreeResult. The getter and setter spell
     * the type as KidzeePaymentHistoryResponse.CashFreeResult to name the class.
     */
    CashFreeResult CashFreeResult;
    /**
     * As with CashFreeResult, the field name ReceiptPaths is also the nested class name. Inside
     * the List type argument it denotes the class.
     */
    List<ReceiptPaths> ReceiptPaths;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public KidzeePaymentHistoryResponse.CashFreeResult getCashFreeResult() {
        return CashFreeResult;
    }

    public void setCashFreeResult(KidzeePaymentHistoryResponse.CashFreeResult cashFreeResult) {
        CashFreeResult = cashFreeResult;
    }

    public List<ReceiptPaths> getReceiptPaths() {
        return ReceiptPaths;
    }

    public void setReceiptPaths(List<ReceiptPaths> receiptPaths) {
        ReceiptPaths = receiptPaths;
    }


    public class CashFreeResult{
        String _id;
        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }
        String SchoolID;
        String SchoolName;
        String BranchID;
        String BranchName;
        String ClassID;
        String Standard;
        String Section;
        /**
         * TotalFees, PendingFees and PaidFees are independent strings. Nothing here makes paid
         * plus pending equal total, so a caller comparing them must parse each one first.
         */
        String TotalFees;
        String PendingFees;
        String PaidFees;
        List<ParticularsAmountsBean> ParticularsAmounts;
        String FeesInstallmentID;
        String AcademicYear;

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

        public String getClassID() {
            return ClassID;
        }

        public void setClassID(String classID) {
            ClassID = classID;
        }

        public String getStandard() {
            return Standard;
        }

        public void setStandard(String standard) {
            Standard = standard;
        }

        public String getSection() {
            return Section;
        }

        public void setSection(String section) {
            Section = section;
        }

        public String getTotalFees() {
            return TotalFees;
        }

        public void setTotalFees(String totalFees) {
            TotalFees = totalFees;
        }

        public String getPendingFees() {
            return PendingFees;
        }

        public void setPendingFees(String pendingFees) {
            PendingFees = pendingFees;
        }

        public String getPaidFees() {
            return PaidFees;
        }

        public void setPaidFees(String paidFees) {
            PaidFees = paidFees;
        }

        public List<ParticularsAmountsBean> getParticularsAmounts() {
            return ParticularsAmounts;
        }

        public void setParticularsAmounts(List<ParticularsAmountsBean> particularsAmounts) {
            ParticularsAmounts = particularsAmounts;
        }

        public String getFeesInstallmentID() {
            return FeesInstallmentID;
        }

        public void setFeesInstallmentID(String feesInstallmentID) {
            FeesInstallmentID = feesInstallmentID;
        }

        public String getAcademicYear() {
            return AcademicYear;
        }

        public void setAcademicYear(String academicYear) {
            AcademicYear = academicYear;
        }
    }

    /**
     * message has the same type as the CashFreeResult field but is stored separately. Setting one
     * leaves the other unchanged, so reading code has to pick the field it expects to be filled.
     */
    CashFreeResult message;

    public CashFreeResult getMessage() {
        return message;
    }

    public void setMessage(CashFreeResult message) {
        this.message = message;
    }

    public class ReceiptPaths{
        String _id;
        String SchoolName;
        String BranchID;
        String ClassID;
        String ReceiptPath;
        String AcademicYear;
        /**
         * Amount is text, one value per receipt, so summing receipts means parsing each value
         * first.
         */
        String Amount;

        /**
         * CashFreeResult exposes _id through get_id and set_id, but this class names its accessors
         * getId and setId over the same field name.
         */
        public String getId() {
            return _id;
        }

        public void setId(String id) {
            this._id = id;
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

        public String getClassID() {
            return ClassID;
        }

        public void setClassID(String classID) {
            ClassID = classID;
        }

        public String getReceiptPath() {
            return ReceiptPath;
        }

        public void setReceiptPath(String receiptPath) {
            ReceiptPath = receiptPath;
        }



        public String getAcademicYear() {
            return AcademicYear;
        }

        public void setAcademicYear(String academicYear) {
            AcademicYear = academicYear;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String amount) {
            Amount = amount;
        }
    }

}
