// Stand-in for ZBLibrary's OnHttpResponseListener: the HTTP result callback, called on the main thread.
package zuo.biao.library.interfaces;

public interface OnHttpResponseListener {
    void onHttpResponse(int requestCode, String resultJson, Exception e);
}
