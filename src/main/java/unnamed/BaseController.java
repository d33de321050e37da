package unnamed;

import com.dorbetec.garut.service.v3.RestService;
import com.dorbetec.garut.utility.GlobalApplication;

import retrofit.client.Response;

/**
 * Base of the presenters and controllers that talk to the server. All of them share the one
 * RestProxy, and with it its RestService, client and request interceptor.
 */
public class BaseController {

    public BaseController() {
    }

    /**
     * The shared proxy, with its logging wrappers.
     */
    public RestProxy getApiService() {
        return RestProxy.getInstance(GlobalApplication.getApplication());
    }

    /**
     * The Retrofit service of the shared proxy.
     */
    public RestService getService() {
        return getApiService().service;
    }

    /**
     * A response counts as valid when it has a body and HTTP status 200.
     */
    public boolean isValidResponse(Object body, Response response) {
        return body != null && response != null && response.getStatus() == 200;
    }
}
