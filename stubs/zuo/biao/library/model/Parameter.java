// Stand-in for ZBLibrary's Parameter: one request key/value pair.
package zuo.biao.library.model;

public class Parameter {
    public String key;
    public Object value;

    public Parameter(String key, Object value) { this.key = key; this.value = value; }
}
