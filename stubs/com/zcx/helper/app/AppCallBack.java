// Replacement for the com.zcx.helper framework: marker for the callbacks a screen registers with setAppCallBack.
package com.zcx.helper.app;

public interface AppCallBack {
}
