/*
 * Models a campaign as an id, display attributes (name, description and image) and an optional
 * promotion, whose attributes hold a list of rules. Only the attributes start non-null. The
 * promotion, its attributes and its rules list have no default, so code walking from a campaign
 * down to its rules must check each step for null.
 */
package com.ixravel.solosdk.api.models.objects;

import java.util.List;

/** An offer (coupon campaign). */
public class Campaign {
    private String id;
    private Attributes attributes = new Attributes();
    /**
     * Has no default, so this is null when the campaign carries no promotion.
     */
    private Promotion promotion;

    public static class Attributes {
        private String name;
        private String description;
        private String imageUri;

        public String getName() { return name; }
        public String getDescription() { return description; }
        public String getImageUri() { return imageUri; }
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }

    /** The promotion the campaign applies, with its rules. */
    public static class Promotion {
        private PromotionAttributes attributes;

        public PromotionAttributes getAttributes() { return attributes; }
    }

    public static class PromotionAttributes {
        private List<PromotionRules> rules;

        public List<PromotionRules> getRules() { return rules; }
    }

    public Promotion getPromotion() { return promotion; }
}
