/*
 * Splash screen that waits one second after start and then chooses a route. With no stored shop
 * id, it asks for a phone number to bind this TV to a shop. A successful bind stores the shop
 * details and opens the index screen; a failed bind shows the error and runs autoLogin again,
 * which reopens the dialog. With a shop id but no user, it goes straight to the index screen. With
 * a user, it fetches the profile, saves it as the current login and then opens the index screen.
 */
package com.nornevel.tubatv.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nornevel.tubatv.IndexActivity;
import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.DistributorBean;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.manager.AppManager;
import com.prinelio.base_code.utils.HelpTools;
import com.prinelio.base_code.widget.LoadingHelperView;
import com.prinelio.base_code.widget.dialogfragment.CustomDialog;
import com.prinelio.base_code.widget.dialogfragment.DialogPakageUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class LeanBackSplashActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected Object getChildView() {
        return R.layout.activity_splash;
    }

    @Override
    public void setViewByid() {
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The delayed check is skipped if the activity is already finishing, so leaving the splash
        // screen early does not start the login flow.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) autoLogin();
            }
        }, 1000);

    }

    @Override
    protected View isAddNetView() {
        return findViewById(R.id.image);
    }

    private void autoLogin() {
        // A shop id of zero or less means this device has not yet been bound to a shop.
        if (HelpTools.getShopId()<=0){
            final CustomDialog dialog = DialogPakageUtils.creatAdvertiseDialog(getSupportFragmentManager(), "1", R.layout.dialog_bindshopid
                    , 0, 0, 0, 0.5f, false, false);
            dialog.setOnBindViewListener(new CustomDialog.OnBindViewListener() {
                @Override
                public void getBindView(View view) {
                    final EditText mEdText = view.findViewById(R.id.ed_text);
                    final TextView cancelView = view.findViewById(R.id.tv_cancle);
                    final TextView submitView = view.findViewById(R.id.tv_submit);
                    cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling the bind exits the app instead of going on without a shop
                            // id.
                            AppManager.getAppManager().AppExit(mContext);
                        }
                    });
                    submitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty phone number keeps the dialog open and shows a toast.
                            // Otherwise the bind request is sent, and the dialog closes without
                            // waiting for the result.
                            if (HelpTools.isEmpty(mEdText.getText().toString().trim())){
                                HelpTools.showByStr("手机号码不能为空");
                                return;
                            }
                            login(mEdText.getText().toString().trim());
                            dialog.dismiss();
                        }
                    });
                }
            });

        }else {
            String user = HelpTools.getXml("user");
            // Without a stored user, the app still goes on to the index screen and skips the
            // profile check.
            if (HelpTools.isEmpty(user)) {
                startActivity(new Intent(mContext, IndexActivity.class));
                finish();
            } else {
                //user不为空，再校验一次
                Map<String, String> map = new HashMap<>();
                map.put("userid", user);
                OkHttpClientManager.postAsyn("http://shop-api.example/Api/User/CenterInfo", map, mContext, new OkHttpClientManager.ResultCallback<HttpResult<UserBean>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        HelpTools.showByStr(e.toString());
                        // The reload action passed here is empty, so after a network error the
                        // screen stays on the error view.
                        showError("", new LoadingHelperView.OnClickReLoadListener() {
                            @Override
                            public void onClickReLoading() {
                            }
                        });
                    }

                    @Override
                    public void onResponse(HttpResult<UserBean> response) {
                        // A null response shows the empty state and does not move on.
                        if (response == null) {
                            showEmpty("");
                            return;
                        }
                        //保存用户信息
                        UserStorage userStorage = new UserStorage(BaseApplication.getContext());
                        userStorage.login(response.data);
                        BaseApplication.getApplication().setUserStorage(userStorage);
                        UserStorage storage = BaseApplication.getApplication().getUserStorage();
                        storage.getUser().setNickname(response.data.getWeixinname());
                        storage.getUser().setUserface(response.data.getWeixinface());
                        // The activity stack tracked by AppManager is cleared before the index
                        // screen opens.
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(mContext, IndexActivity.class));
                        activityFinish();
                    }

                    @Override
                    public void onAfter() {
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        showLoading("");
                    }
                });
            }
        }

    }

    private void login(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);

        OkHttpClientManager.postAsyn("http://shop-api.example/Api/Index/bindTV", map, mContext, new OkHttpClientManager.ResultCallback<HttpResult<DistributorBean>>() {
            @Override
            public void onError(Request request, Exception e) {
                HelpTools.showByStr(e.getMessage());
                // Retrying through autoLogin shows the bind dialog again, because no shop id has
                // been saved yet.
                autoLogin();
            }
            @Override
            public void onResponse(HttpResult<DistributorBean> response) {
                HelpTools.showByStr("绑定成功");
                // The bound shop's id, phone and real name are saved to local storage before the
                // index screen opens.
                HelpTools.insertXml("shopid", response.data.getShopid());
                HelpTools.insertXml("loginNumber", response.data.getPhone());
                HelpTools.insertXml("realname", response.data.getRealname());

                startActivity(new Intent(mContext, IndexActivity.class));
                finish();
            }

            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onAfter() {
                hideLoading();
            }

        });
    }

    @Override
    protected void onClickEvent() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }
}
