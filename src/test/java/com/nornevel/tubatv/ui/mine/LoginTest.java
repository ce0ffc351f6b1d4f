/*
 * Tests QR sign-in against the in-process shop server. After reset and with shop 1 set, these
 * tests rely on the server completing a scan login by itself once the QR is asked for.
 * LoginActivity should store the new user and finish. The mine panel should show a stored user,
 * open the order and collection pages, and on logout clear the user and sign in again through the
 * QR. A scan-login answer with an empty appid should bring up a dialog that offers a refresh.
 */
package com.nornevel.tubatv.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornevel.tubatv.R;
import com.nornevel.tubatv.ShopServerSupport;
import com.nornevel.tubatv.ui.allclass.ClassAndCollectionActivity;
import com.nornevel.tubatv.ui.order.MyOrderActivity;
import com.nornevel.tubatv.server.ShopServer;
import com.prinelio.base_code.base.ui.BaseApplication;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.utils.HelpTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServerSupport.reset();
        HelpTools.insertXml("shopid", "1");
    }

    @Test
    public void loginActivitySignsInAndCloses() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Finishing means the sign-in went through: the QR was loaded, the server reported a login
        // and the app stored the user.
        assertTrue(ShopServerSupport.waitFor(a::isFinishing, 10000));
        UserStorage us = BaseApplication.getApplication().getUserStorage();
        assertTrue(us.isLogin());
        assertEquals("微信用户", us.getUser().getNickname());
        // The stored "user" preference holds the uid as a string.
        assertEquals("" + us.getUid(), HelpTools.getXml("user"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The QR image was set on the view before the activity finished.
        assertNotNull(((ImageView) a.findViewById(R.id.img_login)).getDrawable());
    }

    @Test
    public void minePanelOpensPagesAndLogsOut() {
        int id = server.newUser("小明");
        UserStorage us = new UserStorage(BaseApplication.getContext());
        // Gson's fromJson accepts this lenient form with unquoted keys and single-quoted strings.
        us.login(new Gson().fromJson("{userid:" + id + ",nickname:'小明',userface:'http://media.example/uploads/images/f.png'}", UserBean.class));
        HelpTools.insertXml("user", "" + id);
        // Installed in the application so that the mine activity reads this user on setup.
        BaseApplication.getApplication().setUserStorage(us);

        Activity a = Robolectric.buildActivity(MineActicity.class).setup().get();
        View login = a.findViewById(R.id.ll_loign), mine = a.findViewById(R.id.ll_mine);
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(View.GONE, login.getVisibility());
        assertEquals("小明", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(a.findViewById(R.id.circleimage) instanceof com.prinelio.base_code.widget.CircleImageView);

        a.findViewById(R.id.tv_myrder).performClick();
        assertEquals(MyOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.tv_collect).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ClassAndCollectionActivity.class.getName(), i.getComponent().getClassName());
        // The collection entry passes mtype 1 to the page it opens.
        assertEquals(1, i.getIntExtra("mtype", 0));

        a.findViewById(R.id.tv_loginout).performClick();
        // Logout clears both the login in the storage and the "user" preference.
        assertFalse(BaseApplication.getApplication().getUserStorage().isLogin());
        assertNull(HelpTools.getXml("user"));
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, mine.getVisibility());

        // the login QR is asked for again; the stand-in signs in and the panel comes back
        assertTrue(ShopServerSupport.waitFor(() -> mine.getVisibility() == View.VISIBLE, 10000));
        assertNotNull(((ImageView) a.findViewById(R.id.img_login)).getDrawable());
        assertEquals("微信用户", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("" + BaseApplication.getApplication().getUserStorage().getUid(), HelpTools.getXml("user"));
    }

    @Test
    public void failedSignInOffersRefresh() {
        // Only this endpoint is overridden; its empty appid makes sign-in fail, and the app shows
        // the refresh dialog.
        ShopServerSupport.answer("Api/Login/scanLogin", "{\"success\":1,\"msg\":\"\",\"data\":{\"appid\":\"\",\"nonceStr\":\"n\"}}");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(ShopServerSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null, 10000));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("验证超时请重新刷新登录界面", ((EditText) d.findViewById(R.id.ed_text)).getText().toString());
        assertNull(HelpTools.getXml("user"));

        // With a null handler the default scan-login answer is served again, which the successful
        // refresh below depends on.
        server.handle("Api/Login/scanLogin", null);
        // Submit dismisses the dialog at once and asks for a new QR, which then signs in.
        d.findViewById(R.id.tv_submit).performClick();
        assertFalse(d.isShowing());
        assertTrue(ShopServerSupport.waitFor(a::isFinishing, 10000));
        assertTrue(BaseApplication.getApplication().getUserStorage().isLogin());
    }
}
