package com.ixravel.solosdk.api.models.objects;

/** A loyalty tier and how its members collect points. */
public class Tier {
    private String name;
    private CollectRules collectRules;

    public String getName() { return name; }
    public CollectRules getCollectRules() { return collectRules; }
}
