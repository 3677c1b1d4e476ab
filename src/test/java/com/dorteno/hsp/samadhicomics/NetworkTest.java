/*
 * Checks the Resource values that the view models publish through LiveData for four cases: a good
 * reply, a server error, an unknown cartoon and an unreachable server. It also checks the common
 * request parameters and the session cookie that the test server records. await observes a
 * LiveData until it holds a non-loading Resource. Each test then compares status, message, data
 * and request code.
 */
package com.dorteno.hsp.samadhicomics;

import androidx.lifecycle.LiveData;

import com.dorteno.hsp.samadhicomics.model.CatalogBean;
import com.dorteno.hsp.samadhicomics.model.HomeBean;
import com.dorteno.hsp.samadhicomics.model.MineInfoBean;
import com.dorteno.hsp.samadhicomics.util.Resource;
import com.dorteno.hsp.samadhicomics.viewmodel.CartoonViewModel;
import com.dorteno.hsp.samadhicomics.viewmodel.MainViewModel;
import com.dorteno.hsp.samadhicomics.viewmodel.MineViewModel;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class NetworkTest extends AppTestCase {

    private static <T> Resource<T> await(LiveData<Resource<T>> live) {
        // A one-element array holds the latest value, because the lambda cannot assign a local
        // variable.
        final Object[] last = new Object[1];
        live.observeForever(r -> last[0] = r);
        // Loading states are skipped, so the wait ends on the first SUCCESS or ERROR value.
        waitUntil(() -> last[0] != null && ((Resource<?>) last[0]).status != Resource.LOADING);
        @SuppressWarnings("unchecked") Resource<T> result = (Resource<T>) last[0];
        return result;
    }

    @Test
    public void successCarriesDataCommonParametersAndCookie() {
        MainViewModel viewModel = new MainViewModel();
        LiveData<Resource<HomeBean>> home = viewModel.observeHome();
        viewModel.requestHomePage(1, null);
        Resource<HomeBean> result = await(home);

        assertEquals(Resource.SUCCESS, result.status);
        // reqCode echoes the page number passed to requestHomePage.
        assertEquals(1, result.reqCode);
        assertFalse(result.data.getCartoon().isEmpty());
        Map<String, String> params = server.lastParams("public/main/find");
        assertEquals("1", params.get("page"));
        assertEquals("android", params.get("os"));
        // Every request carries os, appv and screen. screen must equal MyApplication.screenSize.
        assertEquals("252", params.get("appv"));
        assertEquals(MyApplication.screenSize, params.get("screen"));

        // The session cookie the server set on the first answer comes back with the next request.
        viewModel.requestHomePage(2, null);
        waitUntil(() -> "2".equals(server.lastParams("public/main/find").get("page")));
        assertTrue(server.lastCookie().startsWith("sid="));
    }

    @Test
    public void errorReplyKeepsMessageAndData() {
        MineViewModel viewModel = new MineViewModel();
        LiveData<Resource<MineInfoBean>> info = viewModel.observeUserInfo();
        // Setting the token triggers the user-info request. The server refuses it, yet the result
        // still carries data with seven credit entries alongside its message.
        viewModel.setToken("expired-token");
        Resource<MineInfoBean> result = await(info);

        assertEquals(Resource.ERROR, result.status);
        assertTrue(result.message.length() > 0);
        assertNotNull(result.data);
        assertEquals(7, result.data.getCreditslist().size());
    }

    @Test
    public void failedCatalogReachesItsObserver() {
        CartoonViewModel viewModel = new CartoonViewModel();
        LiveData<Resource<CatalogBean>> catalog = viewModel.getCatalog();
        // The server refuses this catalog request, and its error message must reach the observer
        // unchanged.
        viewModel.requestCatalog(999, 0, "");
        Resource<CatalogBean> result = await(catalog);

        assertEquals(Resource.ERROR, result.status);
        assertEquals("漫画不存在", result.message);
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        MainViewModel viewModel = new MainViewModel();
        // The repository is replaced with the inherited offline one before observing. Its failure
        // becomes an ERROR carrying the network_error string.
        viewModel.repository = offline();
        LiveData<Resource<HomeBean>> home = viewModel.observeHome();
        viewModel.requestHomePage(1, null);
        Resource<HomeBean> result = await(home);

        assertEquals(Resource.ERROR, result.status);
        assertEquals(MyApplication.instance.getString(R.string.network_error), result.message);
    }
}
