package com.dorbetec.garut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dorbetec.garut.model.Transaction;
import com.dorbetec.garut.model.TransactionDetail;
import com.dorbetec.garut.model.request.CreateTransactionRequest;
import com.dorbetec.garut.model.response.TransactionDetailResponse;
import com.dorbetec.garut.model.response.TransactionResponse;
import com.dorbetec.garut.view.TransactionDetailActivity;
import com.dorbetec.garut.worker.PaymentReminderWorker.ReminderType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import moco.drm.reader.model.PaymentCreateTransactionModel;
import moco.drm.reader.model.PaymentInvoiceModel;
import moco.drm.reader.utils.ResponseHelper;
import retrofit.RetrofitError;
import unnamed.BookRepository;
import unnamed.BookViewModel;
import unnamed.PaymentReminderManager;
import unnamed.RestProxy;
import unnamed.SessionStore;

/**
 * An e-book bought and not paid: the invoice stays WAIT_FOR_PAYMENT, so the reminder worker keeps
 * notifying; once the payment side marks it paid the worker reports the purchase instead. Its
 * transaction's status check, however often the user came back to it, answers once.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentReminderTest {

    @Test
    public void unpaidInvoiceIsRemindedUntilPaid() throws Exception {
        BackendServer server = TestBackend.start();
        Application context = RuntimeEnvironment.getApplication();
        // Robolectric creates no manifest provider by itself; on a device this one starts WorkManager
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dorbetec.garut.androidx-startup");
        SessionStore.setToken("seed-token-5001");
        SessionStore.setUserId(5001);
        RestProxy rest = RestProxy.getInstance(context);

        TestBackend.Answer<TransactionResponse> created = new TestBackend.Answer<>();
        rest.initTransaction2(new CreateTransactionRequest(4001, 9001, "bank_transfer_bca", 45000, 0, 0,
                "bank_transfer_bca", "BCA Virtual Account", 0, null, 0), created);
        Transaction transaction = ((TransactionResponse) body(created)).getData();

        // the payment invoice, as the purchase summary asks the payment side for it (request code 2)
        JsonObject body = new JsonObject();
        body.addProperty("user_id", String.valueOf(transaction.getUserId()));
        body.addProperty("transaction_number", transaction.getTransactionNumber());
        body.addProperty("signature", transaction.getSignature());
        AtomicReference<Object> invoice = new AtomicReference<>();
        BookViewModel payment = new BookViewModel(new BookRepository());
        payment.getLiveData().observeForever(answer -> {
            if (answer.getCode() == 2) invoice.set(answer.getResponse());
        });
        payment.requestByBody(2, body);
        PaymentCreateTransactionModel model = (PaymentCreateTransactionModel) TestBackend.await(invoice);
        assertNotNull("no invoice", model);
        String number = model.getData().getNumber();
        assertEquals("WAIT_FOR_PAYMENT", model.getData().getState());

        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertEquals(WorkInfo.State.SUCCEEDED, runReminder(context, number));
        assertEquals(1, Shadows.shadowOf(notifications).size());

        server.setInvoiceState(number, "PAID");
        // a paid invoice cancels the transaction's reminders, this one included
        assertEquals(WorkInfo.State.CANCELLED, runReminder(context, number));
        assertEquals("no reminder for a paid invoice", 1, Shadows.shadowOf(notifications).size());
        AtomicReference<String> reported = new AtomicReference<>();
        for (int i = 0; i < 50 && reported.get() == null; i++) {
            TestBackend.Answer<TransactionDetailResponse> detail = new TestBackend.Answer<>();
            rest.getTransactionDetail2(number, detail);
            TransactionDetail data = ((TransactionDetailResponse) body(detail)).getData();
            reported.set(data.getMessage());
        }
        assertEquals("Transaksi Berhasil", reported.get());
    }

    /** Enqueues the first reminder without delay and waits for WorkManager to finish it. */
    private static WorkInfo.State runReminder(Context context, String number) throws Exception {
        PaymentReminderManager.getInstance(context).enqueueReminder(number, 0, ReminderType.FIRST);
        String name = PaymentReminderManager.getInstance(context).getWorkName(number, ReminderType.FIRST);
        AtomicReference<WorkInfo.State> done = new AtomicReference<>();
        for (int i = 0; i < 500 && done.get() == null; i++) {
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get();
            if (!infos.isEmpty() && infos.get(0).getState().isFinished()) {
                done.set(infos.get(0).getState());
            } else {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        return done.get();
    }

    /** The body of a RestProxy answer; a Retrofit error fails the test with what the server said. */
    private static Object body(TestBackend.Answer<?> answer) throws InterruptedException {
        Object result = answer.get();
        if (result instanceof RetrofitError) {
            RetrofitError error = (RetrofitError) result;
            throw new AssertionError(error.getResponse() == null ? error.toString()
                    : error.getResponse().getStatus() + " " + error.getBodyAs(Object.class), error);
        }
        return result;
    }

    @Test
    public void checkingAnUnpaidInvoiceAfterReturningShowsOneNotice() {
        ActivityController<TransactionDetailActivity> screen = Robolectric.buildActivity(TransactionDetailActivity.class).setup();
        // the user leaves the transaction and comes back twice
        screen.pause().stop().restart().start().resume();
        screen.pause().stop().restart().start().resume();
        int shown = ShadowDialog.getShownDialogs().size();
        PaymentInvoiceModel invoice = new Gson().fromJson("{\"data\":{\"state\":\"WAIT_FOR_PAYMENT\",\"number\":\"T-1\"}}",
                PaymentInvoiceModel.class);
        screen.get().viewModel.getLiveData().setValue(new ResponseHelper(3, invoice));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }
}
