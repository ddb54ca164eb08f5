/*
 * Carries the pay fields parsed from payInfo JSON; startPay copies all of them except payOrderNum
 * into a PayReq.
 */
package com.obrora.flutterpayinapp;

public class WxPayRes {
    public String prepayId;
    public String partnerId;
    public String randomNum;
    public String payOrderNum;
    public String timeStamp;
    public String sign;
    public String appId;
}
