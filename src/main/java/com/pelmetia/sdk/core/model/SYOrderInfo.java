/*
 * Immutable holder for one payment order passed to ISYApi.pay. Every field, the amount included,
 * is kept as the String given, with no checks.
 */
package com.pelmetia.sdk.core.model;

/**
 * 支付订单信息
 */
public class SYOrderInfo {
    private final String orderId;
    private final String cpOrderId;
    private final String serverId;
    /**
     * Amount as text, such as "6"; nothing here parses or validates it.
     */
    private final String money;
    private final String roleId;
    private final String extString;

    /**
     * Arguments follow the field order, so the amount is the fourth and the role id the fifth.
     */
    public SYOrderInfo(String orderId, String cpOrderId, String serverId, String money, String roleId, String extString) {
        this.orderId = orderId;
        this.cpOrderId = cpOrderId;
        this.serverId = serverId;
        this.money = money;
        this.roleId = roleId;
        this.extString = extString;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getMoney() {
        return money;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExtString() {
        return extString;
    }
}
