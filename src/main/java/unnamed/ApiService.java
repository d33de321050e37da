package unnamed;

import android.content.Context;

import com.dorbetec.garut.model.response.BannerResponse;
import com.dorbetec.garut.model.response.RedeemVoucherResponse;

import retrofit.Callback;

/**
 * Voucher redeeming and the home banners.
 */
public class ApiService extends BaseController {
    public Context context;

    public ApiService(Context context) {
        this.context = context;
    }

    public void redeemVoucher(String voucherCode, Callback<RedeemVoucherResponse> callback) {
        getApiService().redeemVoucher(voucherCode, callback);
    }

    public void getBanner(Callback<BannerResponse> callback) {
        getApiService().getBannersHorizontal2(callback);
    }
}
