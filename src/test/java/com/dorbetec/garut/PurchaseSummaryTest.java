package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.dorbetec.garut.model.request.GplusRequest;
import com.dorbetec.garut.model.response.GplusResponse;
import com.dorbetec.garut.model.response.ProductDetailResponse;
import com.dorbetec.garut.view.PurchaseSummaryActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.PaymentReminderManager;
import unnamed.RestProxy;
import unnamed.SessionStore;

/** Buying an e-book again while its payment is pending reopens that payment instead of a new one. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSummaryTest {

    @Test
    public void secondPurchaseReopensThePendingPayment() throws Exception {
        TestBackend.startForScreens();
        // the payment reminders run on WorkManager, which this provider starts on a device
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dorbetec.garut.androidx-startup");
        RestProxy rest = RestProxy.getInstance(RuntimeEnvironment.getApplication());
        GplusRequest login = new GplusRequest();
        login.setGooglePlusId("g-400001");
        login.setAuthorizationCode("auth-code");
        login.setEmail("pembeli@example.com");
        login.setIdentifier("buyer-device");
        login.setIdentifierType("googleAdsId");
        TestBackend.Answer<GplusResponse> signedIn = new TestBackend.Answer<>();
        rest.doLoginGPlus2(login, signedIn);
        GplusResponse.Data reader = ((GplusResponse) signedIn.get()).getData();
        SessionStore.setToken(reader.getToken());
        SessionStore.setUserId(reader.getAppUserId());
        // the book as its detail screen hands it on, before any purchase
        TestBackend.Answer<ProductDetailResponse> book = new TestBackend.Answer<>();
        rest.getProductDetail2(4001, book);
        String bookData = new Gson().toJson(((ProductDetailResponse) book.get()).getData());

        String first = pay(bookData);
        assertEquals(first, pay(bookData));
        // the purchase's reminders would fire in later tests, which share WorkManager
        PaymentReminderManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllReminders();
    }

    /** Opens the purchase summary, picks the first payment method and pays: the payment page it leaves for, less its query. */
    private static String pay(String bookData) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseSummaryActivity.class)
                .putExtra("book_data", bookData);
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, intent).setup().get();
        RecyclerView methods = summary.findViewById(R.id.rv_payment_methods);
        TestBackend.awaitRows(methods);
        methods.getChildAt(0).performClick();
        summary.findViewById(R.id.btn_pay).performClick();
        Intent page = null;
        for (int i = 0; i < 500 && page == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            page = Shadows.shadowOf(summary).getNextStartedActivity();
        }
        assertNotNull("no payment page", page);
        return page.getData().getPath();
    }
}
