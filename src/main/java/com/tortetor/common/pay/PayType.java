package com.tortetor.common.pay;

/**
 * The pay channels; getValue() is the pay_type the server takes.
 */
public enum PayType {
    WX("wxpay"),
    ALI("alipay"),
    QQ("qqpay");

    private final String value;

    PayType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
