/*
 * Robolectric tests of the base library's network callbacks, loading overlay, login check and lazy
 * fragment. Each request test posts through OkHttpClientManager.postAsyn with one or more Rec
 * callbacks, then calls await until every Rec holds three entries. It then checks the parsed
 * answer or failure and the order of the callbacks. The view tests drive LoadingHelperView and
 * LazyFragment inside a Robolectric activity and read visibility through vis. The UserStorage test
 * needs no activity and uses the shared Robolectric application.
 */
package com.prinelio.base_code;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nornevel.tubatv.ShopServerSupport;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.base.ui.LazyFragment;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;
import com.prinelio.base_code.bean.UserBean;
import com.prinelio.base_code.bean.UserStorage;
import com.prinelio.base_code.widget.LoadingHelperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The base library's rules (OkHttpClientManager, LoadingHelperView, UserStorage.isLogin). */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {
    /**
     * The Robolectric application, used as the context for postAsyn and UserStorage.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Notes each callback in order, marked "!" when it ran off the main thread. */
    abstract static class Rec<T> extends OkHttpClientManager.ResultCallback<T> {
        /**
         * One entry per callback; await treats three entries as a finished request: start, after,
         * then response or error.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set only by onResponse or onError, so the one that did not run stays null.
         */
        T answer;
        Exception failure;

        /**
         * On a thread without a looper, myLooper() returns null, which never equals the main
         * looper, so such a call is noted as "start!" rather than "start". The expected lists hold
         * no "!", so the tests require every callback on the main thread.
         */
        void note(String s) {
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? s : s + "!");
        }

        @Override public void onStart() { note("start"); }
        @Override public void onAfter() { note("after"); }
        @Override public void onError(Request r, Exception e) { failure = e; note("error"); }
        @Override public void onResponse(T t) { answer = t; note("response"); }
    }

    /**
     * Passes waitFor a condition that holds only when each given Rec has at least three entries,
     * with 15000 as the limit. If waitFor returns false, assertTrue fails the test.
     */
    private static void await(Rec<?>... recs) {
        assertTrue(ShopServerSupport.waitFor(() -> {
            for (Rec<?> r : recs) if (r.calls.size() < 3) return false;
            return true;
        }, 15000));
    }

    @Test
    public void okHttpParsesStringBeanAndHttpResultInCallbackOrder() {
        // reset gives a fresh server, and newUser returns the id that is sent as the userid form
        // field ("" + id turns it into a String).
        int id = ShopServerSupport.reset().newUser("Tom");
        // The empty braces make anonymous subclasses, whose generic superclass keeps String,
        // BaseBean or HttpResult<UserBean> at run time. The three answers below show the same body
        // parsed to each type.
        Rec<String> raw = new Rec<String>() {};
        Rec<BaseBean> bean = new Rec<BaseBean>() {};
        Rec<HttpResult<UserBean>> res = new Rec<HttpResult<UserBean>>() {};
        // The same URL and parameters are posted three times; only the callback's type argument
        // differs.
        for (Rec<?> r : new Rec<?>[]{raw, bean, res})
            OkHttpClientManager.postAsyn("http://api.example/Api/User/CenterInfo", Collections.singletonMap("userid", "" + id), app, r);
        await(raw, bean, res);
        assertTrue(raw.answer, raw.answer.contains("\"nickname\":\"Tom\""));
        assertEquals(1, bean.answer.getSuccess());
        assertEquals("成功", bean.answer.getMsg());
        assertEquals(id, res.answer.data.getUserid());
        assertEquals("Tom", res.answer.data.getNickname());
        // onAfter is expected before onResponse, so after-work such as hiding a spinner runs
        // before the result is handled.
        for (Rec<?> r : new Rec<?>[]{raw, bean, res}) assertEquals("[start, after, response]", r.calls.toString());
    }

    @Test
    public void okHttpRefusedConnectionAnd4xxReachOnError() throws Exception {
        ShopServerSupport.reset();
        // Binds a free loopback port and closes it at once, so the request below finds nothing
        // listening and fails with ConnectException.
        int port;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        Rec<BaseBean> refused = new Rec<BaseBean>() {};
        Rec<BaseBean> unknown = new Rec<BaseBean>() {};
        OkHttpClientManager.postAsyn("http://127.0.0.1:" + port + "/Api/User/CenterInfo", null, app, refused);
        // After reset, no user 999 exists, so the server's error message has to arrive as the
        // message of the exception passed to onError.
        OkHttpClientManager.postAsyn("http://api.example/Api/User/CenterInfo", Collections.singletonMap("userid", "999"), app, unknown);
        await(refused, unknown);
        assertTrue("" + refused.failure, refused.failure instanceof ConnectException);
        assertEquals("用户不存在", unknown.failure.getMessage());
        // Failures keep the same order as success: start, after, then error.
        assertEquals("[start, after, error]", refused.calls.toString());
        assertEquals("[start, after, error]", unknown.calls.toString());
    }

    /** V for each visible view, - otherwise. */
    private static String vis(View... views) {
        // INVISIBLE and GONE both give '-'; for example, visible, gone, visible gives "V-V".
        StringBuilder sb = new StringBuilder();
        for (View v : views) sb.append(v.getVisibility() == View.VISIBLE ? 'V' : '-');
        return sb.toString();
    }

    @Test
    public void loadingHelperStatesAndRetry() {
        Activity a = Robolectric.setupActivity(Activity.class);
        LoadingHelperView v = new LoadingHelperView(new WeakReference<>(a));
        // A one-element array, because the lambda cannot assign a captured local.
        int[] retries = {0};
        v.setOnClickReLoadListener(() -> retries[0]++);
        View avi = v.findViewById(R.id.aviView), img = v.findViewById(R.id.loading_empty_refresh),
                btn = v.findViewById(R.id.re_loading);
        TextView text = v.findViewById(R.id.loading_text);
        // A new LoadingHelperView starts hidden.
        assertEquals("-", vis(v));
        v.showLoading(null);
        // Loading shows the view, the spinner and the text, and hides the image and the retry
        // button. A null message gives the default text checked next.
        assertEquals("VV-V-", vis(v, avi, img, text, btn));
        assertEquals("加载中...", text.getText().toString());
        v.showEmptyData("没有商品", 0);
        assertEquals("V-VV-", vis(v, avi, img, text, btn));
        assertEquals("没有商品", text.getText().toString());
        // In the empty state, tapping the image does not trigger a reload.
        img.performClick();
        assertEquals(0, retries[0]);
        v.showError();
        // The error state shows the image and the retry button, hides the spinner and the text,
        // and sets the image to the connection-failed mipmap.
        assertEquals("V-V-V", vis(v, avi, img, text, btn));
        assertEquals(R.mipmap.img_connetion_failed, shadowOf(((android.widget.ImageView) img).getDrawable()).getCreatedFromResId());
        // In the error state, tapping the image calls the reload listener once and hides the whole
        // view.
        img.performClick();
        assertEquals(1, retries[0]);
        assertEquals("-", vis(v));
        v.showError();
        // The retry button has the same effect as the image: one reload and the view is hidden.
        btn.performClick();
        assertEquals(2, retries[0]);
        assertEquals("-", vis(v));
    }

    @Test
    public void userStorageIsLoginRejectsIds0AndMinus1AndTokenIsTheLoggedInUsers() {
        UserStorage s = new UserStorage(app);
        // A token set before any login is not reported: getToken stays null while isLogin is
        // false.
        s.setToken("t1");
        assertFalse(s.isLogin());
        assertNull(s.getToken());
        // Ids 0 and -1 count as logged out, while 7 counts as logged in. The token set earlier
        // survives those logins and is returned only for user 7.
        for (int id : new int[]{0, -1, 7}) {
            s.login(new Gson().fromJson("{\"userid\":" + id + "}", UserBean.class));
            assertEquals(id == 7, s.isLogin());
            assertEquals(id == 7 ? "t1" : null, s.getToken());
        }
    }

    /**
     * The smallest concrete LazyFragment. It is public and static with the implicit no-argument
     * constructor, as the fragment framework requires for fragments it may re-create.
     */
    public static class Lazy extends LazyFragment {
        @Override protected void initView() {}
        @Override protected void initData() {}
    }

    /** Detach and attach destroy and recreate the fragment's view: one overlay stays in the window. */
    @Test
    public void lazyFragmentKeepsOneOverlayWhenItsViewIsRecreated() {
        Activity a = Robolectric.setupActivity(Activity.class);
        Lazy f = new Lazy();
        // commitNow runs each transaction at once, so the view is created, destroyed by detach and
        // created again by attach before the children are counted.
        a.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        a.getFragmentManager().beginTransaction().detach(f).commitNow();
        a.getFragmentManager().beginTransaction().attach(f).commitNow();
        ViewGroup content = a.findViewById(android.R.id.content);
        int overlays = 0;
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof LoadingHelperView) overlays++;
        // The recreated view must not add a second LoadingHelperView to the content frame.
        assertEquals(1, overlays);
        assertSame(f.getNetView().getParent(), content);
    }
}
