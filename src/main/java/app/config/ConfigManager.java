/*
 * Keeps one process-wide AppConfig, cached in memory and saved as a Gson JSON string under
 * NEW_APP_CONFIG in the SPUtils store named "App". getConfig loads it lazily from that store on
 * first use. setConfig writes through and posts a ConfigChangedEvent on the default EventBus so
 * subscribers can read it again.
 */
package app.config;

import app.model.ConfigChangedEvent;

import com.blankj.utilcode.util.SPUtils;

import com.google.gson.Gson;
import com.selrivia.woaiphonics.model.AppConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用配置管理，配置以 JSON 形式保存在 SP 中
 */

public class ConfigManager {
  public static volatile ConfigManager instance;
  public AppConfig config;

  public static ConfigManager getInstance() {
    if (instance == null) {
      synchronized (ConfigManager.class) {
        if (instance == null) {
          instance = new ConfigManager();
        }
      }
    }
    return instance;
  }

  /**
   * Returns the cached config, or else parses the stored JSON. When parsing throws or yields null,
   * the exception is printed and a fresh default AppConfig is cached instead, so the result is
   * never null.
   */
  public AppConfig getConfig() {
    if (config == null) {
      String json = getPreferences().getString("NEW_APP_CONFIG");
      Gson gson = new Gson();
      try {
        config = gson.fromJson(json, AppConfig.class);
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (config == null) {
        config = new AppConfig();
      }
    }
    return config;
  }

  /**
   * Null is ignored. The JSON is written and the cache replaced before the change event is
   * posted, so subscribers read the new config.
   */
  public void setConfig(AppConfig config) {
    if (config == null) return;
    Gson gson = new Gson();
    String json = gson.toJson(config);
    SPUtils sp = getPreferences();
    sp.put("NEW_APP_CONFIG", json);
    this.config = config;
    EventBus.getDefault().post(new ConfigChangedEvent());
  }

  public final SPUtils getPreferences() {
    return SPUtils.getInstance("App");
  }

  public boolean isPopupEnabled() {
    return getConfig().isETYYtankuang();
  }
}
