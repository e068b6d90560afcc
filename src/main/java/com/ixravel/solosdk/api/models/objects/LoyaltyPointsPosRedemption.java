package com.ixravel.solosdk.api.models.objects;

/** Points redeemed at a store's till. */
public class LoyaltyPointsPosRedemption {
}
