/*
 * Holds an access token, refresh token, expiry and account details for a named platform; the
 * numeric fields are boxed Long and stay null when unset.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;

public class OtherAuthToken implements Serializable {
    public Long expires_in;
    public String openid;
    public String access_token;
    public String refresh_token;
    public String account_nick;
    public Long uid;
    public String platform;
    public Long ctime;
    public Long utime;
}
