/*
 * Calls each backend API through the app's own RetrofitService against the test backend. Every
 * test starts logged out and logs in itself where needed: login sends an MD5 hash of the password,
 * and the session then applies to later calls such as member info, the message token and
 * collections. Paging and filter parameters are built by page(). Unknown categories, activities
 * and head names are expected to yield empty lists.
 */
package com.galriza.doya.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galriza.doya.TestBackend;
import com.galriza.doya.beans.BaseBean;
import com.galriza.doya.beans.BoxGoods;
import com.galriza.doya.beans.MemberInfo;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.galriza.doya.beans.beanv2.DatasWrapper;
import com.galriza.doya.beans.beanv2.DisconItem;
import com.galriza.doya.beans.beanv2.HomeHeadData;
import com.galriza.doya.beans.beanv2.SingleGood;
import com.teltator.common.beans.User;
import com.teltator.common.utils.MD5Util;
import com.teltator.netserver.RetrofitService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each API interface through the app's own RetrofitService, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Before
    public void loggedOut() {
        // Ends any session left by an earlier test, so calls needing a login start refused.
        TestBackend.logout();
    }

    private static <T> T api(Class<T> type) {
        return RetrofitService.getInstance().getApiService(type);
    }

    private static User login(String phone, String password) {
        // The password is hashed with MD5Util before sending; the returned user carries
        // login_status whether the login succeeded or failed.
        return api(UserApi.class).login(phone, MD5Util.Md5(password)).blockingFirst().data;
    }

    @Test
    public void loginOpensASessionThatMemberInfoReads() {
        User user = login("13800000001", "123456");
        assertEquals("success", user.login_status);

        BaseBean<MemberInfo> info = api(UserApi.class).getMemberInfo().blockingFirst();
        assertTrue(info.state);
        // Member info must belong to the user who logged in, showing the session is tied to that
        // login.
        assertEquals(user.member_id, info.data.member_id);
        assertNotNull(info.data.name);
    }

    @Test
    public void aWrongPasswordFailsAndLeavesNoSession() {
        User user = login("13800000001", "wrong");
        assertEquals("error", user.login_status);
        assertNotNull(user.error_msg);

        BaseBean<MemberInfo> info = api(UserApi.class).getMemberInfo().blockingFirst();
        assertFalse(info.state);
        // With no session, member info fails and reports an error login status in its user field.
        assertEquals("error", info.user.login_status);
    }

    @Test
    public void theMessageTokenNeedsALogin() {
        // Without a login the token request fails; after one it returns a token.
        assertFalse(api(MessageApi.class).getMessageToken().blockingFirst().state);
        login("13800000001", "123456");
        assertNotNull(api(MessageApi.class).getMessageToken().blockingFirst().data.token);
    }

    @Test
    public void collectionsBelongToTheLoggedInUser() {
        login("13800000001", "123456");
        // Takes the first item of the first entry on page 1 of category 1 as the good to collect.
        int id = api(RmMallApi.class).fetchCollocItems(page(1, "cate_id", 1)).blockingFirst().data.list.get(0).items.get(0).item_id;
        Map<String, Object> add = new HashMap<>();
        add.put("id", id);
        add.put("add", true);
        // This endpoint is called with add set to true; the collection check below shows it added
        // the good.
        assertTrue(api(CollectionApi.class).deleCollectionSingleGood(add).blockingFirst().state);

        List<SingleGood> goods = api(CollectionApi.class).getCollectionSingleGoods(page(1, null, null)).blockingFirst().data;
        // The collected good must appear in the logged-in user's collection list.
        assertTrue(goods.stream().anyMatch(g -> g.id == id));
    }

    @Test
    public void pagesDifferAndAnUnknownCategoryIsEmpty() {
        DatasWrapper<DisconItem> first = api(RmMallApi.class).fetchCollocItems(page(1, "cate_id", 1)).blockingFirst().data;
        DatasWrapper<DisconItem> second = api(RmMallApi.class).fetchCollocItems(page(2, "cate_id", 1)).blockingFirst().data;
        // Page 1 and page 2 of the same category must start with different entries.
        assertNotEquals(first.list.get(0).title, second.list.get(0).title);
        // Category 999 has no entries, so the list is empty rather than an error.
        assertTrue(api(RmMallApi.class).fetchCollocItems(page(1, "cate_id", 999)).blockingFirst().data.list.isEmpty());

        assertFalse(api(RmMallApi.class).getNavgationList().blockingFirst().data.list.isEmpty());
        assertFalse(api(RmMallApi.class).fetchCollocCates().blockingFirst().data.list.isEmpty());
    }

    @Test
    public void boxGoodsFilterByActivity() {
        ArrayList<BoxGoods> goods = api(BoxGoodsApi.class).getBoxItemList(page(1, "aid", 1)).blockingFirst().data.data;
        assertFalse(goods.isEmpty());
        // Activity id 99999 matches no goods, so the filtered list is empty.
        assertTrue(api(BoxGoodsApi.class).getBoxItemList(page(1, "aid", 99999)).blockingFirst().data.data.isEmpty());
    }

    @Test
    public void theHomeHeadCarriesItsModules() {
        List<HomeHeadData> head = api(CommonApi.class).getHomepageHeadData("home").blockingFirst().data;
        // The home head must include a module of type 1.
        assertTrue(head.stream().anyMatch(h -> h.type == 1));
        // An unknown head name gives an empty list.
        assertTrue(api(CommonApi.class).getHomepageHeadData("nope").blockingFirst().data.isEmpty());
    }

    @Test
    public void guessLikeAndSingleCategoriesAnswer() {
        Map<String, Object> one = page(1, null, null);
        Map<String, Object> two = page(2, null, null);
        ApiResponseV2<DatasWrapper<SingleGood>> first = api(GoodsApi.class).getGuessLike(one).blockingFirst();
        ApiResponseV2<DatasWrapper<SingleGood>> second = api(GoodsApi.class).getGuessLike(two).blockingFirst();
        // Successive pages of guess-like must start with different goods.
        assertNotEquals(first.data.list.get(0).id, second.data.list.get(0).id);
        assertFalse(api(SingleApi.class).getCategories().blockingFirst().data.isEmpty());
    }

    /**
     * Builds paging parameters with an optional single filter: a null key adds none. For example,
     * page(2, "cate_id", 1) gives page=2 and cate_id=1.
     */
    private static HashMap<String, Object> page(int page, String key, Object value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        if (key != null) {
            params.put(key, value);
        }
        return params;
    }
}
