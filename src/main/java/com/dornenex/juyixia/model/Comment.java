/*
 * Plain record of one comment: its id, body text, creation time as a string and the User who wrote
 * it.
 */
package com.dornenex.juyixia.model;

public class Comment {
    public int id;
    public String body;
    public String created_at;
    public User user;
}
