/*
 * Plain holder for a name, a number and a checked flag.
 */
package com.dornenex.juyixia.one.ui.contact;

public class ContactItemData {
    public String name;
    public String number;
    public boolean check;
}
