/*
 * Pairs an emoji's unified code with the drawable named after it, looked up once at construction,
 * and renders the code as a bracketed text tag.
 */
package com.dornenex.juyixia.model;

import android.content.Context;

public class Emoji {
    public static final String DRAWABLE_PREFIX = "emoji_0x";
    private Context mContext;
    public int imageId;
    public String unified_code;

    public Emoji(Context context, String unified_code) {
        this.unified_code = unified_code;
        this.mContext = context;
        // mContext must be assigned first, because the lookup reads resources through it.
        imageId = getImageId(unified_code);
    }

    public String getCode() {
        // For code 1f604 this yields "[e]1f604[/e]".
        return "[e]" + unified_code + "[/e]";
    }

    /**
     * 获取表情对应的drawable资源id
     * 将表情代码转换为R.drawable.emoji_0x*  根据*获取id
     * 示例：1f604 转换为 R.drawable.emoji_0x1f604，根据R.drawable.emoji_0x1f604获取该图片的id
     */
    private int getImageId(String text) {
        // getIdentifier returns 0 when no drawable matches, so an unknown code leaves imageId at
        // 0.
        return mContext.getResources().getIdentifier(DRAWABLE_PREFIX + text, "drawable", mContext.getPackageName());
    }

}
