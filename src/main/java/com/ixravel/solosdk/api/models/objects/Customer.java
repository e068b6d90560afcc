/*
 * Holds the signed-in customer's id and attributes: names, email, account type, mobile and an
 * optional car.
 */
package com.ixravel.solosdk.api.models.objects;

/** The signed-in customer. */
public class Customer {
    private String id;
    private Attributes attributes = new Attributes();

    public static class Attributes {
        private String firstName;
        private String lastName;
        private String email;
        /**
         * Only the mobile defaults to an empty string. The names, email, account type and car have
         * no default and may be null.
         */
        private String mobile = "";
        private Car car;

        public String getFirstName() { return firstName; }
        public String getLastName() { return lastName; }
        public String getEmail() { return email; }
        private String accountType;
        public String getAccountType() { return accountType; }
        public String getMobile() { return mobile; }
        public Car getCar() { return car; }
    }

    public String getId() { return id; }
    public Attributes getAttributes() { return attributes; }
}
