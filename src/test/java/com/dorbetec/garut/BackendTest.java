package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorbetec.garut.model.Publication;
import com.dorbetec.garut.model.request.GplusRequest;
import com.dorbetec.garut.model.response.GplusResponse;
import com.dorbetec.garut.model.response.InboxResponse;
import com.dorbetec.garut.model.response.ProductsResponse;
import com.dorbetec.garut.model.response.RestErrorResponse;
import com.dorbetec.garut.model.response.RedeemVoucherResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import unnamed.RestProxy;
import unnamed.SessionStore;

/** The app's REST client (RestProxy) against the backend stand-in, through the one server setting. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    private RestProxy rest;

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        rest = RestProxy.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The answer of one call: its body, or the Retrofit error. */
    private static final class Answer<T> implements Callback<T> {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void success(T body, Response response) {
            result.set(body);
        }

        @Override
        public void failure(RetrofitError error) {
            result.set(error);
        }

        Object get() throws InterruptedException {
            Object answer = TestBackend.await(result);
            assertNotNull("no answer from the backend", answer);
            return answer;
        }
    }

    @Test
    public void catalogueComesInPages() throws Exception {
        Answer<ProductsResponse> first = new Answer<>();
        rest.getLatestProductByCategory(null, 1, 2, first);
        ProductsResponse page1 = (ProductsResponse) first.get();
        Answer<ProductsResponse> second = new Answer<>();
        rest.getLatestProductByCategory(null, 2, 2, second);
        ProductsResponse page2 = (ProductsResponse) second.get();

        assertEquals(0, page1.getResultCode());
        assertEquals(2, page1.getData().size());
        assertFalse(page2.getData().isEmpty());
        Set<Integer> ids = new HashSet<>();
        for (Publication p : page1.getData()) ids.add(p.getId());
        for (Publication p : page2.getData()) assertTrue("page 2 repeats page 1", ids.add(p.getId()));
    }

    @Test
    public void inboxNeedsTheSessionToken() throws Exception {
        Answer<InboxResponse> anonymous = new Answer<>();
        rest.getInbox2(1, 10, anonymous);
        Object refused = anonymous.get();
        assertTrue(refused instanceof RetrofitError);
        assertEquals(401, ((RetrofitError) refused).getResponse().getStatus());

        SessionStore.setToken("seed-token-5001");
        Answer<InboxResponse> signedIn = new Answer<>();
        rest.getInbox2(1, 10, signedIn);
        InboxResponse inbox = (InboxResponse) signedIn.get();
        assertEquals(0, inbox.getResultCode());
    }

    @Test
    public void voucherIsClaimedOnceAndOutdatedOnesAreRefused() throws Exception {
        SessionStore.setToken("seed-token-5001");
        assertEquals(0, claim("HEMAT10"));
        assertEquals(30108, claim("HEMAT10"));
        assertEquals(30004, claim("LAMA2023"));
        assertEquals(30004, claim("NO-SUCH-CODE"));
    }

    @Test
    public void loginFromAThirdDeviceReachesTheDeviceLimit() throws Exception {
        // user 5001 already has one device in the seed; the limit is two
        assertEquals(0, login("device-a"));
        Object refused = loginAnswer("device-b");
        assertTrue(refused instanceof RetrofitError);
        RetrofitError error = (RetrofitError) refused;
        assertEquals(403, error.getResponse().getStatus());
        RestErrorResponse body = (RestErrorResponse) error.getBodyAs(RestErrorResponse.class);
        assertEquals(20199, body.getResultCode());
        assertTrue("the account's devices are listed", body.getData().contains("device-a"));
    }

    private int login(String device) throws InterruptedException {
        Object result = loginAnswer(device);
        if (result instanceof RetrofitError) throw new AssertionError(device + ": " + result, (RetrofitError) result);
        return ((GplusResponse) result).getResultCode();
    }

    /** A Google login of the seed's user 5001 from the device with this identifier. */
    private Object loginAnswer(String device) throws InterruptedException {
        GplusRequest request = new GplusRequest();
        request.setGooglePlusId("g-100001");
        request.setAuthorizationCode("auth-code");
        request.setEmail("reader@example.com");
        request.setIdentifier(device);
        request.setIdentifierType("googleAdsId");
        Answer<GplusResponse> answer = new Answer<>();
        rest.doLoginGPlus2(request, answer);
        return answer.get();
    }

    private int claim(String code) throws InterruptedException {
        Answer<RedeemVoucherResponse> answer = new Answer<>();
        rest.redeemVoucher(code, answer);
        Object result = answer.get();
        if (result instanceof RetrofitError) throw new AssertionError(code + ": " + result, (RetrofitError) result);
        return ((RedeemVoucherResponse) result).getResultCode();
    }
}
