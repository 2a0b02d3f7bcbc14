package com.privetix.thirdpaysdk.entity;

/**
 * An Alipay order as the server sends it (partner, seller, trade number, amount, notify URL,
 * signature, ...); OrderStringBuilder joins the fields into the order string Alipay takes.
 */
public class OrderInfo {
    public String partner;
    public String seller_id;
    public String out_trade_no;
    public String subject;
    public String body;
    public String total_fee;
    public String notify_url;
    public String service;
    public String payment_type;
    public String _input_charset;
    public String it_b_pay;
    public String return_url;
    public String sign;
    public String sign_type;
}
