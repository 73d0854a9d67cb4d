package com.valtano.payment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BuyInfoTest {

    @Test
    public void priceHasTwoDecimals() {
        BuyInfo info = new BuyInfo();
        info.productPrice = 0.5f;
        assertEquals("0.50", info.getPrice());
    }
}
