/*
 * Holds five lists of PartyState for the groups named in the field comments, such as all, ongoing
 * and ended sign-ups. It is Serializable, so the whole set can be stored and restored as one
 * object.
 */
package com.dornenex.juyixia.model.cache;

import com.dornenex.juyixia.model.PartyState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PartyListCache implements Serializable{
    private static final long serialVersionUID = 3113685626394432957L;
    /**报名所有*/
    public List<PartyState> mAll;
    /**正在进行的报名*/
    public List<PartyState> mIng;
    /**有我报名的*/
    public List<PartyState>  mPubIng;
    /**即将进行的报名*/
    public List<PartyState> mWillStart;
    /**结束的报名*/
    public List<PartyState> mEnd;
    /**
     * Starts every list empty rather than null, so callers can add to or iterate any group
     * straight away.
     */
    public PartyListCache() {
        super();
        this.mAll = new ArrayList<PartyState>();
        this.mIng = new ArrayList<PartyState>();
        this.mPubIng = new ArrayList<PartyState>();
        this.mWillStart = new ArrayList<PartyState>();
        this.mEnd = new ArrayList<PartyState>();
    }   
     
    
}
