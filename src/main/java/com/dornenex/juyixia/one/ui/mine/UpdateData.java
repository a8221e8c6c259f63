package com.dornenex.juyixia.one.ui.mine;

/**
 * Carries one string in isUpdate; the constructor stores the type argument unchanged.
 */
public class UpdateData {

    public String isUpdate;

    public UpdateData(String type) {
        this.isUpdate=type;
    }
}
