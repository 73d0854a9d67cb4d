/*
 * Mutable holder for one purchase's details, carried into the pay methods of IPayable and
 * ICustomPayable; String fields start empty and numeric fields start at zero.
 */
package com.valtano.payment;

import java.text.DecimalFormat;

public class BuyInfo {

    public String payDescription = "";                                  //支付描述
    public String productId = "";                                       //商品ID
    public String productName = "";                                     //商品名称
    public float productPrice;                                          //商品价格
    public float productOrginalPrice;                                   //商品原价
    public int count;                                                   //商品数量
    public String orderId = "";                                         //订单号
    public String playerId = "";                                        //游戏角色ID
    public String playerName = "";                                      //游戏角色名称
    public String notifyurl = "";                                       //回调URL
    public String paykey = "";                                          //支付密钥
    public String value = "";                                           //透传参数
    public String serverIP = "";                                        //服务器IP
    public int waresid;


    /**
     * Formats productPrice with the DecimalFormat pattern 0.00, so the result always has two
     * decimals: 6.5f gives "6.50" and 0f gives "0.00". Rounding is half-even, and the decimal
     * separator follows the default locale, so some locales print "6,50".
     */
    public String getPrice()
    {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(productPrice);
    }
}
