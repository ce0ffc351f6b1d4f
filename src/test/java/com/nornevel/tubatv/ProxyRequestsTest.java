/*
 * Sends requests through the app's OkHttpClientManager.postAsyn to home, detail, cart and bind
 * URLs, and checks the parsed beans. call turns alternating key/value strings into the POST map,
 * starts the request, and polls until the callback has stored a result. Each CB is created as an
 * anonymous subclass, so its type argument stays in the class's generic superclass. onResponse
 * also records whether it ran on the main looper.
 */
package com.nornevel.tubatv;

import android.os.Looper;

import com.nornevel.tubatv.bean.CarBean;
import com.nornevel.tubatv.bean.DistributorBean;
import com.nornevel.tubatv.bean.GooddetailBean;
import com.nornevel.tubatv.bean.HomeBean;
import com.prinelio.base_code.api.OkHttpClientManager;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.bean.HttpResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import static org.junit.Assert.*;

/** The app's OkHttpClientManager with the app's URLs, answered through the proxy by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProxyRequestsTest {
    abstract static class CB<T> extends OkHttpClientManager.ResultCallback<T> {
        /**
         * Set by either callback; call waits for it to become non-null.
         */
        Object out;

        @Override
        public void onError(Request r, Exception e) {
            out = e;
        }

        @Override
        public void onResponse(T t) {
            // A result delivered off the main looper is replaced by a message string, so the cast
            // in call or the assertions that follow fail.
            out = Looper.myLooper() == Looper.getMainLooper() ? t : "not on the main thread";
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(String url, CB<?> cb, String... kv) {
        Map<String, String> p = new HashMap<>();
        // kv holds key, value pairs in turn; an odd count throws on kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        OkHttpClientManager.postAsyn(url, p, RuntimeEnvironment.getApplication(), cb);
        assertTrue(ShopServerSupport.waitFor(() -> cb.out != null, 10000));
        // Unchecked cast to the caller's type; on failure the value is the Exception, as the bind
        // request shows.
        return (T) cb.out;
    }

    @Test
    public void listDetailCartAndErrorAnswered() {
        // The new user's id, as a string for the userid fields.
        String uid = "" + ShopServerSupport.reset().newUser("u");
        HomeBean home = call("http://tv.example/Api/Tv/indexApi", new CB<HomeBean>() {}, "userid", uid, "shopid", "1");
        assertEquals(6, home.getData().size());
        assertEquals("v1.mp4", home.getData().get(0).getVideo());
        HttpResult<GooddetailBean> d = call("http://shop.example/Api/Tv/proDetail", new CB<HttpResult<GooddetailBean>>() {},
                "shopid", "1", "gid", "2", "userid", uid);
        assertEquals("创维65英寸全面屏电视", d.data.getProductname());
        assertEquals(300, d.data.getRebate(), 0);
        assertEquals(2, d.data.getAnglepic().size());
        HttpResult<BaseBean> add = call("http://shop.example/Api/Cart/addCart", new CB<HttpResult<BaseBean>>() {},
                "id", "2", "userid", uid, "count", "2");
        assertEquals(1, add.success);
        CarBean cart = call("http://shop.example/Api/Cart/getCartList", new CB<CarBean>() {}, "userid", uid);
        assertEquals("2", cart.getData().get(0).getGid());
        assertEquals("2", cart.getData().get(0).getCount());
        // Worked number: a count of 2 at the 4599.00 unit price gives 9198.00.
        assertEquals("9198.00", cart.getData().get(0).getPrice());
        // An unbound phone makes the request fail, and the Exception's message carries the
        // server's msg text.
        Exception e = call("http://api.example/Api/Index/bindTV", new CB<HttpResult<DistributorBean>>() {}, "phone", "13000000000");
        assertEquals("该手机号未绑定门店", e.getMessage());
    }
}
