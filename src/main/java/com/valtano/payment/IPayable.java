/*
 * Third-party contract to pay for a BuyInfo, reporting through a listener.
 */
package com.valtano.payment;

import com.valtano.IThirdParty;

public interface IPayable extends IThirdParty {
    void pay(BuyInfo info, IPaymentListener listener);
}
