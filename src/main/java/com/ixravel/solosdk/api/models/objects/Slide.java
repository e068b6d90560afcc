package com.ixravel.solosdk.api.models.objects;

/** A slider page: its image and what tapping it opens (item, category or url). */
public class Slide {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String image;
        private String actionType;
        private String actionValue;

        public String getImage() { return image; }
        public String getActionType() { return actionType; }
        public String getActionValue() { return actionValue; }
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
}
