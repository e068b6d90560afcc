package com.ixravel.solosdk.api.models.objects;

/**
 * One rule of a promotion: a requirement (min_subtotal, min_quantity, order_type) or what it gives
 * (percent_off, amount_off), with its value.
 */
public class PromotionRules {
    private String type;
    private String value;

    public String getType() { return type; }
    public String getValue() { return value; }
}
