package com.dornenex.juyixia.utils;

import com.dornenex.juyixia.model.Contacts;

import java.util.List;

public final class ContactSearchUtils {

    /**
     * The upper-case pinyin initials of name ("张三" gives "ZS"), whose first letter is the
     * contact's index header.
     */
    public static String getPingYin(String name) {
        return PingYinUtil.converterToFirstSpell(name).toUpperCase();
    }

    /**
     * Fills result with the contacts of source whose name, nickname or phone contains key, or
     * whose name's pinyin initials contain it. An empty key gives no result.
     */
    public static void search(String key, List<Contacts> source, List<Contacts> result) {
        result.clear();
        if (TextUtil.isEmpty(key)) {
            return;
        }
        String lowerKey = key.trim().toLowerCase();
        for (Contacts contact : source) {
            if (contains(contact.link_name, lowerKey) || contains(contact.nick_name, lowerKey)
                    || contains(contact.phone, lowerKey)
                    || (contact.link_name != null && contains(PingYinUtil.converterToFirstSpell(contact.link_name), lowerKey))) {
                result.add(contact);
            }
        }
    }

    private static boolean contains(String text, String lowerKey) {
        return text != null && text.toLowerCase().contains(lowerKey);
    }
}
