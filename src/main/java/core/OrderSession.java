package core;

import com.ixravel.solosdk.api.models.objects.Address;
import com.ixravel.solosdk.api.models.objects.Car;
import com.ixravel.solosdk.api.models.objects.Store;

/**
 * The app session's order part, as the order-type screen reads it: the delivery address (or a guest's
 * address line and instructions), the store, the customer's car and position.
 */
public abstract class OrderSession {
    private Address orderAddress;
    private String orderAddressLine;
    private String orderDeliveryInstructions = "";
    private Car customerCar;
    private String latitude = "";
    private String longitude = "";

    public abstract Store getStore();
    public abstract void setStore(Store store);

    public Store getOrderStore() { return getStore(); }
    public void setOrderStore(Store store) { setStore(store); }
    public Address getOrderAddress() { return orderAddress; }
    public void setOrderAddress(Address address) { orderAddress = address; }
    public String getOrderAddressLine() { return orderAddressLine; }
    public void setOrderAddressLine(String line) { orderAddressLine = line; }
    public String getOrderDeliveryInstructions() { return orderDeliveryInstructions; }
    public void setOrderDeliveryInstructions(String instructions) { orderDeliveryInstructions = instructions; }
    public Car getCustomerCar() { return customerCar; }
    public void setCustomerCar(Car car) { customerCar = car; }
    /** The customer's position as text; empty while unknown. */
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
}
