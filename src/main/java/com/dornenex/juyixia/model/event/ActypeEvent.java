/*
 * Bundles a list of ActiveType with a String-to-Integer map held in mPos. Both are set and read
 * only through the accessors, and both stay null until set.
 */
package com.dornenex.juyixia.model.event;

import com.dornenex.juyixia.model.ActiveType;

import java.util.List;
import java.util.Map;

public class ActypeEvent {

    private List<ActiveType> types;
    private Map<String, Integer> mPos;
    public List<ActiveType> getTypes() {
        return types;
    }
    public void setTypes(List<ActiveType> types) {
        this.types = types;
    }
    public Map<String, Integer> getmPos() {
        return mPos;
    }
    public void setmPos(Map<String, Integer> mPos) {
        this.mPos = mPos;
    }
    
}
