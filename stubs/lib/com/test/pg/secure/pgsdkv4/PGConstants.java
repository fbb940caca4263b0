// Stand-in for the payment gateway SDK (not served by any registry): only the two constants the app reads
// when the gateway activity returns. No gateway is included.
package com.test.pg.secure.pgsdkv4;

public final class PGConstants {
    public static final int REQUEST_CODE = 4711;
    public static final String PAYMENT_RESPONSE = "payment_response";

    private PGConstants() {
    }
}
