/*
 * Puts an Accept: application/json header, plus an X-SB-Token header when a token is stored, on
 * each request. On a 401 it stores any token sent back in X-SB-Token and sends the request once
 * more, returning that second response whatever its code.
 */
package com.dorbetec.tarakan.sdk.datasource.remote;

import android.content.Context;

import com.dorbetec.tarakan.sdk.datasource.local.Preferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SBaasInterceptor implements Interceptor {
    private Context mContext;

    public SBaasInterceptor(Context context) {
        mContext = context;
    }

    private Request createHeaderRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        builder.header("Accept", "application/json");

        // The token is read from Preferences each time a request is built, so the resend after a
        // 401 carries the token saved just before.
        String token = Preferences.getInstance(mContext).getSbaasToken();
        if (token != null) {
            builder.header("X-SB-Token", token);
        }
        builder.method(request.method(), request.body());

        return builder.build();
    }

    private Response headerIntercept(Chain chain) throws IOException {
        Request newRequest = createHeaderRequest(chain.request());
        return chain.proceed(newRequest);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = headerIntercept(chain);

        if (response.code() == 401) {
            // Retrieve new Token
            String newSBaasToken = response.header("X-SB-Token");

            // Store to preference
            if (newSBaasToken != null) {
                // Saving must come before the resend, because createHeaderRequest reads the stored
                // token; when the 401 has no such header, the old token is sent again.
                Preferences.getInstance(mContext).saveSbaasToken(newSBaasToken);
            }

            // Close previous response
            response.close();

            // Recreate request
            return headerIntercept(chain);
        }

        return response;
    }
}
