/*
 * Logs the user in by QR code. initView creates the OAuth client and calls webInit, which asks the
 * server for signed parameters (app id, scope, nonce, timestamp, signature). Those parameters
 * start an auth session whose QR image is decoded, scaled and shown. When the scan finishes with
 * code 0, login trades the auth code with the server for a UserBean. It then stores it in a new
 * UserStorage, saves the user id under the "user" preference key and closes the screen. Any other
 * result opens a retry dialog that calls webInit again. The OAuth client and the QR bitmap are
 * shared between these callbacks and are released in onDestroy.
 */
package com.nornevel.tubatv.ui.mine;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.WXLoginBean;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.base.ui.BaseActivity;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.HelpTools;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class LoginActivity extends BaseActivity {

    //我的登录页面
    private ImageView mImgLogin;
    /**
     * The login container, handed to the base class as the view for its loading and error states.
     */
    private LinearLayout mLlLoign;
    /**
     * Created in initView and required by webInit's callback and by onDestroy, so it must exist
     * before webInit runs.
     */
    IDiffDevOAuth iDiffDevOAuth;
    /**
     * Kept as a field so onDestroy can recycle the QR bitmap's memory.
     */
    Bitmap mBitmap;
    
    @Override
    protected Object getChildView() {
        return R.layout.fragment_mine;
    }

    @Override
    public void setViewByid() {
        mImgLogin =  findViewById(R.id.img_login);
        mLlLoign = findViewById(R.id.ll_loign);
    }

    @Override
    protected View isAddNetView() {
        return mLlLoign;
    }

    @Override
    protected void initView() {
        // Must be assigned before webInit, because the response callback calls auth on this
        // instance.
        iDiffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        //获取登录二维码(微信网页)
        webInit();
    }

    private void webInit() {
        // The scan-login request sends no parameters; the server supplies everything auth needs.
        Map<String, String> params=new HashMap<>();
        OkHttpClientManager.postAsyn("http://api.example/Api/Login/scanLogin", params, mContext, new OkHttpClientManager.ResultCallback<HttpResult<WXLoginBean>>() {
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

            }

            @Override
            public void onResponse(HttpResult<WXLoginBean> result) {
                WXLoginBean weixinLogin=result.data;

                // Without login parameters no auth session can start, so the user only sees an
                // error toast and no QR image appears.
                if (weixinLogin==null){
                    HelpTools.showByStr("参数错误");
                    return;
                }
                iDiffDevOAuth.auth(weixinLogin.getAppid()
                        , weixinLogin.getScope()
                        , weixinLogin.getNonceStr()
                        , weixinLogin.getTimeStamp()
                        , weixinLogin.getSignature()
                        , new OAuthListener() {
                            @Override
                            public void onAuthGotQrcode(String s, byte[] bytes) {
                                Log.i("ccc", new String(bytes));
                                // Decodes the QR image bytes, then scales it to a fixed 300 by 300
                                // pixels without filtering. mBitmap ends up holding the scaled
                                // copy.
                                mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                mBitmap = Bitmap.createScaledBitmap(mBitmap, 300, 300, false);
                                mImgLogin.setImageBitmap(mBitmap);
                            }

                            @Override
                            public void onQrcodeScanned() {
                                Log.i("ccc", "success");

                            }

                            @Override
                            public void onAuthFinish(OAuthErrCode oAuthErrCode, String authCode) {//返回登录信息
                                Log.i("ccc", String.valueOf(oAuthErrCode));
                                // An error code of 0 means the scan was confirmed. authCode is
                                // then passed on to login to fetch the user.
                                if (oAuthErrCode.getCode()==0){//扫码成功
                                    //获取用户信息
                                    login(authCode);

                                }else {
                                    // A new plain Dialog is built on every failure. It reuses the
                                    // bind layout, with its text field turned into a read-only
                                    // message.
                                    final Dialog dialog = new Dialog(mContext);
                                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bindshopid, null);
                                    dialog.setContentView(view);
                                    dialog.show();


                                    EditText mEdText = view.findViewById(R.id.ed_text);
                                    TextView tvCancle = view.findViewById(R.id.tv_cancle);
                                    TextView tvSubmit = view.findViewById(R.id.tv_submit);
                                    // The input cannot take focus and shows a timeout message.
                                    // Focus moves to submit, so a remote's select key triggers the
                                    // retry.
                                    mEdText.setFocusable(false);
                                    mEdText.setText("验证超时请重新刷新登录界面");
                                    tvSubmit.requestFocus();
                                    tvCancle.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();

                                        }
                                    });
                                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Retrying requests fresh signed parameters and starts
                                            // a new auth session with its own listener.
                                            webInit();
                                            dialog.dismiss();
                                        }
                                    });

                                }
                                // Listeners are removed after every finish, success or failure,
                                // and a retry's auth call attaches a new one.
                                iDiffDevOAuth.removeAllListeners();
                            }
                        });
            }
        });

    }

    private void login(String code) {
        Map<String,String> params=new HashMap<>();
        // Sends the scan's auth code so the server can resolve it to a user.
        params.put("code",code);
        OkHttpClientManager.postAsyn("http://api.example/Api/Login/wxLogin", params, mContext, new OkHttpClientManager.ResultCallback<HttpResult<UserBean>>() {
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

            }

            @Override
            public void onResponse(HttpResult<UserBean> result) {
                HelpTools.showByStr("登录成功");
                UserBean weixinLogin=result.data;

                UserStorage userStorage = new UserStorage(BaseApplication.getContext());
                userStorage.login(weixinLogin);

                // Stores the user id as text under "user", the key SplashActivity reads on the
                // next launch to fetch the profile.
                HelpTools.insertXml("user",userStorage.getUser().getUserid()+"");

                BaseApplication.getApplication().setUserStorage(userStorage);
                // Closes the login screen and returns to whatever activity opened it.
                finish();

            }
        });
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    private void setData() {

    }

    @Override
    protected void onClickEvent() {

    }

    @Override
    protected int setBgDrawble() {
        return 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running auth session, detaches the client and clears its listeners. After
        // this, no QR or finish callback reaches the destroyed views.
        iDiffDevOAuth.stopAuth();
        iDiffDevOAuth.detach();
        iDiffDevOAuth.removeAllListeners();

        cancleBitmap();
    }

    private void cancleBitmap() {
        // The null check covers a screen destroyed before any QR arrived and keeps the bitmap from
        // being recycled twice.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
