// Stand-in for ZBLibrary's BaseApplication: the Application base the app extends.
package zuo.biao.library.base;

import android.app.Application;

public class BaseApplication extends Application {
}
