package com.dornenex.juyixia.utility;

import com.dornenex.juyixia.R;

public final class Constant {

    /**
     * Icon of each activity type, indexed by type id - 1 (ids 1..12).
     */
    public static final int[] PARTY_TYPE = {
            R.drawable.ic_active_type_01, R.drawable.ic_active_type_02, R.drawable.ic_active_type_03,
            R.drawable.ic_active_type_04, R.drawable.ic_active_type_05, R.drawable.ic_active_type_06,
            R.drawable.ic_active_type_07, R.drawable.ic_active_type_08, R.drawable.ic_active_type_09,
            R.drawable.ic_active_type_10, R.drawable.ic_active_type_11, R.drawable.ic_active_type_12
    };

    /**
     * Selectable (normal / selected) icon of each activity type, indexed by type id - 1.
     */
    public static final int[] PARTY_TYPE_SEL = {
            R.drawable.selector_active_type_01, R.drawable.selector_active_type_02, R.drawable.selector_active_type_03,
            R.drawable.selector_active_type_04, R.drawable.selector_active_type_05, R.drawable.selector_active_type_06,
            R.drawable.selector_active_type_07, R.drawable.selector_active_type_08, R.drawable.selector_active_type_09,
            R.drawable.selector_active_type_10, R.drawable.selector_active_type_11, R.drawable.selector_active_type_12
    };

    /**
     * Words looked for in a party's theme; the first found picks the picture of the same index.
     */
    public static final String[] PARTY_SCENE = {"生日", "同学", "同事", "家庭", "约会"};

    public static final int[] PARTY_SCENE_IMAGE_SMALL = {
            R.drawable.img_scene_birthday_small, R.drawable.img_scene_classmate_small,
            R.drawable.img_scene_colleague_small, R.drawable.img_scene_family_small,
            R.drawable.img_scene_date_small
    };
}
