package com.ixravel.solosdk.api.models.objects;

/** The popup shown once on the home screen: what tapping its button opens. */
public class Popup {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String label;
        private String actionType;
        private String actionValue;

        public String getLabel() { return label; }
        public String getActionType() { return actionType; }
        public String getActionValue() { return actionValue; }
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
}
