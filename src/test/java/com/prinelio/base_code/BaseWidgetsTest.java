/*
 * Robolectric tests that call the base library's popups, dialog, date helper and network observer
 * from a fresh activity. Listeners append short strings to got, and each test compares the whole
 * list at the end, so both the callbacks made and their order are checked. Network cases build a
 * Retrofit DynamicApiService in call and subscribe a BaseObserver. Because the call runs on the
 * test thread, the assertions can follow directly.
 */
package com.prinelio.base_code;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nornevel.tubatv.ShopServerSupport;
import com.nornevel.tubatv.server.ShopServer;
import com.prinelio.base_code.base.inter.ObserverOnNextListener;
import com.prinelio.base_code.bean.BaseBean;
import com.prinelio.base_code.net.BaseObserver;
import com.prinelio.base_code.net.DynamicApiService;
import com.prinelio.base_code.widget.CustomPopwindow;
import com.prinelio.base_code.widget.dialog.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The base library's public dialogs, popups and widgets, called from an activity. */
@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own resumed activity and
     * an empty got list.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> got = new ArrayList<>();

    @Test
    public void getDateDataDocumentedExamples() {
        // Jan 31 plus a month clamps to Feb 29 in leap 2024, and the next step keeps day 29, so
        // Mar 29 appears although it is past the Mar 15 end. An end equal to a step (Mar 10) is
        // included, and an end before the start still gives one date a month after the start.
        assertEquals(Arrays.asList("2024-02-29", "2024-03-29"), CustomPopwindow.getDateData("2024-01-31", "2024-03-15"));
        assertEquals(Arrays.asList("2024-02-10", "2024-03-10"), CustomPopwindow.getDateData("2024-01-10", "2024-03-10"));
        assertEquals(Arrays.asList("2024-06-10"), CustomPopwindow.getDateData("2024-05-10", "2024-01-01"));
    }

    @Test
    public void popListItemTextClickClosesAndReportsTitleAndPosition() {
        // The anchor is placed in a root set as the content view, so the popup has an attached
        // window to show over.
        FrameLayout root = new FrameLayout(activity);
        Button anchor = new Button(activity);
        root.addView(anchor);
        activity.setContentView(root);
        CustomPopwindow.popListView(activity, root, anchor, 300, 400, Arrays.asList("电视", "空调", "冰箱"),
                (title, pos) -> got.add(title + pos));
        // Runs the posted main-looper work so that the popup shows and its RecyclerView lays out
        // its three rows.
        shadowOf(getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView list = (RecyclerView) pop.getContentView();
        assertEquals(3, list.getChildCount());
        // Clicking the text of row 1 must report its title joined to its position ("空调" plus 1)
        // and close the popup.
        list.getChildAt(1).findViewById(R.id.item_text).performClick();
        assertEquals("[空调1]", got.toString());
        assertFalse(pop.isShowing());
    }

    @Test
    public void baseDialogTakesWidthShareAndReportsEveryDismiss() {
        // 0.5f is the dialog's share of the screen width. On a 320 px wide screen, for example,
        // the window is 160 px wide.
        BaseDialog d = new BaseDialog(activity, R.layout.item_pop_text, 0.5f);
        d.setOnCancelListener(() -> got.add("cancel"));
        // Dismissing before the dialog was ever shown still calls the cancel listener, which gives
        // the first "cancel".
        d.dismiss();
        d.showDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertNotNull(d.getView(R.id.item_text));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, shown.getWindow().getAttributes().width);
        d.dismiss();
        assertFalse(shown.isShowing());
        assertEquals("[cancel, cancel]", got.toString());
    }

    @Test
    public void baseObserverBranchesThroughRetrofit() throws Exception {
        ShopServer server = ShopServerSupport.reset();
        ShopServerSupport.answer("Api/Test/apiMsg", "{\"success\":0,\"msg\":\"库存不足\"}");
        // The slow route sleeps 1500 ms before closing the exchange, which is longer than the 300
        // ms read timeout set below, so that call fails with SocketTimeoutException.
        server.handle("Api/Test/slow", ex -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            ex.close();
        });
        int port;
        // A loopback port that is bound and then closed, so the direct call below is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = s.getLocalPort();
        }
        ObserverOnNextListener<BaseBean> l = new ObserverOnNextListener<BaseBean>() {
            public void onNext(BaseBean b) { got.add("next " + b.getMsg()); }
            public void onApiMsg(String msg) { got.add("msg " + msg); }
            // The toast count is read when onError runs. The expected 1 and 2 show that each
            // failure has already shown its toast by then.
            public void onError(Throwable e) { got.add(ShadowToast.shownToastCount() + " " + e.getClass().getSimpleName()); }
        };
        // true asks for a progress dialog. Two showLoading calls must still leave just one shown
        // dialog.
        BaseObserver<BaseBean> withProgress = new BaseObserver<>(l, new WeakReference<>(activity), true);
        withProgress.showLoading();
        withProgress.showLoading();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS).build();
        call(client, "http://api.example/Api/Tv/indexApi", withProgress);
        // A successful response reaches onNext and dismisses the progress dialog.
        assertFalse(progress.isShowing());
        // A body with success 0 goes to onApiMsg with the server's msg instead of onNext.
        call(client, "http://api.example/Api/Test/apiMsg", new BaseObserver<>(l, new WeakReference<>(activity), false));
        // NO_PROXY makes this client connect straight to the loopback port instead of through any
        // configured proxy.
        call(client.newBuilder().proxy(Proxy.NO_PROXY).build(), "http://127.0.0.1:" + port + "/", new BaseObserver<>(l, new WeakReference<>(activity), false));
        call(client, "http://api.example/Api/Test/slow", new BaseObserver<>(l, new WeakReference<>(activity), false));
        assertEquals("[next 成功, msg 库存不足, 1 ConnectException, 2 SocketTimeoutException]", got.toString());
        // The last failure is the timeout, so this message is the one shown for it.
        assertEquals("网络中断，请检查您的网络状态", ShadowToast.getTextOfLatestToast());
    }

    /** DynamicApiService made by Retrofit with the RxJava2 adapter (synchronous), the body read as a BaseBean. */
    private static void call(OkHttpClient client, String url, BaseObserver<BaseBean> observer) {
        // Retrofit requires a base URL, but getDynamicData is given a full URL for each call.
        // RxJava2CallAdapterFactory.create() runs the request on the subscribing thread.
        DynamicApiService api = new Retrofit.Builder().baseUrl("http://api.example/").client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(DynamicApiService.class);
        // The body is read once as a string and parsed by Gson into a BaseBean. subscribe returns
        // only after the observer has been called.
        api.getDynamicData(url).map(body -> new Gson().fromJson(body.string(), BaseBean.class)).subscribe(observer);
    }
}
