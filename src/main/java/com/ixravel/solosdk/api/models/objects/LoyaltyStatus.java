/*
 * Holds a snapshot of a customer's loyalty as plain values that are read through getters only.
 */
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;

/** The signed-in customer's loyalty: tier, points, progress to the next tier and transactions. */
public class LoyaltyStatus {
    private String tier;
    private int points;
    private int nextTierPoints;
    private int daysToExpire;
    private int amount;
    /**
     * Starts as an empty list so transactions can be iterated without a null check. The getter
     * returns this same list, so changes made through it are seen by every reader.
     */
    private ArrayList<LoyaltyTransaction> transactions = new ArrayList<>();

    public String getTier() { return tier; }
    public int getPoints() { return points; }
    public int getNextTierPoints() { return nextTierPoints; }
    public int getDaysToExpire() { return daysToExpire; }
    public int getAmount() { return amount; }
    public ArrayList<LoyaltyTransaction> getTransactions() { return transactions; }
}
