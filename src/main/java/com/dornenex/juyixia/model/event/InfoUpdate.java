/*
 * Holds one origin string in From. The two constants are the values defined here for it, each
 * marking which screen requested an update.
 */
package com.dornenex.juyixia.model.event;

public class InfoUpdate {
    private String From;
    public static final String UPDATE_FROM_MAKE_SUG  = "update_make_sug";
    public static final String UPDATE_FROM_GROUP_LIST  = "update_group_list";
    public String getFrom() {
        return From;
    }
    public void setFrom(String from) {
        From = from;
    }
    
}
