package com.ixravel.solosdk.api.models.objects;

/** Loyalty points earned or redeemed on an order, with their money value. */
public class LoyaltyPointsTransaction {
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private double amount;
        private int points;

        public double getAmount() { return amount; }
        public int getPoints() { return points; }
    }

    public Attributes getAttributes() { return attributes; }
}
