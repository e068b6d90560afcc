/*
 * Holds the programme's attributes. Point expiry is in days and defaults to 0, and the tier list
 * may be null when none was given.
 */
package com.ixravel.solosdk.api.models.objects;

import java.util.List;

/** The brand's loyalty programme: when points expire and its tiers. */
public class Loyalty {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private int pointsExpireInDays;
        private List<Tier> tiers;

        public int getPointsExpireInDays() { return pointsExpireInDays; }
        public List<Tier> getTiers() { return tiers; }
    }

    public Attributes getAttributes() { return attributes; }
}
