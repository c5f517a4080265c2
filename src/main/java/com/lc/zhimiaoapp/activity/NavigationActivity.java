/*
 * Bottom-tab home screen that keeps four fragments in one container and switches between them by
 * hiding the current one and showing, and adding on first use, the chosen one. Tab changes come
 * from bar taps in onClick or from a "showCar" extra in onNewIntent, and both paths share index
 * and currentTabIndex to decide whether anything changes. The badge in tv_car_num is filled by an
 * asynchronous PostCarNum request, sent at creation, on each new intent and whenever the
 * registered CallBack asks. Two back presses within 2000 ms close the activity, and notification
 * permission is checked once at creation.
 */
package com.lc.zhimiaoapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lc.zhimiaoapp.BaseApplication;
import com.lc.zhimiaoapp.R;
import com.lc.zhimiaoapp.conn.PostCarNum;
import com.lc.zhimiaoapp.dialog.BalancePayDialog;
import com.lc.zhimiaoapp.fragment.DinnerFragment;
import com.lc.zhimiaoapp.fragment.HomeFragment;
import com.lc.zhimiaoapp.fragment.MineFragment;
import com.lc.zhimiaoapp.fragment.ShopCarFragment;
import com.lc.zhimiaoapp.util.NotificationUtils;
import com.lc.zhimiaoapp.util.Validator;
import com.lc.zhimiaoapp.util.statusbarutil.StatusBarUtil;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;

import java.text.ParseException;
import java.util.Timer;
import java.util.TimerTask;

