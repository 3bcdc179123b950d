package com.common.pay;

/**
 * One-shot result handed back by the pay module's order calls (new order number, order lists).
 */
public interface PayComCallback<T> {
    /**
     * Called once per request.
     */
    void result(T result);
}
