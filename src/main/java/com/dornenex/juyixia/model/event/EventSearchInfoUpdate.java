/*
 * Carries a search name, city and origin marker together in one object.
 */
package com.dornenex.juyixia.model.event;

public class EventSearchInfoUpdate {
    public String mName;
    public String mCity;
    public String mFrom;
    /**
     * The arguments arrive in the order from, city, name, which differs from the order the fields
     * are declared.
     */
    public EventSearchInfoUpdate(String from ,String city,String name) {
        mFrom = from;
        mCity = city;
        mName = name;
    }    
}
