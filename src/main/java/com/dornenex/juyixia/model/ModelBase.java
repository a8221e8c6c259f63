/*
 * Serializable base data that carries only a shared integer id.
 */
package com.dornenex.juyixia.model;

import java.io.Serializable;

// 通用的数据,提供一些最基本的信息
public class ModelBase implements Serializable{

    private static final long serialVersionUID = 8150598074973553624L;
    public int id;  // 通用的id
}
