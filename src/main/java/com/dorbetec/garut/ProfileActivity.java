/*
 * Shows the user's profile from values kept in PreferenceStore and lets the user edit and save it.
 * An edit button switches the fields between read-only and editable, and a second press on it
 * submits the form to UserProfilePresenter. The single profileCallback handles both the first
 * fetch from the server and later saves. On success it writes the server's data back into
 * PreferenceStore and refills the fields from there. The editMode, profileBitmap, showUpdateToast
 * and pendingInterest fields are shared between the listeners, the image and interest pickers
 * (request codes 1401 and 4) and that callback. Subscription events arrive through EventBus and
 * only hide a progress bar.
 */
package com.dorbetec.garut;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorbetec.garut.model.GeneralErrorModel;
import com.dorbetec.garut.model.UserSubscriptionDataModel;
import com.dorbetec.garut.model.UserSubscriptionModel;
import com.dorbetec.garut.model.request.UserProfileRequest;
import com.dorbetec.garut.model.response.UserProfileResponse;
import com.dorbetec.garut.utility.ErrorNotificationManager;
import com.dorbetec.garut.utility.GlobalApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.CircleTransformation;
import unnamed.AppUtils;
import unnamed.UserProfilePresenter;
import unnamed.PriceUpdateEvent;
import com.google.gson.Gson;
import de.greenrobot.event.EventBus;
import unnamed.FoldingLayoutHelper;
import unnamed.AppUtils2;
import unnamed.SubscriptionStatusChecker;
import unnamed.DebugLog;
import unnamed.PreferenceStore;
import unnamed.Analytics;
import unnamed.AvatarBitmapUtils;

public class ProfileActivity extends FragmentActivity
{
    /**
     * Date that the birthday picker opens on and that updateBirthdateField formats; when the field
     * is empty at focus time it is replaced with a fresh calendar for the current moment.
     */
    public Calendar birthdateCalendar = Calendar.getInstance();
    /**
     * Recreated each time the birthday field gains focus; the dateChanged listener reads it to
     * enable or disable its OK button.
     */
    public DatePickerDialog birthdatePicker;
    /**
     * Set in onCreate to the pattern yyyy/MM/dd with Locale.US and used both to write and to parse
     * the birthday field, so stored birthdates are read back correctly only in that pattern.
     */
    public SimpleDateFormat dateFormatter;

    /**
     * Underline tints that applyFieldState swaps: transparent hides the underline in read-only
     * mode, and the grey one shows it while editing.
     */
    @BindColor(R.color.transparent) int transparentColor;
    @BindColor(R.color.dark_grey_primary) int underlineColor;
    @BindView(R.id.iv_profile_dp) ImageView ivProfilePicture;
    @BindView(R.id.et_profile_name) EditText etProfileName;
    @BindView(R.id.et_profile_birthday) EditText etProfileBirthday;
    @BindView(R.id.et_profile_email) EditText etProfileEmail;
    @BindView(R.id.et_profile_interest) EditText etProfileInterest;
    @BindView(R.id.et_profile_phnumber) EditText etProfilePhNumber;
    @BindView(R.id.et_profile_city) EditText etProfileCity;

    /**
     * Serves as both the Edit and the Save button; applyFieldState changes its text, color and
     * activated state.
     */
    @BindView(R.id.profile_edit_name_menu) Button profileEditButton;
    /**
     * Hidden by each of the three EventBus onEvent handlers, so it disappears on subscription
     * data, a general error or a price update.
     */
    @BindView(R.id.pb_profile_subscription_loading) ProgressBar pbProfileSubscriptionLoading;

    public View rootLayout;

    /**
     * Picture chosen in the current edit session; when it is non-null, submitProfileUpdate sends
     * it, and setEditMode(false) clears it.
     */
    public Bitmap profileBitmap;
    /**
     * Set only by a gallery pick; it is saved in the instance state so the bitmap can be reloaded
     * after recreation.
     */
    public Uri imageUri;
    /**
     * Snapshot of the stored interest taken just before the first profile fetch; success writes it
     * back in place of the server's value when showUpdateToast is false.
     */
    public static String pendingInterest;

    /**
     * Reused across submissions; each save overwrites its profile_update entry before logging.
     */
    public Map<String, String> analyticsParams = new HashMap();
    public UserProfilePresenter profileRepository;

    /**
     * Created once in onCreate, shown before each server request and dismissed by profileCallback.
     */
    public Dialog progressDialog;
    /**
     * True for a save started by the user and false for the first fetch; it decides which interest
     * value is stored and whether the "profile updated" toast appears.
     */
    public boolean showUpdateToast;

