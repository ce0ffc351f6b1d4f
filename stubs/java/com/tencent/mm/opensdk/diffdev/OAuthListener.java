// Stand-in for WeChat's sign-in SDK type com.tencent.mm.opensdk.diffdev.OAuthListener (see
// DiffDevOAuthFactory).
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
