/*
 * Pairs each payment type with the lowercase, hyphenated text it stands for, which getValue
 * returns.
 */
package com.ixravel.solosdk.api.models.objects;

/** A way to pay. */
public enum PaymentType {
    LOYALTY("loyalty"),
    CASH("cash"),
    CARD("card"),
    CARD_ON_DELIVERY("card-on-delivery"),
    APPLE_PAY("apple-pay"),
    CARD_ON_PICKUP("card-on-pickup");

    private final String value;

    PaymentType(String value) { this.value = value; }

    public String getValue() { return value; }
}