    /**
     * Shared by getUserProfile and updateUserProfile, so every branch must leave the fields and
     * the progress dialog in a usable state for both calls.
     */
    public Callback<UserProfileResponse> profileCallback = new Callback<UserProfileResponse>()
    {
        // Proceeds only on HTTP 200 with a body, and treats result code 0 as success; each
        // nullable field is stored as an empty string rather than null.
        public void success(final UserProfileResponse response, final Response r)
        {
            if (r.getStatus() == 200 && response != null)
            {
                if (response.getResultCode() == 0)
                {
                    DebugLog.traceObject(ProfileActivity.this, "doUpdateProfile Result >> " + response.getData().toString());
                    PreferenceStore.putString2("user_birthdate", (response.getData().getBirthdate() == null) ? "" : response.getData().getBirthdate());
                    PreferenceStore.putString2("user_email", (response.getData().getEmail() == null) ? "" : response.getData().getEmail());
                    PreferenceStore.putString2("user_gender", (response.getData().getGender() == null) ? "" : response.getData().getGender());
                    PreferenceStore.putString2("user_name", (response.getData().getName() == null) ? "" : response.getData().getName());
                    // The hash and the URL both come from the same profile picture object, so when
                    // the server sends no picture both are stored as an empty string.
                    PreferenceStore.putString2("user_picture_hash", (response.getData().getProfilePicture() == null) ? "" : response.getData().getProfilePicture().getFileSha1Hash());
                    PreferenceStore.putString2("user_picture_url", (response.getData().getProfilePicture() == null) ? "" : response.getData().getProfilePicture().getUrl());
                    PreferenceStore.putString2("user_phnumber", (response.getData().getPhoneNumber() == null) ? "" : response.getData().getPhoneNumber());
                    PreferenceStore.putString2("user_city", (response.getData().getCity() == null) ? "" : response.getData().getCity());
                    // Defaults to false when the server leaves the flag out.
                    PreferenceStore.putBoolean2("HAD_UPDATED_DOB", (response.getData().getHasSetDob() == null) ? Boolean.FALSE : response.getData().getHasSetDob());
                    // On the first fetch the interest snapshot taken before the request is kept;
                    // on a user save the server's interests are stored.
                    if (!showUpdateToast) {
                        PreferenceStore.putString2("user_interest", (getPendingInterest() != null) ? getPendingInterest() : "");
                    } else {
                        PreferenceStore.putString2("user_interest", (response.getData().getInterests() != null) ? response.getData().getInterests() : "");
                    }
                    // Refills every field from the values just written, and shows the toast only
                    // for a user save.
                    populateFields(ProfileActivity.this, showUpdateToast);
                    // savedBirthdate was read when the activity was constructed, with null treated
                    // as empty; if the stored birthdate now differs (for example "" becomes
                    // "1990/05/01"), the caller receives RESULT_OK with activity_name UPDATED_DOB.
                    if (!((savedBirthdate == null) ? "" : savedBirthdate).equals(PreferenceStore.getString2("user_birthdate"))){
                        Intent upDOB_Intent = new Intent();
                        upDOB_Intent.putExtra("activity_name", "UPDATED_DOB");
                        setResult(RESULT_OK, upDOB_Intent);
                    }
                }
                else
                {
                    DebugLog.traceObject(ProfileActivity.this, "doUpdateProfile Result Code >> " + response.getResultCode());
                }
                // Dismissed for both zero and non-zero result codes inside a 200 response.
                getProgressDialog(ProfileActivity.this).dismiss();
            }
            else
            {
                DebugLog.traceObject(ProfileActivity.this, "HTTP Response >> " + r.getStatus());
            }
        }

        // Refills the fields from PreferenceStore without a toast, which replaces any edits still
        // on screen, and shows the error only when one was passed in.
        public void failure(final RetrofitError error)
        {
            DebugLog.errorWithClassTag(ProfileActivity.this, "Retrofit Failure");
            getProgressDialog(ProfileActivity.this).dismiss();
            populateFields(ProfileActivity.this, false);
            if (error != null)
            {
                DebugLog.traceObject(ProfileActivity.this, "Retrofit error >> " + error.getMessage());
                ErrorNotificationManager.showRetrofitError(error, ProfileActivity.this);
            }
        }
    };
    /**
     * True while the fields are editable; it is changed by the edit button, the discard popup and
     * the home button, and it decides what onSaveInstanceState keeps.
     */
    public boolean editMode;

    /**
     * Read once when the activity is constructed, so it holds the birthdate from before any save
     * made in this session.
     */
    public String savedBirthdate = PreferenceStore.getString2("user_birthdate");
    /**
     * Set only on a fresh launch through ACTION_VIEW with the screen_profile extra, and reported
     * in the SCREEN_PROFILE event on each resume.
     */
    public boolean isDeepLink = false;
    /**
     * Started in onStart and stopped in onStop; it reports fold and flex changes as analytics
     * screen names.
     */
    public FoldingLayoutHelper keyboardHelper;

