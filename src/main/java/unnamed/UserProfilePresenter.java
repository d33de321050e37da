/*
 * Wraps the profile service calls that fetch and update the user profile and passes their results
 * on to the caller's Retrofit callback. When a get or update call fails, an error toast is shown
 * with the stored context before the caller's failure method runs. updateBirthdate chains the two
 * calls: it fetches the current profile, copies its fields into an update request together with
 * the new birthdate, sends that request, and on success stores the returned birthdate in
 * PreferenceStore.
 */
package unnamed;

import android.content.Context;

import com.dorbetec.garut.model.request.UserProfileRequest;
import com.dorbetec.garut.model.response.UserProfileResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserProfilePresenter extends BaseController {
   public Context context;

   public UserProfilePresenter(Context context) {
      this.context = context;
   }

   public void getUserProfile(final Callback<UserProfileResponse> callback) {
      this.getService().doGetProfile(new Callback<UserProfileResponse>() {
         @Override
         public void success(UserProfileResponse userProfileResponse, Response response) {
            callback.success(userProfileResponse, response);
         }

         @Override
         public void failure(RetrofitError error) {
            // The toast is shown before the caller's failure callback, so a failed request
            // triggers both.
            ErrorNotificationManager.showRetrofitErrorToast(UserProfilePresenter.getContext(UserProfilePresenter.this), error);
            callback.failure(error);
         }
      });
   }

   public void updateUserProfile(UserProfileRequest request, final Callback<UserProfileResponse> callback) {
      this.getService().doUpdateProfile(request, new Callback<UserProfileResponse>() {
         @Override
         public void success(UserProfileResponse userProfileResponse, Response response) {
            callback.success(userProfileResponse, response);
         }

         @Override
         public void failure(RetrofitError error) {
            ErrorNotificationManager.showRetrofitErrorToast(UserProfilePresenter.getContext(UserProfilePresenter.this), error);
            callback.failure(error);
         }
      });
   }

   public void updateBirthdate(final String birthdate, final Callback<UserProfileResponse> callback) {
      this.getService().doGetProfile(new Callback<UserProfileResponse>() {
         @Override
         public void failure(RetrofitError error) {
            // A failed fetch ends the chain here and no update is sent.
            ErrorNotificationManager.showRetrofitErrorToast(UserProfilePresenter.getContext(UserProfilePresenter.this), error);
            callback.failure(error);
         }

          @Override
          public void success(final UserProfileResponse response, final Response response1){
            // The request is rebuilt from the fetched profile so that name, email, phone, city and
            // interests are resent with their current values.
            UserProfileRequest req =  new UserProfileRequest();

            req.setBirthdate(birthdate);
            req.setEmail(response.getData().getEmail());
            req.setInterests(response.getData().getInterests());
            req.setName(response.getData().getName());
            req.setPhoneNumber(response.getData().getPhoneNumber());
            req.setCity(response.getData().getCity());
            req.setSetDob(true);

            // The call goes through updateUserProfile, which already shows the toast on failure,
            // so the inner failure handler only forwards the error.
            updateUserProfile(req, new Callback<UserProfileResponse>() {
                @Override
                public void success(UserProfileResponse userProfileResponse, Response updateResponse) {

                   // A null birthdate in the update response is stored as an empty string.
                   PreferenceStore.putString("user_birthdate", userProfileResponse.getData().getBirthdate() == null ? "" : userProfileResponse.getData().getBirthdate());

                   // The caller receives the profile and response from the first fetch, not from
                   // the update.
                   callback.success(response, response1);
                }

                @Override
                public void failure(RetrofitError error) {
                    callback.failure(error);
                }
            });
         }
      });
   }

   /**
    * Static accessor that the anonymous callbacks use to reach the presenter's context.
    */
   public static Context getContext(UserProfilePresenter presenter) {
      return presenter.context;
   }
}
