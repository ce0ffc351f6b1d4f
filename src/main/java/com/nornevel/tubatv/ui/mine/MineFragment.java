/*
 * Shows the account page as a main fragment of a BrowseFragment. If no "user" id is stored it
 * shows a QR-code login panel; otherwise it shows the profile panel with avatar, nickname and
 * links to orders, collection and logout. onStart gets the IDiffDevOAuth instance and calls
 * initView to pick the panel; on the login path webInit fetches signing parameters, starts the
 * SDK's QR auth and shows the returned image. On success, login trades the auth code for a
 * UserBean and stores it in both the application's UserStorage and the "user" XML key, which
 * initView and setData read and logout clears. onDestroy ends the auth session and recycles the QR
 * bitmap.
 */
package com.nornevel.tubatv.ui.mine;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.leanback.app.BrowseFragment;

import com.nornevel.tubatv.R;
import com.nornevel.tubatv.bean.WXLoginBean;
import com.nornevel.tubatv.ui.allclass.ClassAndCollectionActivity;
import com.nornevel.tubatv.ui.order.MyOrderActivity;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.net.ProgressDialogHandler;
import com.prinelio.base_code.utils.HelpTools;
import com.prinelio.base_code.utils.ImageLoaderUtils;
import com.prinelio.base_code.widget.CircleImageView;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MineFragment extends Fragment implements BrowseFragment.MainFragmentAdapterProvider {

    /**
     * Built in onCreateView around a weak reference to the activity; both network requests show it
     * in onStart and dismiss it in onAfter.
     */
    private ProgressDialogHandler mProgressDialogHandler;
    private View contentView;
    private LinearLayout mLlLoign;
    private ImageView mImgLogin;
    private LinearLayout mLlMine;
    private CircleImageView mCircleimage;
    private TextView mTvName;
    private TextView mTvMyrder;
    private TextView mTvCollect;
    private TextView mTvLoginout;
    /**
     * Returned by getMainFragmentAdapter so the hosting BrowseFragment can use this fragment as
     * one of its main pages.
     */
    private BrowseFragment.MainFragmentAdapter mMainFragmentAdapter = new BrowseFragment.MainFragmentAdapter<>(this);

    /**
     * Assigned in onStart before initView runs, because webInit's response and onDestroy both call
     * methods on it.
     */
    IDiffDevOAuth iDiffDevOAuth;
    Context mContext;
    Bundle rootBundle;
    /**
     * Keeps the scaled QR image so cancleBitmap can recycle it when the fragment is destroyed.
     */
    Bitmap mBitmap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(R.layout.fragment_mine, null);
        mProgressDialogHandler = new ProgressDialogHandler(new WeakReference<Context>(getActivity()), null, false);
        mContext = getActivity();
        // Starts as an empty Bundle so rootBundle is non-null even when the fragment has no
        // arguments.
        rootBundle = new Bundle();
        if (getArguments() != null) {
            rootBundle = getArguments();
        }
        mLlLoign = contentView.findViewById(R.id.ll_loign);
        mImgLogin = contentView.findViewById(R.id.img_login);
        mLlMine = contentView.findViewById(R.id.ll_mine);
        mCircleimage =  contentView.findViewById(R.id.circleimage);
        mTvName =  contentView.findViewById(R.id.tv_name);
        mTvMyrder = contentView.findViewById(R.id.tv_myrder);
        mTvCollect = contentView.findViewById(R.id.tv_collect);
        mTvLoginout = contentView.findViewById(R.id.tv_loginout);
        return contentView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        // Stops any running QR session, detaches it and drops its listeners before the QR bitmap
        // is recycled.
        iDiffDevOAuth.stopAuth();
        iDiffDevOAuth.detach();
        iDiffDevOAuth.removeAllListeners();
        cancleBitmap();
        Log.i("ccc","iDiffDevOAuth_remore");
    }

    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.handleMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.handleMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets remote-control focus so that pressing up from collect reaches orders, and pressing
        // up from logout reaches collect.
        mTvCollect.setNextFocusUpId(R.id.tv_myrder);
        mTvLoginout.setNextFocusUpId(R.id.tv_collect);

        // Must come before initView, since initView may call webInit, whose callback starts auth
        // on this instance.
        iDiffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        initView();
        mTvMyrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),MyOrderActivity.class));
            }
        });
        mTvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ClassAndCollectionActivity.class);
                intent.putExtra("mtype",1);
                startActivity(intent);
            }
        });
        mTvLoginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout clears both the UserStorage and the "user" key; the initView call that
                // follows then finds the key empty, shows the login panel and requests a new QR
                // code.
                BaseApplication.getApplication().getUserStorage().logout();
                HelpTools.removeXml("user");
                initView();
            }
        });
    }

    @Override
    public BrowseFragment.MainFragmentAdapter getMainFragmentAdapter() {
        return mMainFragmentAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Picks the panel only from the stored "user" key, not from UserStorage.isLogin. An empty key
     * shows the login panel and starts a fresh QR session through webInit. Any other value shows
     * the profile panel filled by setData. It runs on every onStart and after logout.
     */
    public void initView() {
        if (HelpTools.isEmpty(HelpTools.getXml("user"))){
            mLlLoign.setVisibility(View.VISIBLE);
            mLlMine.setVisibility(View.GONE);
            // Focuses the login panel so the remote starts on it.
            mLlLoign.requestFocus();
            webInit();
        }else {
            mLlLoign.setVisibility(View.GONE);
            mLlMine.setVisibility(View.VISIBLE);
            setData();
        }
    }

    /**
     * Posts an empty parameter map. The returned appid, scope, nonce, timestamp and signature are
     * passed unchanged to IDiffDevOAuth.auth, whose listener drives the rest of the login.
     */
    private void webInit(){
        Map<String,String> params = new HashMap<>();
        OkHttpClientManager.postAsyn("http://shop.example/Api/Login/scanLogin", params,mContext,new OkHttpClientManager.ResultCallback<HttpResult<WXLoginBean>>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onAfter() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Request request, Exception e) {
                HelpTools.showByStr(e.getMessage());

            }

            @Override
            public void onResponse(HttpResult<WXLoginBean> response) {
                final WXLoginBean mBean = response.data;
                // When the response has no data, a toast is shown and no QR session starts.
                if (mBean == null){
                    HelpTools.showByStr("参数错误");
                    return;
                }

                iDiffDevOAuth.auth(mBean.getAppid(), mBean.getScope(), mBean.getNonceStr(), mBean.getTimeStamp(), mBean.getSignature(), new OAuthListener(){
                    @Override
                    public void onAuthGotQrcode(String s, byte[] bytes) {
                        Log.i("ccc",new String(bytes));
                        // Decodes the image bytes delivered by the SDK, scales them to a fixed
                        // 300x300 with filtering off, and shows the result in the login panel.
                        // Each new code replaces the mBitmap reference.
                        mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        mBitmap = Bitmap.createScaledBitmap(mBitmap,300,300,false);
                        mImgLogin.setImageBitmap(mBitmap);
                    }
                    @Override
                    public void onQrcodeScanned() {
                        Log.i("ccc","success");
                    }
                    @Override
                    public void onAuthFinish(OAuthErrCode oAuthErrCode, String authCode) {
                        Log.i("ccc",String.valueOf(oAuthErrCode));
                        // A result code of 0 calls login with the auth code. Any other code opens
                        // a dialog, and in both cases the listeners are removed afterwards.
                        if (oAuthErrCode.getCode() == 0){
                            login(authCode);
                        }else {
                                // Reuses the dialog_bindshopid layout as a notice: the text field
                                // shows a timeout message, the submit button starts webInit again
                                // for a new QR code, and cancel only closes the dialog.
                                Dialog dialog = new Dialog(mContext);
                                View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bindshopid,null);
                                dialog.setContentView(view);
                                dialog.show();
                                EditText mEdText = view.findViewById(R.id.ed_text);
                                TextView mTvCancle = view.findViewById(R.id.tv_cancle);
                                TextView mTvSubmit = view.findViewById(R.id.tv_submit);
                                // The text field is made non-focusable so the remote lands on the
                                // buttons, and submit takes the initial focus.
                                mEdText.setFocusable(false);
                                mEdText.setText("验证超时请重新刷新登录界面");
                                mTvSubmit.requestFocus();
                                mTvCancle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                            dialog.dismiss();
                                    }
                                });
                                mTvSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        webInit();
                                        dialog.dismiss();
                                    }
                                });
                        }
                        // Runs after either branch, so this listener gets no further events. A
                        // retry through webInit registers a new listener via auth.
                        iDiffDevOAuth.removeAllListeners();
                    }
                });
            }
        });
    }

    /**
     * Sends the auth code from the QR session to the login endpoint and, on response, switches to
     * the profile panel.
     */
    private void login(String code){
        Map<String,String> params = new HashMap<>();
        params.put("code",code);

        OkHttpClientManager.postAsyn("http://shop.example/Api/Login/wxLogin", params,mContext,new OkHttpClientManager.ResultCallback<HttpResult<UserBean>>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onAfter() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Request request, Exception e) {
                HelpTools.showByStr(e.getMessage());
            }

            @Override
            public void onResponse(HttpResult<UserBean> response) {
                HelpTools.showByStr("登录成功");
                final UserBean userInfo = response.data;
                // Builds a new UserStorage from the application context, logs the returned user
                // into it, and installs it on the application in place of the old one.
                UserStorage userStorage = new UserStorage(BaseApplication.getContext());
                userStorage.login(userInfo);
                // Saves the user id under "user". initView checks this key, and MyOrderActivity
                // sends it as userid.
                HelpTools.insertXml("user",""+userStorage.getUser().getUserid());
                BaseApplication.getApplication().setUserStorage(userStorage);
                mLlLoign.setVisibility(View.GONE);
                mLlMine.setVisibility(View.VISIBLE);
                // Moves focus to My orders once the profile panel is visible.
                mTvMyrder.requestFocus();
                setData();
            }
        });
    }

    /**
     * Fills avatar and nickname from the application's UserStorage. When it reports not logged in,
     * both views keep their current content.
     */
    private void setData(){
        UserStorage mUserStorage = BaseApplication.getApplication().getUserStorage();
        if (BaseApplication.getApplication().getUserStorage().isLogin()) {//已登录时显示头像和昵称
            ImageLoaderUtils.loadImageView(mUserStorage.getUser().getUserface(), mCircleimage);
            mTvName.setText(mUserStorage.getUser().getNickname());
        }
    }

    /**
     * Frees the bitmap's pixel memory and clears the field, so a second call does nothing.
     */
    private void cancleBitmap(){
        if(mBitmap!=null){
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
