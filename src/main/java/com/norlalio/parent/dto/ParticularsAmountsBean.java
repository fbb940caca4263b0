package com.norlalio.parent.dto;

import java.io.Serializable;

/**
 * One line of a fee structure: what the fee is for and its amount.
 */
public class ParticularsAmountsBean implements Serializable {

    private String ParticularsName;
    private String Amount;

    public String getParticularsName() {
        return ParticularsName;
    }

    public String getAmount() {
        return Amount;
    }
}
