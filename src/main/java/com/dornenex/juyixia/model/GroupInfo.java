/*
 * A named contact group with an owner and a list of member ids, each one wrapped in LinksEntity.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人的群组信息
 */
public class GroupInfo implements Serializable {

    private static final long serialVersionUID = 5864934459026578869L;
    public String name;
    public String id;
    public String user_id;
    /**
     * Starts empty, so callers can append without a null check.
     */
    public List<LinksEntity> links = new ArrayList<GroupInfo.LinksEntity>();

    public static class LinksEntity implements Serializable {

        public String id;
    }


}
