/*
 * Supplies app-level values: a random hex id, the installed version name, manifest meta-data
 * strings, and a persisted id in cache.txt under the app's data directory. readCacheId creates the
 * file through writeCacheId when it is missing and then reads it back, so the same id returns
 * across calls until the file is rewritten. Both file methods do nothing, and readCacheId returns
 * null, unless external storage reports mounted.
 */
package app.config2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class AppUtils {

    /**
     * 生成 uuid
     */
    public static String generateUuid(){
        // Removing the four hyphens leaves 32 lowercase hex characters.
        String uuid = UUID.randomUUID().toString().replaceAll("-","");
        return uuid;
    }


    /**
     * 获取版本号
     */
    public static String getAppVersion(Context context)
    {
        // Fallback used when the package lookup fails or the version name is null or empty.
        String version = "1.0.0";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            if(version == null || version.length() <= 0){
                version = "1.0.0";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 获取 AndroidManifest.xml 中配置的参数
     */
    public static String getMetaData(Context context, String key, String defaultVaule){
         try {
             ApplicationInfo appInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(
                     context.getApplicationContext().getPackageName(),
                     PackageManager.GET_META_DATA
             );
             if (null != appInfo && null != appInfo.metaData){
                 String value = appInfo.metaData.getString(key);
                 // A missing or empty entry keeps defaultVaule; Bundle.getString yields null for a
                 // key whose value is not a string.
                 if (!TextUtils.isEmpty(value)){
                     defaultVaule = value;
                 }
             }
         }
         catch (PackageManager.NameNotFoundException e)
         {
             e.printStackTrace();
         }

        return defaultVaule;
    }


    // 读取缓存文件中的标识，文件不存在时先生成
    public static String readCacheId() throws IOException{
        // Returns null whenever external storage isn't mounted or the file can't be read.
        if((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)){
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String dirName = "CaChe";
            // The id file lives in the app data directory, not in the CaChe folder created on
            // external storage.
            String fileName = Utils.getApp().getApplicationInfo().dataDir + "/cache.txt";
            File dir = new File(sdPath+"/"+dirName);
            if(!dir.exists()){
                dir.mkdir();
            }
            File file = new File(fileName);
           // Ensures a file exists before reading; if writing fails, the IOException propagates
           // out of this method.
           if(!file.exists()){
               writeCacheId();
           }
            FileReader reader = null;
            BufferedReader br = null;
            String temp = "";
            StringBuilder stringBuilder = null;
            try {
                reader = new FileReader(file);
                stringBuilder = new StringBuilder();
                br = new BufferedReader(reader);
                // Lines are joined with no separator, so an empty file yields "" rather than null.
                while ((temp = br.readLine()) != null) {
                    stringBuilder.append(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Read failures return null instead of throwing.
                return null;
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return stringBuilder.toString();
        }

        return null;
    }

    public static void writeCacheId() throws IOException {
        // Checks external storage state even though the file sits in the app data directory.
        if (!(Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)){
            return;
        }
        String fileName = Utils.getApp().getApplicationInfo().dataDir + "/cache.txt";
        File file = new File(fileName);
        if(!file.exists()){
            // FileWriter truncates, so each call replaces any stored id with a new one.
            file.createNewFile();
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file);
            String wordText = generateUuid();
            writer.write(wordText);
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            // Failures are logged and then rethrown to the caller.
            throw e;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
