package com.ixravel.solosdk.api.models.objects;

/** A country whose phone numbers may sign in. */
public class AllowedCountries {
    private String name;
    private String dialCode = "";

    public String getName() { return name; }
    public String getDialCode() { return dialCode; }
}
