/*
 * Base class for the app's screens. Between onStart and onStop it listens for two local
 * broadcasts. When a session-replacement notice names this class, it clears the stored login and
 * restarts at LoginActivity. When a forbidden notice arrives and this activity is the top of the
 * task, it offers login or registration. It can also show a one-time guide overlay per activity
 * class, recorded in AppPreferences. Its permission helper queues listeners and passes each system
 * result to all of them until a listener returns true.
 */
package com.valrobex.dodo.activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valrobex.dodo.R;
import com.valrobex.dodo.util.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Int extra key read by the forbidden broadcast to pick the dialog title; senders must store
     * the code under this key.
     */
    public static final String PARAM_ERROR_CODE = "param_error_code";


    /**
     * 接收当前Activity名字：若包含本Activity的类名，则弹窗提示被顶替，然后退到LoginActivity；
     * 接收全局禁止访问广播：若本Activity在前台，则弹窗提示登录或注册。
     */

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent message) {
            String action = message.getAction();

            // getClass() is the concrete subclass, so each live screen checks its own fully
            // qualified name; contains() means the extra may carry a longer string or several
            // names and still match.
            if (action.equals("ReceiveActivityName") && message.getStringExtra("currentActivityName").contains(BaseActivity.this.getClass().getName())){
                new AlertDialog.Builder(BaseActivity.this)
                        .setTitle(BaseActivity.this.getString(R.string.push_logout_title))
                        .setMessage(BaseActivity.this.getString(R.string.push_logout_content))
                        .setCancelable(false)
                        .setPositiveButton(BaseActivity.this.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // Clears the user info and also the separate save_password key
                                // before leaving, so no stored login data survives the forced
                                // logout.
                                AppPreferences appPreferences = AppPreferences.getInstance();
                                appPreferences.clearUserInfo();
                                AppPreferences.getInstance().preferences.edit().remove("save_password").apply();
                                Intent loginIntent = new Intent(BaseActivity.this, LoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK empties the whole back stack,
                                // so LoginActivity becomes the only activity and back cannot
                                // return to logged-in screens.
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(loginIntent);
                                // Build.VERSION.SDK is the API level as a string, parsed to an int
                                // here; above level 5 the slide animation replaces the default
                                // transition.
                                if (Integer.valueOf(Build.VERSION.SDK) > 5) {
                                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                                }

                            }
                        })
                        .show();
            }else if (action.equals("com.dodo.local_broadcast.action_global_forbidden")) {
                // Only the top activity of the task shows the prompt, so when several started
                // screens receive the same broadcast, just one dialog appears.
                if(isForeground(BaseActivity.this,BaseActivity.this.getClass().getName())) {
                    // A missing extra defaults to 0, and any code other than 440 or 401 keeps the
                    // generic login-again title. For example, 440 gives the time-out title and 401
                    // gives the need-login title.
                    int errorCode = message.getIntExtra(PARAM_ERROR_CODE, 0);
                    int titleRes = R.string.title_need_login_again;
                    switch (errorCode){
                        case 440:{
                            titleRes = R.string.title_login_time_out;
                            break;
                        }
                        case 401:{
                            titleRes = R.string.title_need_login;
                            break;
                        }
                    }
                    // The dialog is built once per activity and cached in the field, so its title
                    // comes from the first error code handled; later broadcasts only show it
                    // again.
                    if (dialog == null) {
                        dialog = new MaterialDialog.Builder(BaseActivity.this)
                                .title(titleRes)
                                .neutralText(R.string.register)
                                .positiveText(R.string.login)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public final void onPositive(MaterialDialog dialog) {
                                        super.onPositive(dialog);
                                        Intent loginIntent = new Intent(BaseActivity.this, LoginActivity.class);
                                        loginIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        startActivity(loginIntent);
                                    }

                                    @Override
                                    public final void onNeutral(MaterialDialog dialog) {
                                        super.onNeutral(dialog);
                                        Intent registerIntent = new Intent(BaseActivity.this, RegisterPhoneActivity.class);
                                        registerIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        startActivity(registerIntent);

                                    }
                                })
                                .show();
                    }
                    // Skips showing when the dialog is already on screen, so repeated broadcasts
                    // do not stack dialogs.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        }
    };
    /**
     * Lazily built forbidden prompt; stays null until the first forbidden broadcast arrives while
     * this activity is in front.
     */
    private MaterialDialog dialog;

    private View guideOverlay;

    @Override
    protected void onStart() {
        super.onStart();
        /**
         * 在onStart()中注册BroadcastReceiver广播信号接收者
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ReceiveActivityName");
        intentFilter.addAction("com.dodo.local_broadcast.action_global_forbidden");
        // Paired with the unregister in onStop, so only started activities react; these broadcasts
        // stay inside the app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any exception from unregistering is printed and swallowed, so onStop always completes.
        try {
            //反注册接收者
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the android.R.id.content frame, which holds whatever setContentView installed.
     */
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    /**
     * Asks ActivityManager for the single most recent task and compares its top activity's class
     * name exactly; returns false for a null context, an empty name or an empty task list.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            return className.equals(cpn.getClassName());
        }
        return false;
    }

    /**
     * Adds a full-screen translucent overlay window showing resId, once per activity class. A tap
     * removes the window and records the class, so later calls add nothing. A resId of 0 never
     * shows anything.
     */
    public void addGuideImage(int resId) {
        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // A non-focusable window leaves key input, such as back, with the activity, while the
        // full-size overlay still receives the tap that dismisses it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        // The shown flag is written only on tap, so if the activity closes before the user taps,
        // the guide appears again next time.
        if (!AppPreferences.getInstance().isGuideShown(this.getClass().getName()) && resId != 0) {
            final FrameLayout guideView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.guide_view_layout, null);
            ((ImageView) guideView.findViewById(R.id.guide_view_image)).setImageResource(resId);
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowManager.removeView(guideView);
                    guideOverlay = null;
                    AppPreferences.getInstance().setGuideShown(BaseActivity.this.getClass().getName());
                }
            });
            windowManager.addView(guideView, params);
            guideOverlay = guideView;
        }
    }

    /**
     * Return true to be dropped from the pending list; returning false keeps the listener for
     * later results, so it should check requestCode itself.
     */
    public interface OnRequestPermissionResult {
        boolean onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    }


    /**
     * Listeners waiting for a system permission result; one is added only when an actual runtime
     * request is made.
     */
    private ArrayList<OnRequestPermissionResult> permissionListeners = new ArrayList<>();


    /**
     * On API 23 and above, only permissions not yet granted are requested. If none are missing, or
     * on older levels, the listener is called at once with the original array and every result set
     * to PERMISSION_GRANTED. For example, asking for two permissions where one is already held
     * requests only the other, and the later result arrays contain just that one.
     */
    public void requestPermissions(int requestCode, String permissions[], OnRequestPermissionResult listener) {
        int[] grantResults = new int[permissions.length];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> requests=new ArrayList<>();
            for(String p:permissions){
                if(ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED){
                    requests.add(p);
                }
            }
            if(requests.size()>0){
                // Queued before the request is issued, so the listener is already present when
                // onRequestPermissionsResult arrives.
                if (listener != null)
                    permissionListeners.add(listener);
                ActivityCompat.requestPermissions(this,requests.toArray(new String[requests.size()]),requestCode);
            }else {
                for (int s = 0; s < grantResults.length; s++)
                    grantResults[s] = PackageManager.PERMISSION_GRANTED;
                if (listener != null)
                    listener.onPermissionResult(requestCode, permissions, grantResults);
            }

        } else {
            for (int s = 0; s < grantResults.length; s++)
                grantResults[s] = PackageManager.PERMISSION_GRANTED;
            if (listener != null)
                listener.onPermissionResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every queued listener sees every result whatever its requestCode; removal through the
        // iterator allows dropping entries during the walk.
        Iterator<OnRequestPermissionResult> iterator = permissionListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onPermissionResult(requestCode, permissions, grantResults)) {
                iterator.remove();
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Paired with the call in onPause, so each resume is matched by a pause with this
        // activity.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause(){
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        if (guideOverlay != null) {
            getWindowManager().removeViewImmediate(guideOverlay);
            guideOverlay = null;
        }
        super.onDestroy();
    }
}
