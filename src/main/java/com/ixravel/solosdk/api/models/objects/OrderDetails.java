/*
 * Holds an order's full record as public mutable fields that are read directly, with nested types
 * for curbside status, charge lines and payment status.
 */
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;

/** One order in full; times are "yyyy-MM-dd'T'HH:mm:ssZ" in UTC. */
public class OrderDetails {
    public String id;
    public String displayId;
    public String code;
    public String storeId;
    public String tableLabel;
    public String driverMobile;
    /**
     * The status, the charge and tax lists and the payments start non-null so readers can
     * dereference them, whereas curbsideStatus has no default and may be null.
     */
    public OrderStatus orderStatus = new OrderStatus();
    public String promisedTime;
    public String createdAt;
    public String deliveryOption;
    public CurbsideStatus curbsideStatus;
    public double discountDisplay;
    public double subtotal;
    public double total;
    public double deliveryCharge;
    public List<Charge> charges = new ArrayList<>();
    public List<Charge> taxes = new ArrayList<>();
    public int loyaltyPointsRedeemed;
    public int loyaltyPointsEarned;
    public Payments payments = new Payments();
    public String paymentMethod;
    public boolean isCanCancel;
    public boolean isReorderable;

    public static class CurbsideStatus {
        public String code;
    }

    public static class Charge {
        public String name;
        public double amount;
    }

    public static class Payments {
        /**
         * Defaults to empty so the payment status can be shown without a null check.
         */
        public String statusDescription = "";
    }
}
