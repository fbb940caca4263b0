package com.norlalio.parent.dto;

/**
 * The reply of the order-id service: {"data":{"order_id":...}}.
 */
public class AgreePayResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }
}
