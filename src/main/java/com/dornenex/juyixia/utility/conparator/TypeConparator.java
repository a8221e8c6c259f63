package com.dornenex.juyixia.utility.conparator;

import com.dornenex.juyixia.model.ActiveType;

import java.util.Comparator;

/**
 * Orders activity types by their numeric "sort" value.
 */
public class TypeConparator implements Comparator<ActiveType> {

    @Override
    public int compare(ActiveType lhs, ActiveType rhs) {
        return Integer.valueOf(lhs.sort).compareTo(Integer.valueOf(rhs.sort));
    }
}
