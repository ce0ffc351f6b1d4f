/*
 * After a one-second delay, the splash screen decides where the app starts. If no shop is bound
 * yet, it shows a phone-number dialog, and a valid number is sent to the bind endpoint. On
 * success, the shop's fields are stored in preferences and IndexActivity opens. If a shop is bound
 * but no user id is saved, it goes straight to IndexActivity. Otherwise it first fetches the
 * user's profile into the application's UserStorage. A failed bind re-runs the same routing check,
 * so the dialog comes back while the shop is still unbound.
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

public class SplashActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected Object getChildView() {
        return R.layout.activity_splash;
    }

    @Override
    protected View isAddNetView() {
        return findViewById(R.id.image);
    }

    @Override
    public void setViewByid() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        //进入首页或绑定页

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips routing if the activity is already closing during the delay, so nothing
                // opens a dialog or starts IndexActivity on a dying activity.
                if (!isFinishing()) autoLogin();
            }
        },1000);

    }

    private void autoLogin() {
        // Any shop id of zero or below counts as unbound, including a default of 0 when nothing
        // has been stored.
        if (HelpTools.getShopId()<=0){//进入绑定门店界面
            // The dialog's views exist only once it calls back getBindView, so all wiring of the
            // input and buttons happens inside that listener.
            CustomDialog dialog= DialogPakageUtils.creatAdvertiseDialog(getSupportFragmentManager(),"1",
                    R.layout.dialog_bindshopid,0,0,0,0.5f,false,false);
            dialog.setOnBindViewListener(new CustomDialog.OnBindViewListener() {
                @Override
                public void getBindView(View view) {
                    EditText mEdText = view.findViewById(R.id.ed_text);
                    TextView tvCancle = view.findViewById(R.id.tv_cancle);
                    TextView tvSubmit = view.findViewById(R.id.tv_submit);
                    tvCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling the bind exits the whole app rather than just closing the
                            // dialog, because there is nowhere to go without a shop.
                            AppManager.getAppManager().AppExit(mContext);
                        }
                    });
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The emptiness test uses trimmed text, so input made only of spaces
                            // is rejected the same way as an empty field.
                            if (HelpTools.isEmpty(mEdText.getText().toString().trim())){
                                HelpTools.showByStr("手机号码不能为空");
                                return;
                            }
                            // The phone-format check sees the raw text, while login receives the
                            // trimmed text.
                            if (HelpTools.isChinaPhoneLegal(mEdText.getText().toString())) {
                                login(mEdText.getText().toString().trim());
                                // The dialog closes as soon as the asynchronous request starts. It
                                // reappears only when login's onError calls autoLogin again.
                                dialog.dismiss();
                            } else {
                                HelpTools.showByStr( "请输入正确的手机格式");
                            }
                        }
                    });
                }
            });

        }else {
            //进入首页
            String user=HelpTools.getXml("user");
            // An empty "user" preference means nobody has logged in. The app opens the home screen
            // without a profile request and finishes the splash.
            if (HelpTools.isEmpty(user)){
                Intent intent = new Intent(mContext, IndexActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            Map<String,String> params=new HashMap<>();
            params.put("userid",user);

            OkHttpClientManager.postAsyn("http://api.example/Api/User/CenterInfo", params, mContext, new OkHttpClientManager.ResultCallback<HttpResult<UserBean>>() {
                @Override
                public void onStart() {
                    showLoading("");
                }

                @Override
                public void onAfter() {
                    hideLoading();
                }

                @Override
                public void onError(Request resuest, Exception e) {
                    // Shows the exception text as a toast, then switches the screen into its error
                    // state.
                    HelpTools.showByStr(e.toString());
                    showError("", new LoadingHelperView.OnClickReLoadListener() {
                        @Override
                        public void onClickReLoading() {

                        }
                    });
                }

                @Override
                public void onResponse(HttpResult<UserBean> result) {
                    // A null result leaves the user on the splash screen in its empty state, and
                    // no navigation happens.
                    if (null==result){
                        showEmpty("");
                        return;
                    }

                    // Builds a fresh UserStorage from the returned user and installs it on the
                    // application, so later screens read this user.
                    UserStorage userStorage = new UserStorage(BaseApplication.getContext());
                    userStorage.login(result.data);
                    BaseApplication.getApplication().setUserStorage(userStorage);

                    // Reads the storage back from the application and copies the returned weixin
                    // name and face into the stored user's nickname and avatar.
                    UserStorage us=BaseApplication.getApplication().getUserStorage();
                    us.getUser().setNickname(result.data.getWeixinname());
                    us.getUser().setUserface(result.data.getWeixinface());

                    // Clears every tracked activity before starting IndexActivity, so Back cannot
                    // return to older screens.
                    AppManager.getAppManager().finishAllActivity();
                    startActivity(new Intent(mContext,IndexActivity.class));
                    activityFinish();
                }
            });


        }
    }

    @Override
    protected void onClickEvent() {

    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }

    @Override
    protected boolean showToolbar() {
        return false;
    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }

    @Override
    public void onClick(View view) {

    }
    //绑定门店
    private void login(String phone) {

        Map<String,String> params=new HashMap<>();
        params.put("phone",phone);

        OkHttpClientManager.postAsyn("http://api.example/Api/Index/bindTV", params, mContext, new OkHttpClientManager.ResultCallback<HttpResult<DistributorBean>>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onAfter() {
                hideLoading();
            }

            @Override
            public void onError(Request resuest, Exception e) {
                HelpTools.showByStr(e.getMessage());
                // On failure, autoLogin runs again. While the shop id is still unset, this shows a
                // new bind dialog, giving the user another attempt.
                autoLogin();

            }

            @Override
            public void onResponse(HttpResult<DistributorBean> result) {
                HelpTools.showByStr("绑定成功");

                // Saves the bound shop's id, phone, real name and shop number under these
                // preference keys.
                HelpTools.insertXml("shopid",result.data.getShopid());
                HelpTools.insertXml("loginNumber",result.data.getPhone());
                HelpTools.insertXml("realname",result.data.getRealname());
                HelpTools.insertXml("shopnum",result.data.getShopnum());

                // Unlike the profile path, this route only finishes the splash and does not clear
                // other activities.
                Intent intent = new Intent(mContext, IndexActivity.class);
                startActivity(intent);

                finish();
            }
        });
    }
}
