/*
 * Static helpers that fill avatar and nickname views. Other users come from the local contact
 * database, looked up by chat id. The current user comes from AccountUtils. Avatar values starting
 * with "http" are loaded as given, and any other value is appended to the upload path. A missing
 * contact or image falls back to the default head drawable.
 */
package com.dornenex.juyixia.one.ui.chat.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.juyixia.BaseApplication;
import com.dornenex.juyixia.R;
import com.dornenex.juyixia.account.AccountUtils;
import com.dornenex.juyixia.database.modeldao.ContactDao;
import com.dornenex.juyixia.model.Contacts;
import com.dornenex.juyixia.model.User;
import com.dornenex.juyixia.utility.ImageLoaderOptions;
import com.dornenex.juyixia.utils.Coder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserUtils {
    /**
     * 根据环信id获取用户信息
     */
    public static Contacts getUserInfo(String HxName) {

        Contacts user = null;
        try {
            // The id is DES-encrypted with Coder's key before the query, so rows are matched on
            // the encrypted value. Any exception from encryption or the database is printed and
            // turns into a null result.
            user = new ContactDao(BaseApplication.context()).getFriendUserByHx(Coder.encryptDES(HxName, Coder.DES_KEY));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return user;
    }

    /**
     * 设置用户头像
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        Contacts user = getUserInfo(username);
        // Only a null head_img takes the default branch. An empty string is not null, so it goes
        // through the prefix branch. For example, "a.jpg" becomes the upload path plus "a.jpg".
        if (user != null && user.head_img != null) {
            if (user.head_img.startsWith("http")) {
                ImageLoader.getInstance().displayImage(user.head_img, imageView, ImageLoaderOptions.avatar());
            } else {
                ImageLoader.getInstance().displayImage("http://media.example/upload/user/" + user.head_img, imageView, ImageLoaderOptions.avatar());
            }
        } else {
            // The default drawable is applied as the view's background, not as its image source.
            imageView.setBackgroundResource(R.drawable.ic_default_head);
        }
    }

    /**
     * 设置自己头像
     */
    public static void setCurrentUserAvatar(Context context, ImageView imageView) {
        User user = AccountUtils.getUser();
        if (user != null && user.head_img != null) {
            if (user.head_img.startsWith("http")) {
                ImageLoader.getInstance().displayImage(user.head_img, imageView, ImageLoaderOptions.avatar());
            } else {
                ImageLoader.getInstance().displayImage("http://media.example/upload/user/" + user.head_img, imageView, ImageLoaderOptions.avatar());
            }
        } else {
            imageView.setBackgroundResource(R.drawable.ic_default_head);
        }
    }

    /**
     * 设置用户昵称
     */
    public static void setUserNick(String username, TextView textView) {
        // When no contact is found, the raw chat id is shown in place of a nickname.
        Contacts user = getUserInfo(username);
        if (user != null) {
            textView.setText(user.nick_name);
        } else {
            textView.setText(username);
        }
    }

    /**
     * 设置自己的昵称
     */
    public static void setCurrentUserNick(TextView textView) {
        User user = AccountUtils.getUser();
        // Nothing is set when the view is null.
        if (textView != null) {
            textView.setText(user.nickname);
        }
    }
}
