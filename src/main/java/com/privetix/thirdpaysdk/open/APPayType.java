package com.privetix.thirdpaysdk.open;

/**
 * The pay channel of a payment: Alipay, WeChat (native SDK or the Swiftpass WFT gateway), PayPal,
 * credit card (Braintree) or the app's own PriveTix pay. Passed between the pay screen and its
 * callers as an Intent extra.
 */
public enum APPayType {
    Alipay,
    WX_Native,
    WX_WFT,
    Paypal,
    CreditCard,
    PriveTix_PAY
}
