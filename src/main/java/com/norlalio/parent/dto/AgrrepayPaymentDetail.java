package com.norlalio.parent.dto;

/**
 * The payment recorded for a paid installment; its _id names the receipt.
 */
public class AgrrepayPaymentDetail {

    private String _id;
    private String Amount;
    private String LateFee_Amount;
    private String CreatedOn;

    public String get_id() {
        return _id;
    }

    public String getAmount() {
        return Amount;
    }

    public String getLateFee_Amount() {
        return LateFee_Amount;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }
}
