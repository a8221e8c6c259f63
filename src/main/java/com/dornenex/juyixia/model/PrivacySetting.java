/*
 * Per-user privacy switches for friend requests, add-friend verification and search by username,
 * stored as strings.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;

public class PrivacySetting implements Serializable {
    private static final long serialVersionUID = 1947420183656323282L;
    public String user_id;
    public String id;
    public String refuse_to_friend;
    public String add_friends_verification;
    public String search_by_username;
}
