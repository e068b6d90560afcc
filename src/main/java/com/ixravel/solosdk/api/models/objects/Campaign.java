package com.ixravel.solosdk.api.models.objects;

/** An offer (coupon campaign). */
public class Campaign {
    private String id;
    private Attributes attributes = new Attributes();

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
}
