/*
 * Persists the current user and the chosen textbook as JSON strings in two private
 * SharedPreferences files, PATH_USER and PATH_TEXT_BOOK. The singleton is built on the application
 * instance, and init rebinds it. The textbook file keeps the chosen grade, term and version as
 * ints, plus one JSON entry per grade keyed by that grade. getChosenTextBook reads the last saved
 * grade to pick which entry to parse.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.TextBookEntity;

import com.selrivia.woaiphonics.application.DemoApplication;
import com.selrivia.woaiphonics.model.User;

import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.StringUtil;

/**
 * 存储对象
 */
public class DataManager {

  public static volatile DataManager instance = null;
  public Context context;

  public String userPrefsPath = "PATH_USER";
  public String textBookPrefsPath = "PATH_TEXT_BOOK";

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

  public DataManager(Context context) {
    this.context = context;
  }

  /** Binds the stores to the running application (the instance may predate its onCreate). */
  public void init() {
    context = DemoApplication.getInstance();
  }

  /**
   * A null user is replaced by a default User, so the key always holds some JSON after this call.
   * commit writes synchronously before returning.
   */
  public void saveUser(User user) {
    SharedPreferences sdf = context.getSharedPreferences(userPrefsPath, Context.MODE_PRIVATE);
    if (sdf == null) {
      Log.e("DataManager", "saveUser sdf == null  >> return;");
      return;
    }
    if (user == null) {
      Log.w("DataManager", "saveUser  user == null >>  user = new User();");
      user = new User();
    }
    String userJson = JSON.toJSONString(user);
    sdf.edit().putString("KEY_CURRENT_USER", userJson).commit();
  }

  public void removeUser(String account) {
    SharedPreferences sdf = context.getSharedPreferences(userPrefsPath, Context.MODE_PRIVATE);
    if (sdf == null) {
      Log.e("DataManager", "removeUser sdf == null  >> return;");
      return;
    }
    sdf.edit().remove("KEY_CURRENT_USER").commit();
  }


  /**
   * The stored string is null when no user has been saved, and that null is passed on to JSON.parseObject as
   * is.
   */
  public User getUser() {
    SharedPreferences sdf = context.getSharedPreferences(userPrefsPath, Context.MODE_PRIVATE);
    if (sdf != null) {
      String userJson = sdf.getString("KEY_CURRENT_USER", null);
      return JSON.parseObject(userJson, User.class);
    }

    return null;
  }

  public TextBookEntity getChosenTextBook() {
    SharedPreferences sdf = context.getSharedPreferences(textBookPrefsPath, Context.MODE_PRIVATE);
    if (sdf == null) {
      Log.e("DataManager", "get sdf == null >>  return;");
      return null;
    }

    // Grade 0 is used when no grade was ever saved. The key comes from the same StringUtil
    // conversion that saveChosenTextBook uses, so the grade saved last selects the JSON entry
    // written for it.
    int gradeKey = sdf.getInt("KEY_CHOSED_GRADE", 0);
    String key = StringUtil.getTrimedString(gradeKey);
    String textBookJson = sdf.getString(key, null);

    return JSON.parseObject(textBookJson, TextBookEntity.class);
  }

  public void saveChosenTextBook(TextBookEntity textBookEntity) {
    SharedPreferences sdf = context.getSharedPreferences(textBookPrefsPath, Context.MODE_PRIVATE);
    if (sdf == null) {
      Log.e("DataManager", "saveUser sdf == null  >> return;");
      return;
    }
    if (textBookEntity != null) {
      SharedPreferences.Editor editor = sdf.edit();
      // A null entity saves nothing. The grade, term and version ints go in a first commit, and
      // the JSON then goes under the grade key in a second commit. Entries saved earlier for other
      // grades stay in place, since each grade has its own key.
      editor.remove("KEY_CHOSED_GRADE").putInt("KEY_CHOSED_GRADE", textBookEntity.getGrade());
      editor.remove("KEY_CHOSED_TERM").putInt("KEY_CHOSED_TERM", textBookEntity.getTerm());
      editor.remove("KEY_CHOSED_VERSION").putInt("KEY_CHOSED_VERSION", textBookEntity.getVersion());
      editor.commit();

      String textBookJson = JSON.toJSONString(textBookEntity);
      String key = StringUtil.getTrimedString(textBookEntity.getGrade());

      Log.i("DataManager", "saveChosedTextBook  key = textBookEntity.getGrade() = " + textBookEntity.getGrade());

      sdf.edit().remove(key).putString(key, textBookJson).commit();
    }
  }
}
