package com.dornenex.juyixia.one.ui.mine;

/**
 * Carries one string in type; the constructor stores the type argument unchanged.
 */
public class UpdateData {

    public String type;

    public UpdateData(String type) {
        this.type=type;
    }
}
