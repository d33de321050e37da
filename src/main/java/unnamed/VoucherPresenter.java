/*
 * Wraps the voucher list and redeem calls from getService() and decides which results count as
 * success before passing them to the caller's callback. Each method also shows feedback on
 * activity. A toast appears when loading fails, and for redemption a dialog appears on success or
 * an error notice on failure. In each branch the caller's callback runs before any dialog, toast
 * or notice.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.dorbetec.garut.R;
import com.dorbetec.garut.model.response.RedeemVoucherResponse;
import com.dorbetec.garut.model.response.VoucherListResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VoucherPresenter extends BaseController {

	public Activity activity;

	public VoucherPresenter(final Activity activity) {
		super();
		this.activity = activity;
	}

	public void loadVoucherList(final Callback<VoucherListResponse> callback) {

        getService().getVoucherList(new Callback<VoucherListResponse>() {
			@Override
			public void success(final VoucherListResponse voucherListResponse, final Response response) {
				// A 200 status with a body is required. Any other success response reaches the
				// caller as failure(null) with no toast, unlike a network failure.
				if (response.getStatus() == 200 && voucherListResponse != null) {
					callback.success(voucherListResponse, response);
				} else {
					callback.failure(null);
				}
			}

			@Override
			public void failure(final RetrofitError error) {
				callback.failure(error);
                Toast.makeText(activity, R.string.get_claimed_voucher_list_failed_message, Toast.LENGTH_SHORT).show();
            }
		});
	}


	public void redeemVoucher(String voucherCode,final Callback<RedeemVoucherResponse> callback) {
		getService().redeemVoucher(voucherCode,new Callback<RedeemVoucherResponse>() {
			@Override
			public void success(final RedeemVoucherResponse redeemVoucherResponse, final Response response) {
				// A body with result code 0 and non-null data counts as success. Anything else
				// goes to the else branch.
				if (redeemVoucherResponse != null && redeemVoucherResponse.getResultCode() == 0 && redeemVoucherResponse.getData() != null) {
					callback.success(redeemVoucherResponse, response);
                    AppUtils2.createCommonDialog(activity, "modeOK", activity.getString(R.string.dialog_claim_voucher_succeeded_title), activity.getString(R.string.dialog_claim_voucher_succeeded_text), true).show();
                } else {
					// This reports failure with a null error; the user-facing message comes from
					// the result code instead, or is the generic one when the body is empty.
					callback.failure(null);
                    if (redeemVoucherResponse != null) {
                        ErrorNotificationManager.showErrorForCode(redeemVoucherResponse.getResultCode(), activity);
                    } else {
                        Toast.makeText(activity, R.string.result_code_99999, Toast.LENGTH_SHORT).show();
                    }
                }
			}

			@Override
			public void failure(final RetrofitError error) {
				callback.failure(error);
                // The notice is chosen from the RetrofitError itself, after the caller has been
                // told of the failure.
                ErrorNotificationManager.showRetrofitError(error, activity);
			}
		});
	}

}
