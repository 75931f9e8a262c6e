/*
 * Receives an HTTP request's exception, or its result code and JSON, keyed by request code.
 */
package com.selrivia.woaiphonics.interfaces;

public interface OnHttpResponseListener {

    public void onHttpError(int requestCode, Exception e);

    public void onHttpSuccess(int requestCode, int resultCode, String resultJson);

}
