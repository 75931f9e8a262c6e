/*
 * Keeps the current user and the chosen textbook in two private SharedPreferences files as JSON,
 * through a lazily created singleton bound to the application context. The user methods read,
 * write and delete one JSON string under KEY_CURRENT_USER. The textbook methods store the grade,
 * term and version as ints and the full textbook JSON under a key made from its grade. The get and
 * remove methods find that key again through the saved grade, so saveChosedTextBook must run first
 * for them to find anything.
 */
package com.selrivia.woaiphonics.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrivia.woaiphonics.application.DemoApplication;
import app.model.TextBookEntity;
import com.selrivia.woaiphonics.model.User;

import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

/**数据管理类
 *
 */
public class DataManager {
    private static final String TAG = "DataManager";


    private Context context;
    private static DataManager instance;
    /**
     * Double-checked locking creates the instance once; it holds the application context, so it is
     * not tied to any activity.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager(DemoApplication.getInstance());
                }
            }
        }
        return instance;
    }


    private DataManager(Context context) {
        super();
        this.context = context;
    }


    //user start

    private String PATH_USER = "PATH_USER";
    public final String KEY_CURRENT_USER = "KEY_CURRENT_USER";

    /**获取当前用户的OpenId
     * @return
     */
    public String getCurrentUserOpenId() {
        User u = getCurrentUser();
        // Returns an empty string when no user is stored; a stored user's openId is returned as it
        // is.
        return  u == null ? "" : u.getOpenId();
    }


    /**获取当前用户缓存信息
     * @return
     */
    public User getCurrentUser() {
        SharedPreferences sdf = context.getSharedPreferences(PATH_USER, Context.MODE_PRIVATE);
        return sdf == null ? null : JSON.parseObject(sdf.getString(KEY_CURRENT_USER, null), User.class);
    }

    /**缓存当前用户
     * @param user
     */
    public void saveCurrentUser(User user) {
        SharedPreferences sdf = context.getSharedPreferences(PATH_USER, Context.MODE_PRIVATE);
        if (sdf == null) {
            Log.e(TAG, "saveUser sdf == null  >> return;");
            return;
        }
        // Saving null stores an empty User instead of clearing the entry; removeUser is what
        // deletes it.
        if (user == null) {
            Log.w(TAG, "saveUser  user == null >>  user = new User();");

            user = new User();
        }

        // commit writes synchronously and blocks until the preferences are on disk.
        sdf.edit().putString(KEY_CURRENT_USER, JSON.toJSONString(user)).commit();
    }

    /**移除用户缓存
     */
    public void removeUser(String openId) {
        SharedPreferences sdf = context.getSharedPreferences(PATH_USER, Context.MODE_PRIVATE);
        if (sdf == null) {
            Log.e(TAG, "removeUser sdf == null  >> return;");
            return;
        }
        sdf.edit().remove(KEY_CURRENT_USER).commit();
    }

    //user end




//text_book start
    private String PATH_TEXT_BOOK = "PATH_TEXT_BOOK";
    public final String KEY_CHOSED_GRADE = "KEY_CHOSED_GRADE";
    public final String KEY_CHOSED_TERM = "KEY_CHOSED_TERM";
    public final String KEY_CHOSED_VERSION = "KEY_CHOSED_VERSION";

    /**缓存当前教材
     * @param textBook
     */
    public void saveChosedTextBook(TextBookEntity textBook) {
        SharedPreferences sdf = context.getSharedPreferences(PATH_TEXT_BOOK, Context.MODE_PRIVATE);
        if (sdf == null) {
            Log.e(TAG, "saveUser sdf == null  >> return;");
            return;
        }
        if (textBook != null) {
            SharedPreferences.Editor editor = sdf.edit();
            editor.remove(KEY_CHOSED_GRADE).putInt(KEY_CHOSED_GRADE, textBook.getGrade());
            editor.remove(KEY_CHOSED_TERM).putInt(KEY_CHOSED_TERM, textBook.getTerm());
            editor.remove(KEY_CHOSED_VERSION).putInt(KEY_CHOSED_VERSION, textBook.getVersion());
            editor.commit();
            // Each grade gets its own JSON entry: saving a grade-3 book and then a grade-4 book
            // leaves both entries stored, while the int keys point at grade 4 only.
            String key = StringUtil.getTrimedString(textBook.getGrade());
            Log.i(TAG,"saveChosedTextBook  key = textBookEntity.getGrade() = "+textBook.getGrade());
            sdf.edit().remove(key).putString(key, JSON.toJSONString(textBook)).commit();
        }
    }

    /**
     * 移除教材缓存
     */
    public void removeChosedTextBook() {
        SharedPreferences sdf = context.getSharedPreferences(PATH_TEXT_BOOK, Context.MODE_PRIVATE);
        if (sdf == null) {
            Log.e(TAG, "removeUser sdf == null  >> return;");
            return;
        }
       // Removes only the JSON entry of the last saved grade; the grade, term and version ints
       // remain.
       final int grade =  sdf.getInt(KEY_CHOSED_GRADE, 0);
        String key = StringUtil.getTrimedString(grade);
        sdf.edit().remove(key).commit();
    }


    /**
     * 获取教材
     * @return
     */
    public TextBookEntity getChosedTextBook() {
        SharedPreferences sdf = context.getSharedPreferences(PATH_TEXT_BOOK, Context.MODE_PRIVATE);
        if (sdf == null) {
            Log.e(TAG, "get sdf == null >>  return;");
            return null;
        }

        // With nothing saved the grade defaults to 0, so the lookup uses the key built from 0,
        // which saveChosedTextBook writes only for a grade-0 book.
        final int grade =  sdf.getInt(KEY_CHOSED_GRADE, 0);
        String key = StringUtil.getTrimedString(grade);
        return JSON.parseObject(sdf.getString(key, null), TextBookEntity.class);
    }
//text_book end
}
