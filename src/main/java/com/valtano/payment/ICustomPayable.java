/*
 * Third-party contract for paying with a caller-chosen pay type.
 */
package com.valtano.payment;

import com.valtano.IThirdParty;

public interface ICustomPayable extends IThirdParty {
    void customPay(String payType, BuyInfo info, IPaymentListener listener);
}
