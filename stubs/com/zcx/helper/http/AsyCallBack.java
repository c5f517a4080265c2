// Replacement for the com.zcx.helper framework: the answer of an AsyPostForm, delivered on the main thread.
package com.zcx.helper.http;

public class AsyCallBack<T> {

    public AsyCallBack() {
    }

    public void onSuccess(String toast, int what, Object refreshData, T result) throws Exception {
        onSuccess(toast, what, result);
    }

    public void onSuccess(String toast, int what, T result) throws Exception {
    }

    public void onFail(String toast, int what) throws Exception {
    }

    public void onEnd(String toast, int what) throws Exception {
    }

}
