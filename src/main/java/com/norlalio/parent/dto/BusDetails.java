/*
 * Holds a student's bus arrangement as plain text: bus number, route id, whether pickup and
 * drop-off are needed, the two locations and the session. Unlike the other classes here it does
 * not implement Serializable, so it cannot be written with Java object serialization or passed
 * where a Serializable is required.
 */
package com.norlalio.parent.dto;

public class BusDetails {

    private String BusNo;
    private String SchoolBusRouteID;

    /**
     * The "required" values are strings, not booleans, so callers compare their text, and null
     * means the value was never set.
     */
    private String PickupRequired;

    private String DropOffRequired;

    private String PickupLocation;

    private String DropLocation;

    private String SchoolSession;

    public String getBusNo() {
        return BusNo;
    }

    public void setBusNo(String busNo) {
        BusNo = busNo;
    }

    public String getSchoolBusRouteID() {
        return SchoolBusRouteID;
    }

    public void setSchoolBusRouteID(String schoolBusRouteID) {
        SchoolBusRouteID = schoolBusRouteID;
    }

    public String getPickupRequired() {
        return PickupRequired;
    }

    public void setPickupRequired(String pickupRequired) {
        PickupRequired = pickupRequired;
    }

    public String getDropOffRequired() {
        return DropOffRequired;
    }

    public void setDropOffRequired(String dropOffRequired) {
        DropOffRequired = dropOffRequired;
    }

    public String getPickupLocation() {
        return PickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        PickupLocation = pickupLocation;
    }

    public String getDropLocation() {
        return DropLocation;
    }

    public void setDropLocation(String dropLocation) {
        DropLocation = dropLocation;
    }

    public String getSchoolSession() {
        return SchoolSession;
    }

    public void setSchoolSession(String schoolSession) {
        SchoolSession = schoolSession;
    }
}
