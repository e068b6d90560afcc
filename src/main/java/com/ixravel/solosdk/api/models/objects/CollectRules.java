package com.ixravel.solosdk.api.models.objects;

/** A tier's collection rule: earnPoint points for every perSar spent. */
public class CollectRules {
    private Integer earnPoint;
    private double perSar;

    public Integer getEarnPoint() { return earnPoint; }
    public double getPerSar() { return perSar; }
}
