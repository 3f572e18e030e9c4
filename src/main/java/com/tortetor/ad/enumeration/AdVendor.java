/*
 * Vendor identifiers, each carrying a fixed integer code exposed by getCpmType.
 */
package com.tortetor.ad.enumeration;

public enum AdVendor {
    ByteDance(1),
    BaiDu(2),
    Tencent(3),
    GRO_MORE(4);

    private final int cpm_type;

    AdVendor(int type) {
        this.cpm_type = type;
    }

    public int getCpmType() {
        return cpm_type;
    }
}
