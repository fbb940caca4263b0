package com.norlalio.parent.dto;

/**
 * A relative named in the daily health check: contact name and mobile number.
 */
public class RelativesNameBean {
    private String ContactName;
    private String MobileNo;

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
