// Stand-in for WeChat's sign-in SDK type com.tencent.mm.opensdk.diffdev.IDiffDevOAuth (see
// DiffDevOAuthFactory).
package com.tencent.mm.opensdk.diffdev;

public interface IDiffDevOAuth {
    boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature,
                 OAuthListener listener);

    boolean stopAuth();

    void removeAllListeners();

    void detach();
}
