/*
 * Fetches the logged-in user's subscription status and broadcasts the outcome on an event bus.
 * fetchSubscription can show a progress overlay, which both callbacks dismiss; checkSubscription
 * always runs without it. A non-empty list is posted either wrapped with the emptyAsInvalid flag
 * or as raw data. An empty or null list clears stored subscriptions and posts a price update, and
 * a request failure posts an error model.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.GeneralErrorModel;
import com.dorbetec.garut.model.UserPaymentSubscriptionDataModel;
import com.dorbetec.garut.model.response.UserSubscriptionResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubscriptionStatusChecker extends BaseController {

    public Dialog progressDialog;
    public Context context;
    public de.greenrobot.event.EventBus presenter;

    public SubscriptionStatusChecker(Context activity) {
        context = activity;
        presenter = EventBus.getInstance();
    }

    public void checkSubscription(final boolean emptyAsInvalid) {
        fetchSubscription(emptyAsInvalid, false);
    }

    public void fetchSubscription(final boolean emptyAsInvalid, boolean withOverlay) {
        // Returns silently when not logged in, with no dialog, no request and no event.
        if (!SessionStore.isLoggedIn()) {
            return;
        }
        if (withOverlay) {
            progressDialog = AppUtils2.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_progress, false);
            TextView textView = (TextView) progressDialog.findViewById(R.id.dialog_progress_title);
            textView.setText("Memeriksa Promo...");
            progressDialog.show();
        }

        getService().getSubscriptionStatus(new Callback<UserSubscriptionResponse>() {
            @Override
            public void success(UserSubscriptionResponse response, Response response2) {
                // The field is null until an overlay has been requested, and isShowing keeps a
                // dialog that is already closed from being dismissed again.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An event is posted only for HTTP 200 with a body and result code 0. Any other
                // outcome is only logged.
                if (response2.getStatus() == 200 && response != null) {
                    if (response.getResultCode() == 0) {
                        DebugLog.traceObject(context, "getSubscriptionStatus Result >> " + response.getData().toString());

                        if (response.getData().getSubscriptions() != null && response.getData().getSubscriptions().size() > 0) {
                            // The flag only decides whether the data is wrapped together with it
                            // or posted as is.
                            if (emptyAsInvalid) {
                                presenter.post(new UserPaymentSubscriptionDataModel(response.getData(), emptyAsInvalid));
                            } else {
                                presenter.post(response.getData());
                            }
                        } else if (response.getData().getSubscriptions() == null || response.getData().getSubscriptions().size() == 0) {
                            // An empty or null list clears a repository table and the app-wide
                            // subscriptions before listeners are told to refresh prices.
                            ModelRepository.getInstance().deleteTable(70);
                            GlobalApplication.setSubscriptions(null);
                            presenter.post(new PriceUpdateEvent());
                        } else {
                            presenter.post(context.getString(R.string.no_result));
                        }

                    } else {
                        DebugLog.traceObject(context, "getSubscriptionStatus Result Code >> " + response.getResultCode());
                    }
                } else {
                    DebugLog.traceObject(context, "HTTP Response >> " + response2.getStatus());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                DebugLog.errorWithClassTag(context, "Retrofit Failure");
                // Events are posted only when an error object exists, while the dialog is
                // dismissed in either case.
                if (retrofitError != null) {
                    DebugLog.traceObject(context, "Retrofit error >> " + retrofitError.getMessage());
                    ErrorNotificationManager.showRetrofitErrorToast(context, retrofitError);
                    presenter.post(new GeneralErrorModel(retrofitError.getMessage()));
                }
            }
        });
    }

}
