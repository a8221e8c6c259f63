/*
 * A single method that returns a String-to-Boolean HashMap.
 */
package com.dornenex.juyixia.one.ui.contact.adapter;

import java.util.HashMap;

public interface RegisterAlphabet {
    HashMap<String, Boolean> getRegisterAlp();
}
