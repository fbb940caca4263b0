/*
 * Read-only holder that Gson fills by matching JSON keys to these capitalised field names exactly,
 * since none carries @SerializedName, so a key spelled differently leaves its field null. Every
 * value, phone numbers and postal code included, stays a string, so leading zeros and plus signs
 * are kept.
 */
package com.norlalio.parent.dto;

/**
 * A school branch's contact details, as /School/GetBranchDetails sends them.
 */
public class SchoolBranchDetailDto {
    private String SchoolName;
    private String Principal;
    private String SchoolEmailId;
    private String WebsiteUrl;
    /**
     * The three phone and three mobile slots are kept apart, and any of them is null when its key
     * is absent from the reply.
     */
    private String Phone1;
    private String Phone2;
    private String Phone3;
    private String Mobile1;
    private String Mobile2;
    private String Mobile3;
    private String Address1;
    private String Address2;
    private String Area;
    private String PostalCode;
    private String City;
    private String State;
    private String Country;

    public String getSchoolName() {
        return SchoolName;
    }

    public String getPrincipal() {
        return Principal;
    }

    public String getSchoolEmailId() {
        return SchoolEmailId;
    }

    public String getWebsiteUrl() {
        return WebsiteUrl;
    }

    public String getPhone1() {
        return Phone1;
    }

    public String getPhone2() {
        return Phone2;
    }

    public String getPhone3() {
        return Phone3;
    }

    public String getMobile1() {
        return Mobile1;
    }

    public String getMobile2() {
        return Mobile2;
    }

    public String getMobile3() {
        return Mobile3;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getArea() {
        return Area;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public String getCity() {
        return City;
    }

    public String getState() {
        return State;
    }

    public String getCountry() {
        return Country;
    }
}
