/*
 * Checks that Robolectric starts the app's own RMApplication from the manifest, that the
 * application is registered as the shared CommonApplication instance, and that the app's
 * RetrofitService reaches the configured test backend. It also checks which preference values the
 * shared preference wrapper reads back, and which of them survive its logout.
 */
package com.galriza.doya.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galriza.doya.TestBackend;
import com.galriza.doya.api.RmMallApi;
import com.galriza.doya.beans.SearchWord;
import com.galriza.doya.beans.beanv2.ApiResponseV2;
import com.teltator.common.CommonApplication;
import com.teltator.common.sp.RMSharedPreference;
import com.teltator.netserver.RetrofitService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RMApplicationTest {

    @BeforeClass
    public static void backend() {
        // The backend must be running before the first request in this class.
        TestBackend.start();
    }

    @Test
    public void startsFromTheManifestAndTalksToTheConfiguredBackend() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RMApplication);
        // The shared base-class instance must be the very application Robolectric created, not a
        // second one.
        assertSame(RuntimeEnvironment.getApplication(), CommonApplication.getInstance());

        ApiResponseV2<List<SearchWord>> words = RetrofitService.getInstance().getApiService(RmMallApi.class)
                .searchAssocianltion(new HashMap<>()).blockingFirst();
        assertTrue(words.state);
        // The search-association call must succeed and return at least one named word.
        assertNotNull(words.data.get(0).name);
    }

    @Test
    public void preferenceValuesAreReadBack() {
        RMSharedPreference sp = RMSharedPreference.getInstance();
        sp.setValue("hotwords", "[]");
        sp.setValue("isAgreei", true);
        sp.setValue("currentBiz", 3);
        assertEquals("[]", sp.getString("hotwords"));
        assertTrue(sp.getBooleanValue("isAgreei", false));
        // The stored biz value is read back through its dedicated getter.
        assertEquals(3, sp.getCurrentBizValue());

        sp.logout();
        // Logout removes hot words from preferences.
        assertEquals(null, sp.getString("hotwords"));
        // The agreement flag survives logout, so it stays true after the session is cleared.
        assertTrue(sp.getBooleanValue("isAgreei", false));
    }
}
