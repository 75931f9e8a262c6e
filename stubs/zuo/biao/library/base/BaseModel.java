// Stand-in for ZBLibrary's BaseModel: base of the app's models, with the validity check its callers use.
package zuo.biao.library.base;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
    /** Whether this model holds usable data. */
    public abstract boolean isCorrect();

    public static boolean isCorrect(BaseModel data) { return data != null && data.isCorrect(); }
}
