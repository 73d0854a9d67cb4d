/*
 * Callback receiving an integer result code once a payment finishes.
 */
package com.valtano.payment;

public interface IPaymentListener {
    void onPaymentFinished(int code);
}
