/*
 * Robolectric tests for the app's list, web, message, chat and collection screens, each run
 * against the stub backend. The started and open helpers let a caller start a screen from a bare
 * activity, capture the intent and build the target from it. Then shown and laidOut wait for data
 * and force a layout, so row and tap can reach real view holders. Tests that need an account call
 * login() first, and the stored user is cleared both before and after each test.
 */
package com.galriza.doya.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galriza.doya.R;
import com.galriza.doya.TestBackend;
import com.galriza.doya.activitys.box.BoxHotStyleActivity;
import com.galriza.doya.activitys.collection.CollectionActivity;
import com.galriza.doya.activitys.common.TkGoodDetailActivity;
import com.galriza.doya.activitys.mine.ModifyPsdActivity;
import com.galriza.doya.activitys.mine.NotificationMsgList;
import com.galriza.doya.activitys.mine.OrderMsgListActivity;
import com.galriza.doya.activitys.mine.SettingMaterialActivity;
import com.galriza.doya.activitys.search.SearchWordsActivity;
import com.galriza.doya.activitys.seckill.SecKillActivity;
import com.galriza.doya.api.CollectionApi;
import com.galriza.doya.api.UserApi;
import com.galriza.doya.app.RMApplication;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.beans.beanv2.TBGoods;
import com.galriza.doya.service.SkipActivityService;
import com.galriza.doya.views.event.NMEventHandle;
import com.galriza.doya.views.jsbridge.NMWebView2;
import com.galriza.doya.views.jsbridge.h5native.ZXJavaScript;
import com.galriza.doya.views.recycleview.adapter.RecyclerArrayAdapter;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.common.utils.MD5Util;
import com.teltator.netserver.RetrofitService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/** Each screen is opened the way its caller opens it, from a screen of the app. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Requests are signed with the stored user too. */
    @Before
    @After
    public void logout() {
        TestBackend.logout();
    }

    /**
     * Logs in through the API, blocking until the answer arrives, with the password MD5-hashed as
     * the login call expects. It stores the returned user so that later requests are signed with
     * it.
     */
    private static void login() {
        RMApplication.getInstance().setUser(RetrofitService.getInstance().getApiService(UserApi.class)
                .login("13800000001", MD5Util.Md5("123456")).blockingFirst().data);
    }

    private static Intent started(Consumer<Activity> caller) {
        // A created-only bare activity is enough for the caller to call startActivity on.
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        caller.accept(from);
        // The intent the caller started, or null if it started nothing; linksOpenTheScreenTheyName
        // relies on that null.
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Consumer<Activity> caller) {
        // setup() runs create, start and resume, so the screen issues its first requests just as a
        // user-opened one would.
        return Robolectric.buildActivity(screen, started(caller)).setup().get();
    }

    private static void assertScreen(Class<?> screen, Intent intent) {
        // Compares class names of the explicit component; an implicit or null intent makes this
        // throw rather than fail the assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static RecyclerView shown(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Waits for the first page of data, then lays the list out so rows exist.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return laidOut(list);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView in Robolectric creates no view holders until it is measured and laid out.
        // The 1080 by 4000 bounds leave room for several rows, so findViewHolderForAdapterPosition
        // can return the first ones instead of null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Throws if the position has no bound holder, so it only works for rows inside the
        // laid-out area.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent tap(RecyclerView list, int position) {
        row(list, position).performClick();
        // The list's context is taken to be the hosting activity, whose shadow records the intent
        // the row click started.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    private static String title(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.tv_title);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T> RecyclerArrayAdapter<T> items(RecyclerView list) {
        return (RecyclerArrayAdapter<T>) list.getAdapter();
    }

    private static void assertPricesGo(int sign, List<BoxGoods> goods) {
        for (int i = 1; i < goods.size(); i++) {
            // sign 1 requires non-decreasing prices and -1 non-increasing. For prices 10, 12, 12
            // with sign 1, compare gives 1 then 0, so the check passes; with sign -1 the first
            // pair gives -1 and it fails. An empty or one-item list always passes.
            assertTrue(sign * Double.compare(goods.get(i).coupon_price, goods.get(i - 1).coupon_price) >= 0);
        }
    }

    @Test
    public void anActivitysGoodsShowSortPageAndOpenTheirDetail() {
        // Opened with aid 1 and a title, as the shortcut service does from the app.
        BoxItemListActivity activity = open(BoxItemListActivity.class, a -> SkipActivityService.toBoxItemListActivtybyAid(a, 1, "新品上架"));
        RecyclerView list = shown(activity, R.id.recyclerview);
        RecyclerArrayAdapter<BoxGoods> goods = items(list);
        assertEquals("新品上架", title(activity));
        assertEquals(15, goods.getItemCount());
        // Starting a vertical nested scroll and dispatching 200 px of unconsumed downward scroll
        // is what triggers the next page.
        list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        list.dispatchNestedScroll(0, 0, 0, 200, null);
        TestBackend.waitFor(() -> goods.getItemCount() > 15);
        // The distinct-id count equals the item count only if the second page added no good
        // already on the first.
        assertEquals(goods.getItemCount(), goods.getAllData().stream().map(g -> g.id).distinct().count());

        TabLayout tabs = activity.findViewById(R.id.tab_sort);
        // Selecting the price tab once is expected to sort ascending; selecting it again flips the
        // sort to descending.
        tabs.getTabAt(3).select();
        TestBackend.waitFor(() -> goods.getItemCount() > 0);
        assertPricesGo(1, goods.getAllData());
        tabs.getTabAt(3).select();
        TestBackend.waitFor(() -> goods.getItemCount() > 0);
        assertPricesGo(-1, goods.getAllData());

        // The re-sorted list is laid out again, so row 0 is bound to the good now at position 0.
        Intent web = tap(laidOut(list), 0);
        assertScreen(WebActivity.class, web);
        assertEquals("https://wx.shop.example/mall/item/" + goods.getItem(0).id + "?ord_source=active_1", web.getStringExtra("url"));
    }

    @Test
    public void theHotStylesShowAndOneOpensItsGoods() {
        RecyclerView grid = shown(open(BoxHotStyleActivity.class, BoxHotStyleActivity::start), R.id.recyclerView);
        // Position 2 in the grid is expected to carry aid 3 and its name in the extras.
        Intent list = tap(grid, 2);
        assertScreen(BoxItemListActivity.class, list);
        assertEquals(3, list.getIntExtra("aid", 0));
        assertEquals("春季特惠", list.getStringExtra("name"));
    }

    @Test
    public void theStoredHotWordsShowAndASearchOpensItsGoods() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity is expected to store the hot words in preferences at startup, and the
        // search screen reads them from there.
        TestBackend.waitFor(() -> RMSharedPreference.getInstance().getString("hotwords") != null);
        ((ViewGroup) main.get().findViewById(R.id.arc_bottom_nav)).getChildAt(1).performClick();
        main.get().getSupportFragmentManager().executePendingTransactions();
        // The second tab's fragment ("frag1") holds the top search bar that opens the search
        // screen.
        main.get().getSupportFragmentManager().findFragmentByTag("frag1").getView().findViewById(R.id.lt_topsearch).performClick();
        Intent toSearch = shadowOf(main.get()).getNextStartedActivity();
        SearchWordsActivity search = Robolectric.buildActivity(SearchWordsActivity.class, toSearch).setup().get();
        ViewGroup hot = search.findViewById(R.id.cg_hot);
        assertEquals(10, hot.getChildCount());
        EditText input = search.findViewById(R.id.et_search);
        String hint = input.getHint().toString();
        // The "index_" extra picks which hot word becomes the hint; -1 as the default would make
        // getChildAt return null and fail the test.
        assertEquals(((TextView) hot.getChildAt(toSearch.getIntExtra("index_", -1))).getText().toString(), hint);

        search.findViewById(R.id.tv_search).performClick();
        // With the box empty, the search uses the hint as its keyword, passed in the "params" map.
        assertEquals(hint, ((Map<?, ?>) shadowOf(search).getNextStartedActivity().getSerializableExtra("params")).get("keyword"));
        input.setText("白衬衫");
        search.findViewById(R.id.tv_search).performClick();
        BoxItemListActivity results = Robolectric.buildActivity(BoxItemListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        RecyclerArrayAdapter<TBGoods> goods = items(shown(results, R.id.recyclerview));
        assertEquals("白衬衫", title(results));
        // Every result must contain the typed word; an empty result list passes this check
        // vacuously.
        goods.getAllData().forEach(g -> assertTrue(g.name, g.name.contains("白衬衫")));
        // A list opened over it from a link leaves its words alone: sorted, it shows the same goods.
        Robolectric.buildActivity(BoxItemListActivity.class, route("nanyibang://page/goodsList?keyword=T恤")).setup();
        ((TabLayout) results.findViewById(R.id.tab_sort)).getTabAt(2).select();
        // After the second list opens, re-sorting the first must still show goods for its own
        // keyword, so the keyword is kept per screen.
        TestBackend.waitFor(() -> goods.getItemCount() > 0);
        goods.getAllData().forEach(g -> assertTrue(g.name, g.name.contains("白衬衫")));
        // Only MainActivity is torn down here; the other screens are left as built.
        main.pause().stop().destroy();
    }

    private static Intent route(String link) {
        // Routes the link as the app's event handler does from a screen, returning the intent it
        // starts, or null.
        return started(a -> NMEventHandle.instance().hanleStr(a, link));
    }

    @Test
    public void linksOpenTheScreenTheyName() {
        // For the activity link, the id in the path becomes "aid" and the title query parameter
        // becomes "name".
        Intent list = route("https://wx.shop.example/mall/activity/7?title=春季特惠");
        assertScreen(BoxItemListActivity.class, list);
        assertEquals(7, list.getIntExtra("aid", 0));
        assertEquals("春季特惠", list.getStringExtra("name"));
        // Without a title parameter, the name falls back to a default.
        assertEquals("推荐", route("https://shop.example/mall/activity/3").getStringExtra("name"));
        assertScreen(SecKillActivity.class, route("https://wx.shop.example/mall/activity/seckill"));
        // A host the router does not match falls back to the web screen with the URL unchanged.
        Intent web = route("https://www.other.example/mall/activity/7");
        assertScreen(WebActivity.class, web);
        assertEquals("https://www.other.example/mall/activity/7", web.getStringExtra("url"));
        assertScreen(SettingMaterialActivity.class, route("nanyibang://page/MySettings"));
        // The chat page's biz parameter is passed on as the "value__" int extra.
        Intent chat = route("nanyibang://page/KLChat?biz=5");
        assertScreen(ChatActivity.class, chat);
        assertEquals(5, chat.getIntExtra("value__", 0));
        // A page named by its class opens only if other apps may open it too.
        assertScreen(MainActivity.class, route("nanyibang://page/" + MainActivity.class.getName()));
        // Null means the router started nothing for this class name.
        assertNull(route("nanyibang://page/" + ModifyPsdActivity.class.getName() + "?x=1"));
    }

    @Test
    public void theWebScreenLoadsItsUrlUnderItsTitleAndRetriesAFailure() {
        String url = "https://www.other.example/page";
        // The caller's title is passed along with the URL.
        WebActivity activity = open(WebActivity.class, a -> SkipActivityService.toWebActivity(a, url, "活动"));
        WebView web = activity.findViewById(R.id.wv_web);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        // A page title arriving later must not replace the title the caller gave.
        shadow.getWebChromeClient().onReceivedTitle(web, "网页标题");
        assertEquals("活动", title(activity));

        View error = activity.findViewById(R.id.error_layout);
        assertEquals(View.GONE, error.getVisibility());
        // The proxy stands in for the request and answers false to every method, so boolean
        // queries such as isForMainFrame read false. The error argument is null.
        shadow.getWebViewClient().onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, args) -> false), null);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Retry hides the error view again and reloads exactly once.
        activity.findViewById(R.id.iv_retray).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // A custom-scheme URL is consumed, returning true, and routed to the screen it names
        // instead of being loaded.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "nanyibang://page/MySettings"));
        assertScreen(SettingMaterialActivity.class, shadowOf(activity).getNextStartedActivity());

        List<JSONObject> shared = new ArrayList<>();
        ((NMWebView2) activity.findViewById(R.id.nmwv_web)).setOnActionShareListener(shared::add);
        // Both parameters are URL-encoded and contain & and =, so the check only passes if the
        // query is split into parameters before each value is decoded.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "nanyibang://action/share?item="
                + Uri.encode("{\"title\":\"T恤&短裤=套装\"}") + "&type=1&imgUrl=" + Uri.encode("https://img.example/a.png?w=1&h=2"));
        assertEquals("T恤&短裤=套装", shared.get(0).optString("title"));
        assertEquals("https://img.example/a.png?w=1&h=2", shared.get(0).optString("imgUrl"));
    }

    @Test
    public void theWebScreenInjectsItsBridgeScriptWhoseCallsGetAnswered() {
        String url = "https://www.other.example/page";
        WebView web = open(WebActivity.class, a -> SkipActivityService.toWebActivity(a, url, "活动")).findViewById(R.id.wv_web);
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, url, null);
        // The bridge script is evaluated when a page starts, and it reports back with the
        // 'injected' call.
        assertTrue(shadow.getLastEvaluatedJavascript().contains("androidBridge.jsCallnative('injected')"));

        // Robolectric's WebView runs no script: the bridge gets what the script would send.
        ZXJavaScript bridge = (ZXJavaScript) shadow.getJavascriptInterface("androidBridge");
        bridge.jsCallnative("injected");
        // The echo handler replies with the task id and the data it was given, so the reply shows
        // exactly what the bridge parsed.
        bridge.registerJsMethod("echo", (data, taskId, reply) -> reply.onSuccess(taskId, data));
        bridge.jsCallnative("{\"taskId\":0,\"functionName\":\"echo\",\"data\":{\"a\":1}}");
        // Replies are posted to the main looper, so it is idled before the evaluated script is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bridge.isInjected());
        // A reply becomes an HKFireTask call carrying the task id and the data as JSON.
        assertEquals("HKFireTask(0,{\"a\":1})", shadow.getLastEvaluatedJavascript());
        // A null call must not throw, and must leave the bridge able to handle the next call.
        bridge.jsCallnative(null);
        bridge.jsCallnative("{\"taskId\":1,\"functionName\":\"echo\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // A call without data is answered with an empty object.
        assertEquals("HKFireTask(1,{})", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void aGoodsCardOpensItsGoodsDetail() {
        RecyclerView list = open(TkGoodDetailActivity.class, a -> SkipActivityService.toGoodsDetailActivity(a, 1002)).findViewById(R.id.recyclerview);
        // Waits for exactly three items for good 1002, then checks the first row's info text.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("牛津纺衬衫", text(row(laidOut(list), 0), R.id.tv_info));
    }

    @Test
    public void theNoticesShowOneRowPerTypeAndOpenTheirList() throws Exception {
        login();
        RecyclerView list = shown(open(NotificationMsgList.class, SkipActivityService::toNotifyMsgListAct), R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // The two notice rows come in no fixed order, so the chat row is found by its title and
        // the order row is the other position.
        int chat = text(row(list, 0), R.id.tv_title).equals("客服消息") ? 0 : 1;
        assertEquals("订单消息", text(row(list, 1 - chat), R.id.tv_title));
        Intent toChat = tap(list, chat);
        assertScreen(ChatActivity.class, toChat);
        // The chat row opens the chat with id 3 in the "value__" extra.
        assertEquals(3, toChat.getIntExtra("value__", 0));
        assertScreen(OrderMsgListActivity.class, tap(list, 1 - chat));

        OrderMsgListActivity orders = open(OrderMsgListActivity.class, SkipActivityService::toOrderMsgListAct);
        RecyclerView orderList = shown(orders, R.id.recyclerview);
        assertEquals("订单已签收", text(row(orderList, 0), R.id.tv_title));
        assertEquals("订单已发货", text(row(orderList, 1), R.id.tv_title));
        // Tapping an order notice opens the order detail page for that order's id.
        assertEquals("https://shop.example/mall/order/detail?order_id=20240402001", tap(orderList, 0).getStringExtra("url"));

        // Another member, with no orders, logs in and comes back to pull the list.
        RMApplication.getInstance().setUser(LoginScreensTest.member("13900000303"));
        SmartRefreshLayout pull = orders.findViewById(R.id.smartresh);
        // The refresh listener is private and is read by reflection, so the refresh runs without a
        // pull gesture.
        Field refresh = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        refresh.setAccessible(true);
        ((OnRefreshListener) refresh.get(pull)).onRefresh(pull);
        TestBackend.waitFor(() -> orderList.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theChatLoadsAndASentMessageShows() {
        login();
        // Opens chat 3, whose first message is expected to be the service greeting.
        ChatActivity chat = open(ChatActivity.class, a -> SkipActivityService.toChativity(a, 3));
        RecyclerView list = shown(chat, R.id.recyclerview);
        assertEquals("您好，有什么可以帮您？", text(row(list, 0), R.id.tv_content));
        int before = list.getAdapter().getItemCount();
        ((EditText) chat.findViewById(R.id.et_content)).setText("请问什么时候发货？");
        chat.findViewById(R.id.btn_send).performClick();
        // A sent message adds exactly one row, which lands at the old count, before.
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        // Laid out again so the new row's holder exists.
        assertEquals("请问什么时候发货？", text(row(laidOut(list), before), R.id.tv_content));
    }

    @Test
    public void theCollectedGoodsShowAndARemovedOneGoes() {
        login();
        for (int id : new int[]{1003, 1008}) {
            // The call's map, with "add" set to true, puts both goods in the collection, so the
            // test does not depend on earlier state.
            RetrofitService.getInstance().getApiService(CollectionApi.class).deleCollectionSingleGood(Map.of("id", id, "add", true)).blockingFirst();
        }
        CollectionActivity activity = open(CollectionActivity.class, SkipActivityService::toCollectionActivity);
        RecyclerView list = shown(activity, R.id.recyclerview);
        List<Integer> ids = ids(list);
        assertTrue(ids.containsAll(List.of(1003, 1008)));

        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_edit, 0);
        View row = row(laidOut(list), ids.indexOf(1003));
        row.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cast to Integer so List.remove removes the value 1003; remove(int) would treat it as an
        // index and throw.
        ids.remove((Integer) 1003);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == ids.size());
        // The remaining ids keep their order after the removal.
        assertEquals(ids, ids(list));
        // The rows bound again after the removal can each be deleted.
        laidOut(list);
        for (int i = 0; i < ids.size(); i++) {
            assertTrue(row(list, i).findViewById(R.id.iv_delete).isEnabled());
        }
    }

    private static List<Integer> ids(RecyclerView list) {
        // The explicit type witness tells items() the list holds SingleGood, whose id is read
        // here.
        return ListScreensTest.<com.galriza.doya.beans.beanv2.SingleGood>items(list).getAllData().stream().map(g -> g.id).collect(Collectors.toList());
    }

    @Test
    public void aRestoredFragmentScreenKeepsOneFragment() {
        ActivityController<SecKillActivity> controller = Robolectric.buildActivity(SecKillActivity.class).setup();
        // recreate() destroys the activity and builds it again from saved state, as after a
        // configuration change.
        controller.recreate();
        // Exactly one fragment, so the screen does not add a new fragment on top of the one
        // restored.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
