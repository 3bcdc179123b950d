package com.common.pay;

/**
 * Answer of the order verification call; code "0"/"0000" means the server found the order paid.
 */
public class PayVerifyOrderNoResponse extends NetResultBean {
}
