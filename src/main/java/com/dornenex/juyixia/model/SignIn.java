/*
 * Sign-in status of one user: whether they have signed in, plus late and sign times as strings,
 * all set through the single constructor.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;

public class SignIn implements Serializable {
    private static final long serialVersionUID = -7258407374325755146L;
    public User user;
    public boolean isSign;
    public String lateTime;
    public String signTime;


    public SignIn(User user, boolean isSign, String lateTime, String signTime) {
        super();
        this.user = user;
        this.isSign = isSign;
        this.lateTime = lateTime;
        this.signTime = signTime;
    }

}
