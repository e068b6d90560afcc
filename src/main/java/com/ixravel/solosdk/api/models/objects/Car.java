/*
 * Holds a car's attributes, which start as an empty object. Within them only the colour has a
 * default, so the plate number and maker fields may be null.
 */
package com.ixravel.solosdk.api.models.objects;

/** The customer's car, shown for curbside pickup. */
public class Car {
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String plateNumber;
        private String carMakerName;
        private String carMakerId;
        private String carMakerImageUri;
        /**
         * Defaults to an empty string so the colour can be shown or joined to other text without a
         * null check.
         */
        private String color = "";

        public String getPlateNumber() { return plateNumber; }
        public String getCarMakerName() { return carMakerName; }
        public String getCarMakerId() { return carMakerId; }
        public String getCarMakerImageUri() { return carMakerImageUri; }
        public String getColor() { return color; }
    }

    public Attributes getAttributes() { return attributes; }
}
