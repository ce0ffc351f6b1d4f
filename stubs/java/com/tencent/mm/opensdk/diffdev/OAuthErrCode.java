// Stand-in for WeChat's sign-in SDK type com.tencent.mm.opensdk.diffdev.OAuthErrCode (see
// DiffDevOAuthFactory): the result codes the stand-in reports.
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK(0),
    WechatAuth_Err_NormalErr(-1);

    private final int code;

    OAuthErrCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
