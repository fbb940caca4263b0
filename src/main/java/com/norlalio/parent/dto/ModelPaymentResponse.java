package com.norlalio.parent.dto;

/**
 * The reply of /cashfreeapi/getpaymentLink: the payment link to open.
 */
public class ModelPaymentResponse {

    private String link_url;

    public String getLink_url() {
        return link_url;
    }
}
