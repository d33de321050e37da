package unnamed;

import android.content.Context;

import com.dorbetec.garut.model.request.InboxDeleteRequest;
import com.dorbetec.garut.model.request.InboxRequest;
import com.dorbetec.garut.model.response.InboxDeleteResponse;
import com.dorbetec.garut.model.response.InboxMultipleDeleteResponse;
import com.dorbetec.garut.model.response.InboxResponse;

import retrofit.Callback;

/**
 * The user's inbox on the server: read a page, delete one message or several.
 */
public class InboxService extends BaseController {
    public Context context;

    public InboxService(Context context) {
        this.context = context;
    }

    public void getInbox(InboxRequest request, Callback<InboxResponse> callback) {
        getApiService().getInbox2(request.getPage(), request.getCount(), callback);
    }

    public void deleteInbox(String inboxId, Callback<InboxDeleteResponse> callback) {
        getApiService().deleteInbox2(inboxId, callback);
    }

    public void deleteInboxes(InboxDeleteRequest request, Callback<InboxMultipleDeleteResponse> callback) {
        getApiService().deleteMultipleInbox2(request, callback);
    }
}
