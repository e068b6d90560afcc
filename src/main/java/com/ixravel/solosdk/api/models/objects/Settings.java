package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;

/** The brand's settings, read at start. */
public class Settings {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String homeScreenDesign = "";
        private boolean menuOnly;
        private int forceLocation;
        private List<String> languages;
        private LoginOption loginOption = LoginOption.EMAIL;
        private String socialLoginOption = "";
        private List<AllowedCountries> allowedCountries = new ArrayList<>();

        public String getHomeScreenDesign() { return homeScreenDesign == null ? "" : homeScreenDesign; }
        public boolean getMenuOnly() { return menuOnly; }
        public int getForceLocation() { return forceLocation; }
        public List<String> getLanguages() { return languages; }
    }

    public Attributes getAttributes() { return attributes; }

    // Sign-in reads these without going through the attributes.
    public String getSocialLoginOption() { return attributes.socialLoginOption == null ? "" : attributes.socialLoginOption; }
    public LoginOption getLoginOption() { return attributes.loginOption; }
    public List<AllowedCountries> getAllowedCountries() { return attributes.allowedCountries; }
    public List<String> getLanguages() { return attributes.languages; }
}