    /**
     * preScale with -1 mirrors across that axis; for example, horizontal true gives a scale of
     * (-1, 1), which swaps left and right. A new bitmap is returned with filtering on.
     */
    public static Bitmap flipBitmap(Bitmap source, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Reads the EXIF orientation from the file path and maps the rotations to rotateBitmap and the
     * two flips to flipBitmap; normal and every other value return the source unchanged. It throws
     * IOException when the file can't be read, and callers then keep the raw bitmap.
     */
    public static Bitmap correctOrientation(Bitmap source, String imagePath) throws IOException {
        ExifInterface exif = new ExifInterface(imagePath);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return source;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(source, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(source, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(source, 270);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                return flipBitmap(source, true, false);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                return flipBitmap(source, false, true);
            default:
                return source;
        }
    }

    /**
     * Rotating about the origin inside createBitmap yields a new bitmap; at 90 or 270 degrees the
     * width and height swap, so 400x300 becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Builds a chooser around a gallery PICK for images, with camera capture added as an extra
     * initial option; the result returns to onActivityResult under code 1401. The camera intent
     * has no output URI, so a camera result carries only a small bitmap under the "data" extra.
     */
    public final void launchImagePicker()
    {
        List<Intent> intents = new ArrayList();
        intents.add(new Intent("android.media.action.IMAGE_CAPTURE"));
        final Intent galleryIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        final Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", galleryIntent);
        chooserIntent.putExtra("android.intent.extra.TITLE", "Select Photo");
        chooserIntent.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Intent[0]));
        startActivityForResult(chooserIntent, 1401);
    }


