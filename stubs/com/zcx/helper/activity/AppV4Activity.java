// Replacement for the com.zcx.helper framework: the activity base. Sets context, binds @BoundView
// fields in setContentView, and keeps the class-keyed AppCallBack registry shared with fragments.
package com.zcx.helper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundViewHelper;

import java.util.HashMap;
import java.util.Map;

public class AppV4Activity extends FragmentActivity {

    private static final Map<Class<?>, Object[]> APP_CALL_BACKS = new HashMap<>();

    protected Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        BoundViewHelper.boundView(this, findViewById(android.R.id.content));
    }

    public void setAppCallBack(AppCallBack callBack) {
        registerAppCallBack(this, callBack);
    }

    public AppCallBack getAppCallBack(Class<?> owner) {
        return findAppCallBack(owner);
    }

    /**
     * Opens the given activity, unless it is not an activity or this screen is already closing.
     */
    public void startVerifyActivity(Class<?> activityClass) {
        if (activityClass == null || !Activity.class.isAssignableFrom(activityClass) || isFinishing()) {
            return;
        }
        startActivity(new Intent(this, activityClass));
    }

    @Override
    protected void onDestroy() {
        unregisterAppCallBack(this);
        super.onDestroy();
    }

    /** Registers callBack under owner's class; fragments use this too. The latest owner wins. */
    public static void registerAppCallBack(Object owner, AppCallBack callBack) {
        synchronized (APP_CALL_BACKS) {
            APP_CALL_BACKS.put(owner.getClass(), new Object[]{owner, callBack});
        }
    }

    /** The callback registered under this class, or null. */
    public static AppCallBack findAppCallBack(Class<?> owner) {
        synchronized (APP_CALL_BACKS) {
            Object[] entry = APP_CALL_BACKS.get(owner);
            return entry == null ? null : (AppCallBack) entry[1];
        }
    }

    /** Drops owner's callback, if the registered one is still owner's. */
    public static void unregisterAppCallBack(Object owner) {
        synchronized (APP_CALL_BACKS) {
            Object[] entry = APP_CALL_BACKS.get(owner.getClass());
            if (entry != null && entry[0] == owner) {
                APP_CALL_BACKS.remove(owner.getClass());
            }
        }
    }

}
