/*
 * Pairs a user id with that user's list of contacts, each a name and a phone number, behind plain
 * getters and setters.
 */
package com.dornenex.juyixia.model;

import java.util.List;

public class LocalUser {
    private String user_id;
    /**
     * Null until setLink_list is called.
     */
    private List<LinkListEntity> link_list;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setLink_list(List<LinkListEntity> link_list) {
        this.link_list = link_list;
    }

    public String getUser_id() {
        return user_id;
    }

    public List<LinkListEntity> getLink_list() {
        // Returns the stored list itself, so changes made through it affect this object.
        return link_list;
    }

    /**
     * One contact: a display name and a phone number, both null until set.
     */
    public static class LinkListEntity {
        private String link_name;
        private String phone;

        public void setLink_name(String link_name) {
            this.link_name = link_name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLink_name() {
            return link_name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