    /**
     * Inflates a focusable popup over the decor view asking whether to discard edits; only the Yes
     * button changes any activity state.
     */
    public final void showDiscardPopup()
    {
        final LayoutInflater inflater = (LayoutInflater)getSystemService("layout_inflater");
        final View popupView = inflater.inflate(R.layout.popup_window_custom, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, -1, -1, true);
        popupWindow.showAtLocation(this.getWindow().getDecorView(), 17, 0, 0);
        // A touch anywhere on the backdrop dismisses the popup.
        popupView.findViewById(R.id.dialog_alert_bg).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View v, final MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        // Returning true consumes touches on the dialog body so they are not handled as taps on
        // the backdrop.
        popupView.findViewById(R.id.dialog_alert_capsule).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View v, final MotionEvent event) {
                return true;
            }
        });
        ((Button)popupView.findViewById(R.id.dialog_alert_yes)).setOnClickListener(new View.OnClickListener() {
            // Leaves edit mode, which also drops a picked picture, locks the fields, refreshes the
            // menu and reloads the stored values, throwing away unsaved edits.
            public void onClick(final View v) {
                ProfileActivity.this.setEditMode(false);
                ProfileActivity.this.applyFieldState(ProfileActivity.this.editMode);
                ProfileActivity.this.invalidateOptionsMenu();
                ProfileActivity.this.populateFields(ProfileActivity.this, false);
                popupWindow.dismiss();
            }
        });
        // The No button only closes the popup and leaves edit mode and the typed values as they
        // are.
        final Button button = (Button)popupView.findViewById(R.id.dialog_alert_no);
        button.setTextColor(Color.parseColor("#000000"));
        button.setTypeface(null, 1);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * True only when all five keys are null; if any one is present, onCreate shows the stored
     * values instead of fetching. Email and interest are not checked.
     */
    public final boolean isProfileEmpty() {
        return PreferenceStore.getString2("user_name") == null && PreferenceStore.getString2("user_birthdate") == null && PreferenceStore.getString2("user_picture_url") == null && PreferenceStore.getString2("user_phnumber") == null && PreferenceStore.getString2("user_city") == null;
    }

    /**
     * Builds the request from the current field text, not from PreferenceStore, then logs which
     * fields differ from the stored values before sending.
     */
    public final void submitProfileUpdate()
    {
        final String mName = etProfileName.getText().toString();
        final String mBirthDate = etProfileBirthday.getText().toString();
        final String mInterest = etProfileInterest.getText().toString();
        final String mEmail = etProfileEmail.getText().toString();
        final String mPhNumber = etProfilePhNumber.getText().toString();
        final String mCity = etProfileCity.getText().toString();
        final Map<String, String> profileUpdate = new HashMap();
        final UserProfileRequest request = new UserProfileRequest();
        request.setBirthdate(mBirthDate);
        request.setEmail(mEmail);
        request.setInterests(mInterest);
        request.setName(mName);
        request.setPhoneNumber(mPhNumber);
        request.setCity(mCity);
        // The DOB flag follows the field alone: any non-empty birthday sets it to true.
        if(!mBirthDate.isEmpty()){
            request.setSetDob(true);
        }else{
            request.setSetDob(false);
        }
        // A picture is sent only if one was chosen in this edit session; it is compressed as JPEG
        // at quality 20 and sent as a Base64 string.
        if (profileBitmap != null)
        {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            profileBitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
            final String imageBase64 = Base64.encodeToString(baos.toByteArray(), 2);
            request.setProfilePicture(imageBase64);
        }
        // Each flag compares field text with the stored value; equals against a null stored value
        // is false, so a city field that is empty with no stored city counts as "true".
        if (!mName.equals(PreferenceStore.getString2("user_name"))) {
            profileUpdate.put("name_updated", "true");
        }
        else {
            profileUpdate.put("name_updated", "false");
        }
        if (!mBirthDate.equals(PreferenceStore.getString2("user_birthdate"))) {
            profileUpdate.put("dob_updated", "true");
        }
        else {
            profileUpdate.put("dob_updated", "false");
        }
        if (!mEmail.equals(PreferenceStore.getString2("user_email"))) {
            profileUpdate.put("email_updated", "true");
        }
        else {
            profileUpdate.put("email_updated", "false");
        }
        if (!mInterest.equals(PreferenceStore.getString2("user_interest"))) {
            profileUpdate.put("interest_updated", "true");
        }
        else {
            profileUpdate.put("interest_updated", "false");
        }
        if (!mPhNumber.equals(PreferenceStore.getString2("user_phnumber"))) {
            profileUpdate.put("phone_number_updated", "true");
        }
        else {
            profileUpdate.put("phone_number_updated", "false");
        }
        if (!mCity.equals(PreferenceStore.getString2("user_city"))) {
            profileUpdate.put("city_updated", "true");
        }
        else {
            profileUpdate.put("city_updated", "false");
        }
        // All six flags become one JSON string, such as {"name_updated":"true",...}; HashMap gives
        // no fixed key order.
        analyticsParams.put("profile_update", new Gson().toJson(profileUpdate));
        Analytics.logEvent("UPDATE_PROFILE", analyticsParams);
        ((TextView)progressDialog.findViewById(R.id.dialog_progress_title)).setText(GlobalApplication.getResources2().getString(R.string.update));
        progressDialog.show();
        // Marks the request as a user save so the callback stores the server's interests and shows
        // the toast.
        showUpdateToast = true;
        profileRepository.updateUserProfile(request, profileCallback);
    }

    /**
     * Leaving edit mode drops profileBitmap so an unsaved picture is not sent by a later save.
     */
    public final void setEditMode(final boolean b) {
        editMode = b;
        if (!b) {
            profileBitmap = null;
        }
    }

    /**
     * Toggles whether the fields accept input and tints their underlines; interest changes only
     * its focusability, and email's enabled state is not touched, only its underline color.
     */
    public final void applyFieldState(final boolean enabled)
    {
        ivProfilePicture.setClickable(enabled);
        etProfileName.setEnabled(enabled);
        etProfileBirthday.setEnabled(enabled);
        etProfileInterest.setFocusable(enabled);
        etProfilePhNumber.setEnabled(enabled);
        etProfileCity.setEnabled(enabled);
        // In edit mode the underlines are grey and the button reads Save in white; otherwise the
        // underlines are transparent and the button reads Edit in grey.
        if (enabled)
        {
            etProfileBirthday.getBackground().setColorFilter(underlineColor, PorterDuff.Mode.SRC_IN);
            etProfileCity.getBackground().setColorFilter(underlineColor, PorterDuff.Mode.SRC_IN);
            etProfileInterest.getBackground().setColorFilter(underlineColor, PorterDuff.Mode.SRC_IN);
            etProfileName.getBackground().setColorFilter(underlineColor, PorterDuff.Mode.SRC_IN);
            etProfilePhNumber.getBackground().setColorFilter(underlineColor, PorterDuff.Mode.SRC_IN);
            etProfileEmail.getBackground().setColorFilter(underlineColor, PorterDuff.Mode.SRC_IN);
            profileEditButton.setActivated(true);
            profileEditButton.setText(R.string.profile_save_button);
            profileEditButton.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            etProfileBirthday.getBackground().setColorFilter(transparentColor, PorterDuff.Mode.SRC_IN);
            etProfileCity.getBackground().setColorFilter(transparentColor, PorterDuff.Mode.SRC_IN);
            etProfileInterest.getBackground().setColorFilter(transparentColor, PorterDuff.Mode.SRC_IN);
            etProfileName.getBackground().setColorFilter(transparentColor, PorterDuff.Mode.SRC_IN);
            etProfilePhNumber.getBackground().setColorFilter(transparentColor, PorterDuff.Mode.SRC_IN);
            etProfileEmail.getBackground().setColorFilter(transparentColor, PorterDuff.Mode.SRC_IN);
            profileEditButton.setActivated(false);
            profileEditButton.setText(R.string.profile_edit_button);
            profileEditButton.setTextColor(getResources().getColor(R.color.dark_grey_primary));
        }
    }

    /**
     * Copies the entries whose type equals "SUBSCRIPTION" into a local list, skipping those with a
     * null type and mapping a null voucher prefix to "", then hides the progress bar.
     */
    public final void onSubscriptionsLoaded(final UserSubscriptionDataModel event)
    {
        final List<UserSubscriptionModel> subscriptions_results = new ArrayList<UserSubscriptionModel>();
        for (final UserSubscriptionModel index : event.getSubscriptions())
        {
            if (index.getSubscriptionType() != null &&
                    index.getSubscriptionType().equals("SUBSCRIPTION")) {
                subscriptions_results.add(new UserSubscriptionModel(index.getProductId(), index.getProductName(), index.getProductType(), index.getSubscriptionDate(), index.getExpiryTime(), index.getSubscriptionSource(), index.getSubscriptionType(), (index.getPrefixVoucher() == null) ? "" : index.getPrefixVoucher()));
            }
        }
        pbProfileSubscriptionLoading.setVisibility(View.GONE);
    }

    /**
     * Checks the rules in order and stops at the first failure, so only one error shows at a time;
     * for example, an empty name with an empty birthday flags just the name. A name of 60
     * characters passes and one of 61 fails. Errors are cleared only when every check passes, and
     * email, phone and city are not checked.
     */
    public final boolean validateInput()
    {
        if (etProfileName.getText().toString().length() == 0)
        {
            etProfileName.setError(getResources().getString(R.string.alert_empty_name));
            return false;
        }
        else if (etProfileName.getText().toString().length() > 60) {
            etProfileName.setError(getResources().getString(R.string.alert_name_exceeds_max_characters, 60));
            return false;
        }
        else if (etProfileBirthday.getText().toString().length() == 0)
        {
            etProfileBirthday.setError(getResources().getString(R.string.alert_empty_birthdate));
            return false;
        }
        else
        {
            etProfileBirthday.setError(null);
            etProfileName.setError(null);
            return true;
        }
    }

    /**
     * Installs a VM policy from a builder with no options set, which replaces any VM policy set
     * earlier in the process.
     */
    public final void enableStrictMode()
    {
        final StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * Writes the calendar into the field in yyyy/MM/dd form, so May 1st 1990 becomes "1990/05/01".
     */
    public final void updateBirthdateField()
    {
        etProfileBirthday.setText(dateFormatter.format(birthdateCalendar.getTime()));
    }

    /**
     * Acts only on RESULT_OK. Code 4 returns the chosen interest under "INTEREST"; code 1401 is a
     * gallery pick when the result has a data string and a camera capture otherwise.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {
                String mInterest = data.getStringExtra("INTEREST");
                etProfileInterest.setText(mInterest);
            } else if (requestCode == 1401 && data != null) {
                // handle Gallery
                if (data.getDataString() != null) {
                    imageUri = data.getData();
                    try {
                        // Loads the full image, then corrects its orientation through the file's
                        // real path; if EXIF can't be read, the uncorrected bitmap is kept. The
                        // preview is set straight from the URI.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        try {
                            profileBitmap = correctOrientation(bitmap, AppUtils.getRealPathFromUri(imageUri, this));
                        }catch (IOException ioe)
                        {
                            ioe.printStackTrace();
                            profileBitmap = bitmap;
                        }

                        ivProfilePicture.setImageURI(imageUri);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                // handle Camera
                else {
                    try {
                        // The camera result holds a small bitmap under "data"; it is stored for
                        // upload and shown as an avatar, and any exception, such as missing
                        // extras, is only logged.
                        profileBitmap = (Bitmap) data.getExtras().get("data");
                        ivProfilePicture.setImageBitmap(AvatarBitmapUtils.toAvatar(profileBitmap));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * setContentView has to come before ButterKnife.bind so the bound views resolve, and the
     * progress dialog is created before any fetch can show it.
     */
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils2.setEdgeToEdgeLight(this);
        this.enableStrictMode();
        LayoutInflater inflater = LayoutInflater.from(this);
        rootLayout = (LinearLayout) inflater.inflate(R.layout.activity_profile, null);
        setContentView(rootLayout);
        ButterKnife.bind(this);
        AppUtils2.lockOrientationIfSmall(this);
        AppUtils2.setImmersiveMode(this);
        progressDialog = AppUtils2.createDialog(ProfileActivity.this, R.layout.dialog_progress, false);
        AppUtils2.setupActionBar(this, "SubMenu", getResources().getString(R.string.title_profile));
        // Back opens the discard popup while editing and finishes the activity otherwise.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (getEditMode(ProfileActivity.this)) {
                    triggerDiscardPopup(ProfileActivity.this);
                } else {
                    ProfileActivity.this.finish();
                }
            }
        });

        // In edit mode with valid input, the form is submitted before leaving edit mode, because
        // setEditMode(false) clears profileBitmap. Otherwise the button enters or stays in edit
        // mode, so invalid input keeps the form open with its error shown.
        profileEditButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                if (getEditMode(ProfileActivity.this) && isInputValid(ProfileActivity.this)) {
                    triggerSubmitProfile(ProfileActivity.this);
                    changeEditMode(ProfileActivity.this,false);
                    changeFieldState(ProfileActivity.this, false);

                }else{
                    changeEditMode(ProfileActivity.this,true);
                    changeFieldState(ProfileActivity.this, true);
                }

            }
        });

        // The rationale is shown under request code 900001, which onRequestPermissionsResult
        // checks for.
        if (!AppUtils2.hasPermission(this, "android.permission.READ_EXTERNAL_STORAGE"))
        {
            AppUtils2.showPermissionRationale(this, 900001, "android.permission.WRITE_EXTERNAL_STORAGE", R.string.ask_for_permission_explanation);
        }
        profileRepository = new UserProfilePresenter(this);

        // A confirmed date updates the shared calendar and then rewrites the field text.
        final DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                birthdateCalendar.set(Calendar.YEAR, year);
                birthdateCalendar.set(Calendar.MONTH, month);
                birthdateCalendar.set(Calendar.DAY_OF_MONTH, day);
                updateBirthdateField();
            }
        };

        // TYPE_NULL keeps the soft keyboard from opening, so the birthday can be set only through
        // the picker.
        etProfileBirthday.setInputType(InputType.TYPE_NULL);
        dateFormatter = new SimpleDateFormat(
                "yyyy/MM/dd", Locale.US
        );
        final DialogInterface.OnDismissListener dialogDismiss = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                etProfileBirthday.clearFocus();

            }
        };
        // OK is enabled only when the selected date differs from today; a picker that opens on
        // today, as it does for an empty field, needs the user to move to another date first.
        final DatePicker.OnDateChangedListener dateChanged = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                Calendar today = Calendar.getInstance();
                boolean isDateChanged = !(today.get(Calendar.YEAR) == year
                        && today.get(Calendar.MONTH) == month
                        && today.get(Calendar.DAY_OF_MONTH) == day);
                birthdatePicker.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isDateChanged);
            }
        };
        // On focus the calendar is seeded by parsing the field, or set to now when it is empty; a
        // parse failure leaves the previous calendar. A new dialog is built each time, with a max
        // date of now so future birthdays can't be picked, and dismissing it clears focus so the
        // next tap opens it again.
        etProfileBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    String date = etProfileBirthday.getText().toString();
                    if (!date.isEmpty()) {
                        try {
                            Date stored_date = getDateFormatter(ProfileActivity.this).parse(date);
                            getBirthdateCalendar(ProfileActivity.this).setTime(stored_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        setBirthdateCalendar(ProfileActivity.this, Calendar.getInstance());
                    }

                    setBirthdatePicker(ProfileActivity.this, new DatePickerDialog(ProfileActivity.this, R.style.DatePickerDialogTheme, dateListener,
                            getBirthdateCalendar(ProfileActivity.this).get(Calendar.YEAR),
                            getBirthdateCalendar(ProfileActivity.this).get(Calendar.MONTH),
                            getBirthdateCalendar(ProfileActivity.this).get(Calendar.DAY_OF_MONTH)));

                    getBirthdatePicker(ProfileActivity.this).getDatePicker().setMaxDate(new Date().getTime());
                    getBirthdatePicker(ProfileActivity.this).getDatePicker().init(
                            getBirthdateCalendar(ProfileActivity.this).get(Calendar.YEAR),
                            getBirthdateCalendar(ProfileActivity.this).get(Calendar.MONTH),
                            getBirthdateCalendar(ProfileActivity.this).get(Calendar.DAY_OF_MONTH),
                            dateChanged);
                    getBirthdatePicker(ProfileActivity.this).setOnDismissListener(dialogDismiss);
                    getBirthdatePicker(ProfileActivity.this).show();
                    // Must follow show(), because the dialog's buttons exist only once it has been
                    // shown; an empty field starts with OK disabled.
                    if(date.isEmpty()){
                        getBirthdatePicker(ProfileActivity.this).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }
                }
            }
        });

        // Caps the name at 60 characters by putting back the last valid text, not by truncating;
        // for example, a paste that makes 65 characters restores the earlier text. isUpdating
        // stops the setText call from running this check again.
        etProfileName.addTextChangedListener(new TextWatcher() {
            private String lastValidText = "";
            private boolean isUpdating = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) return;
                if (s.toString().length() > 60) {
                    etProfileName.setError(getResources().getString(R.string.alert_name_exceeds_max_characters, 60));
                    isUpdating = true;
                    etProfileName.setText(lastValidText);
                    isUpdating = false;
                } else {
                    lastValidText = s.toString();
                }
            }
        });
        // Reset before restoring so a picture is shown only if it is reloaded from the saved URI.
        profileBitmap = null;
        if (savedInstanceState != null)
        {
            // imageUri is saved only while editing and only after a gallery pick; the bitmap is
            // reloaded from it through MediaStore.
            if ((imageUri = (Uri)savedInstanceState.getParcelable("imageUri")) != null)
            {
                try
                {
                    profileBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                }
                catch (IOException e2)
                {
                    e2.printStackTrace();
                }
            }
            // A restored picture is shown as an avatar; otherwise the stored URL is loaded with a
            // circle transform and an avatar placeholder.
            if (profileBitmap != null)
            {
                ivProfilePicture.setImageBitmap(AvatarBitmapUtils.toAvatar(profileBitmap));
            }
            else
            {
                AppUtils2.loadImageWithTransformation(this, PreferenceStore.getString2("user_picture_url"), ivProfilePicture, new CircleTransformation(), R.drawable.button_avatar);
            }
            // The keys are written only in edit mode, so a bundle saved outside edit mode yields
            // false here; the name is cut to at most 60 characters, with "" as the default.
            setEditMode(savedInstanceState.getBoolean("isEditMode"));
            etProfileName.setText(savedInstanceState.getString("user_name", "").substring(0, Math.min(60, savedInstanceState.getString("user_name", "").length())));
            etProfileBirthday.setText(savedInstanceState.getString("user_birthdate"));
            etProfileEmail.setText(savedInstanceState.getString("user_email"));
            etProfileInterest.setText(savedInstanceState.getString("user_interest"));
            etProfilePhNumber.setText(savedInstanceState.getString("user_phnumber"));
            etProfileCity.setText(savedInstanceState.getString("user_city"));
        }

        // On a fresh start, the profile is fetched when nothing is stored, after taking the
        // interest snapshot; otherwise the fields are filled from PreferenceStore.
        if (savedInstanceState == null)
        {
            if (isProfileEmpty())
            {
                ((TextView)progressDialog.findViewById(R.id.dialog_progress_title)).setText(GlobalApplication.getResources2().getString(R.string.update));
                progressDialog.show();
                pendingInterest = PreferenceStore.getString2("user_interest");
                showUpdateToast = false;
                profileRepository.getUserProfile(profileCallback);
            }
            else
            {
                populateFields(this, false);
            }
        }

        // The subscription results arrive as EventBus events, which reach the onEvent methods
        // below once this activity is registered.
        new SubscriptionStatusChecker(ProfileActivity.this).checkSubscription(false);
        EventBus.getDefault().register(this);
        // All underlines start transparent; onResume then applies the tint that matches editMode.
        etProfileBirthday.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        etProfileCity.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        etProfileInterest.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        etProfileName.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        etProfilePhNumber.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        etProfileEmail.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        // The deep-link flag is read only on a fresh launch, so recreation keeps the value the
        // field was constructed with.
        if(savedInstanceState == null) {
            Intent intent = this.getIntent();
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                isDeepLink = intent.getBooleanExtra("screen_profile", false);
            }
        }

        // The helper runs its callbacks on the main looper; the listener names the screen
        // flex_mode_main in flex mode, unfolded when unfolded, and null otherwise.
        keyboardHelper = new FoldingLayoutHelper(ProfileActivity.this, new Handler(Looper.getMainLooper()), null, rootLayout.findViewById(R.id.activity_profile));
        keyboardHelper.setListener(new FoldingLayoutHelper.KeyboardListener() {
            @Override
            public void onFlexMode(Rect rect) {
                Analytics.setScreenName("flex_mode_main");
            }

            @Override
            public void onFoldStateChanged(boolean isUnfolded) {
                if(isUnfolded){
                    Analytics.setScreenName("unfolded");
                }else {
                    Analytics.setScreenName(null);
                }
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills every field from PreferenceStore; a stored name of 75 characters shows only its first
     * 60. Interest is shown only when the InterestList key exists, otherwise it is blanked.
     */
    public void populateFields(Context mContext,boolean showResultNotification)
    {
        String storedName = PreferenceStore.getString2("user_name");
        etProfileName.setText((storedName == null) ? "" : storedName.substring(0, Math.min(60, storedName.length())));
        etProfileBirthday.setText(PreferenceStore.getString2("user_birthdate"));
        etProfileEmail.setText(PreferenceStore.getString2("user_email"));
        if (PreferenceStore.getString2("InterestList") == null) {
            etProfileInterest.setText("");
        }
        else {
            etProfileInterest.setText(PreferenceStore.getString2("user_interest"));
        }
        etProfilePhNumber.setText(PreferenceStore.getString2("user_phnumber"));
        etProfileCity.setText(PreferenceStore.getString2("user_city"));
        AppUtils2.loadImageWithTransformation(mContext, PreferenceStore.getString2("user_picture_url"), ivProfilePicture, new CircleTransformation(), R.drawable.button_avatar);
        if (showResultNotification) {
            Toast.makeText(this, getResources().getString(R.string.info_profile_updated), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEvent(final UserSubscriptionDataModel pojo)
    {
        // Saves the subscriptions in the background, then filters them and hides the progress bar.
        AppUtils2.saveSubscriptionsAsync(pojo.getSubscriptions());
        onSubscriptionsLoaded(pojo);
    }

    /**
     * Only hides the progress bar and logs; no toast is built here.
     */
    public void onEvent(GeneralErrorModel event) {
        DebugLog.info("ProfileActivity","onEvent()_is_showing_toast");
        pbProfileSubscriptionLoading.setVisibility(View.GONE);
    }

    public void onEvent(PriceUpdateEvent event) {
        pbProfileSubscriptionLoading.setVisibility(View.GONE);
    }

    @OnClick
    public void onInterestSelected()
    {
        if (editMode)
        {
            etProfileInterest.clearFocus();
            startActivityForResult(new Intent(this, InterestActivity.class),4);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!editMode) {
                finish();
            } else {
                setEditMode(false);
                applyFieldState(editMode);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 900001)
        {
            for (int grantResult : grantResults) {
                if (grantResult != 0) {
                    AppUtils2.showPermissionRationale(ProfileActivity.this, 900001, "android.permission.WRITE_EXTERNAL_STORAGE", R.string.ask_for_permission_explanation);
                    return;
                }
            }
        }
    }

    public void onResume() {
        // Logs the screen view with the deep-link flag and reapplies the field state so the UI
        // matches editMode after a restore.
        super.onResume();
        final Map<String, String> params = new HashMap();
        params.put("deeplink", isDeepLink ? "true" : "false");
        Analytics.logEvent("SCREEN_PROFILE", params);
        applyFieldState(editMode);
    }

    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (editMode)
        {
            outState.putParcelable("imageUri", imageUri);
            outState.putBoolean("isEditMode", editMode);
            outState.putString("user_name", etProfileName.getText().toString());
            outState.putString("user_birthdate", etProfileBirthday.getText().toString());
            outState.putString("user_interest", etProfileInterest.getText().toString());
            outState.putString("user_email", etProfileEmail.getText().toString());
            outState.putString("user_phnumber", etProfilePhNumber.getText().toString());
            outState.putString("user_city", etProfileCity.getText().toString());
        }
    }

    @OnClick
    public void onSelectImage() {
        if (editMode) {
            try {
                launchImagePicker();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStart() {
        // The helper runs only between onStart and onStop, while the screen is visible.
        super.onStart();
        keyboardHelper.start();
    }

    public void onStop() {
        super.onStop();
        keyboardHelper.stop();
    }
    public void onWindowFocusChanged(boolean hasFocus) {
        // Immersive mode is applied again each time the window regains focus.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AppUtils2.setImmersiveMode(this);
        }
    }

    /**
     * Static accessors that forward to the instance's fields and methods; the listeners and the
     * callback in this class reach shared state through them.
     */
    public static Dialog getProgressDialog(final ProfileActivity profileActivity)
    {
        return profileActivity.progressDialog;
    }

    public static boolean isShowUpdateToast(final ProfileActivity profileActivity)
    {
        return profileActivity.showUpdateToast;
    }

    public static Calendar getBirthdateCalendar(final ProfileActivity profileActivity)
    {
        return profileActivity.birthdateCalendar;
    }

    /**
     * Replaces the calendar object itself, so later reads and onDateSet use the new instance; the
     * assigned value is returned.
     */
    public static Calendar setBirthdateCalendar(final ProfileActivity profileActivity, final Calendar birthdateCalendar)
    {
        return profileActivity.birthdateCalendar = birthdateCalendar;
    }

    public static DatePickerDialog setBirthdatePicker(final ProfileActivity profileActivity, final DatePickerDialog birthdatePicker)
    {
        return profileActivity.birthdatePicker = birthdatePicker;
    }

    public static DatePickerDialog getBirthdatePicker(final ProfileActivity profileActivity)
    {
        return profileActivity.birthdatePicker;
    }

    public static SimpleDateFormat getDateFormatter(final ProfileActivity profileActivity)
    {
        return profileActivity.dateFormatter;
    }

    public static String getPendingInterest()
    {
        return ProfileActivity.pendingInterest;
    }

    public static String getSavedBirthdate(final ProfileActivity profileActivity)
    {
        return profileActivity.savedBirthdate;
    }

    public static void changeEditMode(final ProfileActivity profileActivity, final boolean editmode)
    {
        profileActivity.setEditMode(editmode);
    }

    public static void changeFieldState(final ProfileActivity profileActivity, final boolean fieldState)
    {
        profileActivity.applyFieldState(fieldState);
    }

    public static boolean getEditMode(final ProfileActivity profileActivity)
    {
        return profileActivity.editMode;
    }

    public static void triggerDiscardPopup(final ProfileActivity profileActivity)
    {
        profileActivity.showDiscardPopup();
    }

    public static boolean isInputValid(ProfileActivity profileActivity)
    {
        return profileActivity.validateInput();
    }

    public static void triggerSubmitProfile(final ProfileActivity profileActivity)
    {
        profileActivity.submitProfileUpdate();
    }

    public static void triggerBirthdateUpdate(final ProfileActivity profileActivity)
    {
        profileActivity.updateBirthdateField();
    }


}