public class NavigationActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.rl_navigation_home)
    private RelativeLayout rl_navigation_home;
    @BoundView(R.id.img_navigation_home)
    private ImageView img_navigation_home;
    @BoundView(R.id.tv_navigation_home)
    private TextView tv_navigation_home;
    @BoundView(R.id.rl_navigation_data_monitor)
    private RelativeLayout rl_navigation_data_monitor;
    @BoundView(R.id.img_navigation_data_monitor)
    private ImageView img_navigation_data_monitor;
    @BoundView(R.id.tv_navigation_data_monitor)
    private TextView tv_navigation_data_monitor;
    @BoundView(R.id.rl_navigation_professional_service)
    private RelativeLayout rl_navigation_professional_service;
    @BoundView(R.id.img_navigation_professional_service)
    private ImageView img_navigation_professional_service;
    @BoundView(R.id.tv_navigation_professional_service)
    private TextView tv_navigation_professional_service;
    @BoundView(R.id.rl_navigation_mine)
    private RelativeLayout rl_navigation_mine;
    @BoundView(R.id.img_navigation_mine)
    private ImageView img_navigation_mine;
    @BoundView(R.id.tv_navigation_mine)
    private TextView tv_navigation_mine;
    @BoundView(R.id.tv_car_num)
    private TextView tv_car_num;
    /**
     * The four tab fragments are built once in onCreate and reused for every switch, so each keeps
     * its state while hidden.
     */
    private HomeFragment homeFragment;
    private DinnerFragment dinnerFragment;
    private ShopCarFragment shopCarFragment;
    private MineFragment mineFragment;
    /**
     * Array position is the tab number used by index and currentTabIndex: 0 home, 1 dinner, 2 shop
     * car, 3 mine; reordering it changes which fragment every branch shows.
     */
    private Fragment[] fragments;
    /**
     * The tab a branch is about to show, set at the top of each branch and compared with
     * currentTabIndex to skip a switch to the tab already shown.
     */
    private int index;
    // 当前fragment的index
    private int currentTabIndex;
    /**
     * Both timer fields stay null until the first back press and are replaced on each press that
     * opens a new exit window.
     */
    private TimerTask timerTask = null;
    private Timer timer = null;
    /**
     * Written by the Timer thread when the window closes and read on the main thread in
     * onBackPressed, hence volatile.
     */
    private volatile boolean isExit = false;
    /**
     * Only assigned when notifications are found disabled; otherwise it stays null.
     */
    private BalancePayDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        homeFragment = new HomeFragment();
        dinnerFragment = new DinnerFragment();
        shopCarFragment = new ShopCarFragment();
        mineFragment = new MineFragment();
        fragments = new Fragment[]{homeFragment, dinnerFragment, shopCarFragment, mineFragment};
        // Home is added and shown directly, and currentTabIndex still holds its default 0, so the
        // onClick call below finds index equal to currentTabIndex and changes nothing; the first
        // bar highlight therefore comes from the layout, not from code.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.navigation_content, homeFragment).show(homeFragment).commit();
        // First badge load; it finishes later on the request callback, so the badge may briefly
        // show the layout text.
        initCarNum();
        onClick(rl_navigation_home);
        getNoticePermission();
        // Registers a CallBack whose setCarNum reruns initCarNum, letting other screens refresh
        // the badge without a reference to this activity.
        setAppCallBack(new CallBack());
    }

    /**
     * Builds a request with the API key, stored device id and stored token, then runs it
     * asynchronously; on success the returned car_num is written into the badge, and on failure
     * nothing here touches the badge.
     */
    public void initCarNum() {
        PostCarNum carNum = new PostCarNum(new AsyCallBack<PostCarNum.CarNumInfo>() {
            @Override
            public void onSuccess(String toast, int type, Object o, PostCarNum.CarNumInfo item) throws Exception {
                tv_car_num.setText(item.car_num);
            }
        });
        // If any setup call throws ParseException, execute is never reached, the trace is printed
        // and the badge keeps its previous text.
        try {
            carNum.apikey = Validator.getApiKey();
            carNum.device_id = BaseApplication.BasePreferences.readDeviceId();
            carNum.utoken = BaseApplication.BasePreferences.readToken();
            carNum.execute();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the prompt only when notifications are disabled; with them enabled nothing is built
     * and dialog remains null.
     */
    private void getNoticePermission() {
        if (!NotificationUtils.isNotificationEnabled(this)) {
            dialog = new BalancePayDialog(context, "检测到您已关闭通知权限，请开启推送功能确保及时接收消息", false) {
                @Override
                protected void onSure() {
                    // The dialog is dismissed before the settings screen starts, so it is not left
                    // open when the user returns.
                    dismiss();
                    Intent localIntent = new Intent();
                    //跳转到本应用的详情设置页：
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The two conditions cover every SDK level (at least 9, or at most 8), so
                    // exactly one branch fills the intent: the app details settings action with a
                    // package URI, or the older InstalledAppDetails component with the package
                    // name as an extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        localIntent.setAction(Intent.ACTION_VIEW);
                        localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    // FLAG_ACTIVITY_NEW_TASK was added before the branch, so the settings screen
                    // opens as a new task.
                    startActivity(localIntent);
                }
            };
            dialog.show();
        }
    }

    /**
     * Asks the callback registered under HomeFragment to refresh; any exception from the lookup,
     * the cast or the call is printed and ignored, so a missing or wrong registration cannot crash
     * a new intent.
     */
    private void setOnRefreshHome() {
        try {
            HomeFragment.CallBack callBack = (HomeFragment.CallBack) getAppCallBack(HomeFragment.class);
            callBack.setOnRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the "showCar" extra to a tab: "0" picks tab 0, "1" picks tab 2 and "2" picks tab 1; any
     * other value, or no extra, leaves the tab as it is. Unlike the bar taps in onClick, none of
     * these branches checks login.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String showCar = intent.getStringExtra("showCar");
        // A null extra is turned into an empty string because switching on a null String throws
        // NullPointerException; the empty string matches no case.
        switch (showCar == null ? "" : showCar) {
            case "0":
                index = 0;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.home_press);
                    img_navigation_data_monitor.setImageResource(R.mipmap.eat_unpress);
                    img_navigation_professional_service.setImageResource(R.mipmap.car_unpress);
                    img_navigation_mine.setImageResource(R.mipmap.mine_unpress);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bg_green_gradient_middle));
                    tv_navigation_data_monitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    tv_navigation_professional_service.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    // Hide must use currentTabIndex before it is updated on the last line of the
                    // block; add is needed only the first time a fragment is shown, because adding
                    // an already added fragment again is rejected by the fragment manager.
                    FragmentTransaction trx2 = getSupportFragmentManager().beginTransaction();
                    trx2.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx2.add(R.id.navigation_content, fragments[index]);
                    }
                    trx2.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                // Sits outside the tab check, so the home refresh happens even when home is
                // already shown, e.g. currentTabIndex 0 and showCar "0" skips the switch but still
                // refreshes.
                setOnRefreshHome();
                break;
            case "1":
                index = 2;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.home_unpress);
                    img_navigation_data_monitor.setImageResource(R.mipmap.eat_unpress);
                    img_navigation_professional_service.setImageResource(R.mipmap.car);
                    img_navigation_mine.setImageResource(R.mipmap.mine_unpress);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    tv_navigation_data_monitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    tv_navigation_professional_service.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bg_green_gradient_middle));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    FragmentTransaction trx2 = getSupportFragmentManager().beginTransaction();
                    trx2.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx2.add(R.id.navigation_content, fragments[index]);
                    }
                    trx2.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                break;
            case "2":
                index = 1;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.home_unpress);
                    img_navigation_data_monitor.setImageResource(R.mipmap.eat_pressed);
                    img_navigation_professional_service.setImageResource(R.mipmap.car_unpress);
                    img_navigation_mine.setImageResource(R.mipmap.mine_unpress);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    tv_navigation_data_monitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bg_green_gradient_middle));
                    tv_navigation_professional_service.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    FragmentTransaction trx2 = getSupportFragmentManager().beginTransaction();
                    trx2.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx2.add(R.id.navigation_content, fragments[index]);
                    }
                    trx2.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                break;
        }
        // Runs for every new intent, whatever the extra held, so the badge is refreshed each time
        // this activity is brought back this way.
        initCarNum();
    }

    @Override
    public void onClick(View v) {
        // Each branch repaints all four icons and labels, with the chosen tab in the green colour
        // and the rest in gray, then swaps fragments; a tap on the tab already shown is a no-op.
        switch (v.getId()) {
            case R.id.rl_navigation_home:
                index = 0;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.home_press);
                    img_navigation_data_monitor.setImageResource(R.mipmap.eat_unpress);
                    img_navigation_professional_service.setImageResource(R.mipmap.car_unpress);
                    img_navigation_mine.setImageResource(R.mipmap.mine_unpress);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bg_green_gradient_middle));
                    tv_navigation_data_monitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    tv_navigation_professional_service.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    FragmentTransaction trx2 = getSupportFragmentManager().beginTransaction();
                    trx2.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx2.add(R.id.navigation_content, fragments[index]);
                    }
                    trx2.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                break;
            case R.id.rl_navigation_data_monitor:
                index = 1;
                if (currentTabIndex != index) {
                    img_navigation_home.setImageResource(R.mipmap.home_unpress);
                    img_navigation_data_monitor.setImageResource(R.mipmap.eat_pressed);
                    img_navigation_professional_service.setImageResource(R.mipmap.car_unpress);
                    img_navigation_mine.setImageResource(R.mipmap.mine_unpress);
                    tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    tv_navigation_data_monitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bg_green_gradient_middle));
                    tv_navigation_professional_service.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                    FragmentTransaction trx2 = getSupportFragmentManager().beginTransaction();
                    trx2.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx2.add(R.id.navigation_content, fragments[index]);
                    }
                    trx2.show(fragments[index]).commit();
                    currentTabIndex = index;
                }
                break;
            // Tabs 2 and 3 are open only to logged-in users; otherwise the login screen starts and
            // index, currentTabIndex and the bar stay unchanged.
            case R.id.rl_navigation_professional_service:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    index = 2;
                    if (currentTabIndex != index) {
                        img_navigation_home.setImageResource(R.mipmap.home_unpress);
                        img_navigation_data_monitor.setImageResource(R.mipmap.eat_unpress);
                        img_navigation_professional_service.setImageResource(R.mipmap.car);
                        img_navigation_mine.setImageResource(R.mipmap.mine_unpress);
                        tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                        tv_navigation_data_monitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                        tv_navigation_professional_service.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bg_green_gradient_middle));
                        tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                        FragmentTransaction trx2 = getSupportFragmentManager().beginTransaction();
                        trx2.hide(fragments[currentTabIndex]);
                        if (!fragments[index].isAdded()) {
                            trx2.add(R.id.navigation_content, fragments[index]);
                        }
                        trx2.show(fragments[index]).commit();
                        currentTabIndex = index;
                    }
                } else {
                    // isNormal true and isDetail false are passed to the login screen; the same
                    // pair is sent from the mine tab below.
                    startActivity(new Intent(this, LoginRegisterActivity.class).putExtra("isNormal", true).putExtra("isDetail", false));
                }
                break;
            case R.id.rl_navigation_mine:
                if (BaseApplication.BasePreferences.getIsLogin()) {
                    index = 3;
                    if (currentTabIndex != index) {
                        img_navigation_home.setImageResource(R.mipmap.home_unpress);
                        img_navigation_data_monitor.setImageResource(R.mipmap.eat_unpress);
                        img_navigation_professional_service.setImageResource(R.mipmap.car_unpress);
                        // The mine tab uses mine_selected for its active icon, while the other
                        // tabs use press-style icons.
                        img_navigation_mine.setImageResource(R.mipmap.mine_selected);
                        tv_navigation_home.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                        tv_navigation_data_monitor.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                        tv_navigation_professional_service.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textGray_a1aaa4));
                        tv_navigation_mine.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.bg_green_gradient_middle));
                        FragmentTransaction trx2 = getSupportFragmentManager().beginTransaction();
                        trx2.hide(fragments[currentTabIndex]);
                        if (!fragments[index].isAdded()) {
                            trx2.add(R.id.navigation_content, fragments[index]);
                        }
                        trx2.show(fragments[index]).commit();
                        currentTabIndex = index;
                    }
                } else {
                    startActivity(new Intent(this, LoginRegisterActivity.class).putExtra("isNormal", true).putExtra("isDetail", false));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A Timer is created only by the press that starts the 2000 ms window, and it ends itself
        // after the reset.
        // Example: a press at 0 ms shows the toast. A press at 1500 ms finishes the activity. A
        // press at 2500 ms finds isExit cleared and shows the toast again.
        if (isExit) {
            finish();
        } else {
            isExit = true;
            Toast toast = Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread. The timer field still refers to this task's
                    // timer here: a press before isExit is cleared finishes the activity instead
                    // of creating another Timer, so no newer timer can have replaced it.
                    timer.cancel();
                    isExit = false;
                }
            };
            timer.schedule(timerTask, 2000);
        }
    }

    /**
     * Inner class, so setCarNum reaches this activity's initCarNum directly; an instance is
     * registered in onCreate through setAppCallBack.
     */
    public class CallBack implements AppCallBack {
        public void setCarNum() {
            initCarNum();
        }
    }
}
