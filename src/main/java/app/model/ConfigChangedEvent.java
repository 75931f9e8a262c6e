package app.model;

/**
 * 配置修改事件
 */
public class ConfigChangedEvent {
}
