/*
 * Shows the activity_main layout and fills two of its text views with shop values read through
 * HelpTools.getXml. It also acts as a hub for key presses: every key-down event goes first to each
 * listener in onTouchListeners, and then to the default handling. MainFragment adds its listener
 * to that list when its view is created and removes it when it is destroyed. A result for
 * REQUEST_CODE_WRITE_EXTERNAL_STORAGE that does not grant the permission finishes the activity.
 */
package com.nornevel.tubatv;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.utils.HelpTools;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class MainActivity extends BaseActivity {

    /**
     * Links a permission request to its case in onRequestPermissionsResult. If the two values ever
     * differ, the result falls through the switch and nothing happens.
     */
    private final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 123;

    @Override
    protected Object getChildView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }

    private TextView tvShopName;
    private TextView tvShopNumber;
    private TextView tvShoppoplename;
    @Override
    public void setViewByid() {
        // initView dereferences tvShoppoplename and tvShopNumber. These lookups must run first, or
        // it throws NullPointerException.
        tvShopName = findViewById(R.id.tv_shopName);
        tvShopNumber = findViewById(R.id.tv_shopNumber);
        tvShoppoplename = findViewById(R.id.tv_shoppoplename);
    }

    @Override
    protected void initView() {
        tvShoppoplename.setText("售后服务及技术指导责任人："+ HelpTools.getXml("realname"));
        // The shop number is wrapped in a fixed prefix and suffix. For example, a stored "shopnum"
        // of "12" is shown as ".N12号店".
        tvShopNumber.setText(".N"+HelpTools.getXml("shopnum")+"号店");
    }

    @Override
    protected void onClickEvent() {


    }

    @Override
    protected View isAddNetView() {
        return null;
    }

    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Listeners are called in the order they were registered. Their boolean results do not
        // change what this method returns, which is always the result of super.onKeyDown.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.onTouch(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the listeners that are fed by onKeyDown. MainFragment adds one in onCreateView and
     * removes it in onDestroy.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<>();

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        // A null listener is ignored. The same listener can be added twice, and it is then called
        // twice for each key.
        if (myOnTouchListener != null) {
            onTouchListeners.add(myOnTouchListener);
        }
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        if (myOnTouchListener != null) {
            // ArrayList.remove takes out only the first matching entry, so a listener that was
            // added twice stays registered once.
            onTouchListeners.remove(myOnTouchListener);
        }

    }

    /**
     * The callback that onKeyDown uses to pass on the key code and the event.
     */
    public interface MyOnTouchListener {
        public boolean onTouch(int keyCode, KeyEvent event);
    }


    @TargetApi(23)
    private void checkPermission() {
        int permissionCheck = checkSelfPermission(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            } else {
                //申请写SDCard权限
                requestPermissions(
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
            }
            requestPermissions(
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // requestCode即所声明的权限获取码，在requestPermissions时传入
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE:
                // 如果用户同意授权
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    //如果用户不同意权限，则退出应用
                    this.finish();
                }
                break;
        }
    }

}
