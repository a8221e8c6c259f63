/*
 * Orders Contacts by a single character: the first character of
 * PingYinUtil.converterToFirstSpell(link_name). A null contact or a null or empty link_name gets
 * "", which sorts before every initial. Contacts that share an initial compare as equal.
 */
package com.dornenex.juyixia.one.ui.contact.adapter;

import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.utils.PingYinUtil;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        Contacts user1 = (Contacts) arg0;
        Contacts user2 = (Contacts) arg1;
        String catalog1 = "";
        String catalog2 = "";
        // 判断是否为null
        if (user1 != null && user1.link_name != null && user1.link_name.length() >= 1) {
            catalog1 = PingYinUtil.converterToFirstSpell(user1.link_name).substring(0, 1);
        }
        if (user2 != null && user2.link_name != null && user2.link_name.length() >= 1) {
            catalog2 = PingYinUtil.converterToFirstSpell(user2.link_name).substring(0, 1);
        }
        int flag = catalog1.compareTo(catalog2);
        return flag;
    }
}
