/*
 * Hosts one report screen where a logged-in user can attach a gallery image and upload it through
 * ReportService, or call support once the phone-state permission is granted. Picking starts with
 * request code 1. onActivityResult decodes the image, keeps a copy scaled to 300 pixels for upload
 * in selectedBitmap, and shows the full image as a preview. Only the picked URI is saved across
 * recreation, and onViewStateRestored reloads the bitmap from it. On resume the activity also
 * shows a terms dialog to logged-in users who have not accepted. Accepting can chain to a birth
 * date dialog whose value goes to UserProfilePresenter, with the outcome stored in
 * PreferenceStore.
 */
package com.dorbetec.garut;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorbetec.garut.model.response.UploadReportResponse;
import com.dorbetec.garut.model.response.UserProfileResponse;
import com.dorbetec.garut.utility.AlertDialogManager;
import com.dorbetec.garut.utility.GlobalApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AppUtils;
import unnamed.UserProfilePresenter;
import unnamed.ReportService;
import unnamed.UiUtils;
import unnamed.SessionStore;
import unnamed.DebugLog;
import unnamed.PreferenceStore;

public class ReportActivity extends Activity {
    /**
     * Set in onCreate, either found by the tag "TAG" or newly added; onRequestPermissionsResult
     * dials only when it is non-null.
     */
    public Fragment fragment;

    public static class ReportFragment extends Fragment {
        /**
         * Set in onAttach and used by callSupport, onCreateView and onViewStateRestored; context
         * is set separately in onCreate.
         */
        public Activity activity;
        public Context context;
        public TextView phoneNumberView;
        public ReportService reportService;
        /**
         * Created by setLoading(true) and dismissed by setLoading(false), so a false call must
         * follow a true call that stored the dialog.
         */
        public Dialog progressDialog;

        // image support
        public Uri selectedImageUri;
        /**
         * The bitmap handed to uploadReport; null until an image is picked or restored, and again
         * after resetScreenshotView.
         */
        public Bitmap selectedBitmap;
        // image view
        public RelativeLayout uploadScreenshotLayout;
        public Button cancelUploadButton;
        public ImageView imageView;
        public RelativeLayout imageContainer;

        /**
         * Static accessor that lets the callback class inside sendReport reach the attached
         * activity through the enclosing fragment.
         */
        public static Activity activityOf(ReportFragment fragment) {
            return fragment.activity;
        }

        /**
         * Keeps the aspect ratio and makes the longer side equal maxDimension; smaller images are
         * enlarged. For example, 1200x800 has ratio 1.5, giving 300x200; 600x900 has ratio about
         * 0.667, giving (int) 200.1 = 200, so 200x300. A square image takes the else branch and
         * becomes 300x300.
         */
        public Bitmap scaleBitmap(Bitmap bitmap, int maxDimension) {
            float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            int resizedWidth = maxDimension;
            int resizedHeight = maxDimension;

            if (aspectRatio > 1.0F) {
                resizedHeight = (int) (maxDimension / aspectRatio);
            } else {
                resizedWidth = (int) (maxDimension * aspectRatio);
            }

            return Bitmap.createScaledBitmap(bitmap, resizedWidth, resizedHeight, true);
        }

        /**
         * Hides the preview, shows the upload area again and drops both the bitmap and the URI. A
         * later send then carries no image, and onSaveInstanceState stores nothing.
         */
        public final void resetScreenshotView() {
            imageContainer.setVisibility(View.GONE);
            uploadScreenshotLayout.setVisibility(View.VISIBLE);

            selectedBitmap = null;
            selectedImageUri = null;
        }

        public void clearScreenshot() {
            resetScreenshotView();
        }

        /**
         * Checks login first and returns without a loading dialog if the user is logged out. Both
         * callback paths check isAdded because the fragment may be detached when the response
         * arrives; only an attached fragment clears the loading dialog and shows the result.
         */
        public void sendReport() {
            if (!SessionStore.isLoggedIn()) {
                AlertDialogManager.getInstance().showNeedLoginDialog(getActivity(), null);
                return;
            }
            setLoading(true);

            class ReportToKotakAksesCallback implements Callback<UploadReportResponse> {
                @Override
                public void success(UploadReportResponse uploadReportResponse, Response response) {
                    if (!isAdded())
                        return;

                    setLoading(false);
                    AlertDialogManager.getInstance()
                            .showReportSuccessfulDialog(activityOf(ReportFragment.this));
                }

                @Override
                public void failure(RetrofitError error) {
                    if (!isAdded())
                        return;

                    setLoading(false);

                    Toast.makeText(activityOf(ReportFragment.this),
                            R.string.report_send_failed_message, Toast.LENGTH_LONG).show();
                }
            }

            // The arguments are a single-space string, a value read from PreferenceStore, the
            // current selectedBitmap (null if nothing is picked) and the fragment's context.
            reportService.uploadReport(" ",
                    PreferenceStore.getString("DATABASE_PASSWORD"),
                    selectedBitmap, context,
                    new ReportToKotakAksesCallback());
        }

        public void pickImage() {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Request code 1 must match the check in onActivityResult, or the picked image is
            // ignored.
            startActivityForResult(intent, 1);
        }

        public void callSupport() {
            // Without the permission, the rationale is shown with code 900001, which the
            // activity's onRequestPermissionsResult matches to dial once the permission is
            // granted; with it, dialing happens here directly.
            if(!UiUtils.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)){
                UiUtils.showPermissionRationale(activity,
                        900001,
                        Manifest.permission.READ_PHONE_STATE,
                        R.string.ask_for_permission_explanation);
            } else {
                UiUtils.dialPhone(getActivity(), "tel:08001234567");
            }
        }

        public void setLoading(boolean flag) {
            DebugLog.info("ReportFragment", "setLoading -> " + flag);
            if(flag){
                // The dialog is built on GlobalApplication's current activity rather than on the
                // fragment's own activity, and its title comes from the send_log string.
                progressDialog = UiUtils.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_progress, false);
                TextView progressText = progressDialog.findViewById(R.id.dialog_progress_title);
                progressText.setText(GlobalApplication.getAppContext().getString(R.string.send_log));
                progressDialog.show();
            } else{
                progressDialog.dismiss();
            }
        }

        /**
         * Callers set imageView's bitmap first; this only swaps visibility from the upload area to
         * the preview and disables the image view.
         */
        public final void showImagePreview() {
            DebugLog.info("Show Image : ", " " + selectedImageUri);
            imageContainer.setVisibility(View.VISIBLE);
            imageView.setEnabled(false);
            uploadScreenshotLayout.setVisibility(View.GONE);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            setHasOptionsMenu(true);

            // Only the URI comes back here; the bitmap is rebuilt later in onViewStateRestored,
            // once the views exist.
            if (savedInstanceState != null) {
                selectedImageUri = savedInstanceState.getParcelable("SELECTED_IMAGE_URI");
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Reacts only to the pick request started by pickImage, and only when it succeeded
            // with data.
            if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
                // saving image uri
                selectedImageUri = data.getData();

                InputStream inputStream = null;

                try {
                    inputStream = context.getContentResolver().openInputStream(selectedImageUri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (inputStream != null) {
                    Bitmap originalBitmap;
                    // Closing in finally releases the stream even if decoding throws.
                    try {
                        originalBitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // decodeStream returns null for data it cannot decode, and then no preview is
                    // shown. The upload gets the 300-pixel copy, while the preview shows the
                    // full-size original.
                    if (originalBitmap != null) {
                        selectedBitmap = scaleBitmap(originalBitmap, 300);
                        imageView.setImageBitmap(originalBitmap);
                        DebugLog.info("ReportFragmentOnActivityResult", "Image URI : " + selectedImageUri);
                        showImagePreview();
                    }
                }
            }
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            this.activity = activity;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Taken from getActivity at creation and later used for the content resolver and the
            // upload.
            this.context = getActivity();
            this.reportService = new ReportService();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Looks up the child views and wires phone-number taps to callSupport, upload-area
            // taps to pickImage and the cancel button to clearScreenshot.
            View result = inflater.inflate(R.layout.fragment_report, container, false);

            phoneNumberView = (TextView) result.findViewById(R.id.tv_phone_number);
            uploadScreenshotLayout = (RelativeLayout) result.findViewById(R.id.rl_upload_screenshot);
            cancelUploadButton = (Button) result.findViewById(R.id.btn_cancel_upload_screenshot);
            imageView = (ImageView) result.findViewById(R.id.iv_image);
            imageContainer = (RelativeLayout) result.findViewById(R.id.rl_image_container);

            phoneNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callSupport();
                }
            });

            uploadScreenshotLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickImage();
                }
            });

            cancelUploadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearScreenshot();
                }
            });

            View actionBar = UiUtils.setupActionBar(getActivity(), "ReportMenu",
                    activity.getResources().getString(R.string.setting_kirim_log_text));

            // The send button is looked up in the action bar view returned by setupActionBar
            // first, and the fragment layout is used only when that lookup returns null.
            Button reportSendButton = (Button) actionBar.findViewById(R.id.report_send_button);
            // Fall back to the send button of the fragment layout when the action bar has none.
            if (reportSendButton == null)
                reportSendButton = (Button) result.findViewById(R.id.report_send_button);

            reportSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendReport();
                }
            });

            return result;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Home is turned into a back press, but the item still goes on to super, so the return
            // value is whatever the base class gives.
            if (item.getItemId() == android.R.id.home) {
                getActivity().onBackPressed();
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            if(selectedImageUri != null){
                outState.putParcelable("SELECTED_IMAGE_URI", selectedImageUri);
            }
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

        }

        @Override
        public void onViewStateRestored(Bundle savedInstanceState) {
            // Runs after onCreateView, so imageView exists. The restored bitmap comes from
            // AppUtils.loadRotatedBitmap with 440 and 600, so it is not the same size as the
            // 300-pixel copy made after a fresh pick.
            super.onViewStateRestored(savedInstanceState);

            if (selectedImageUri != null) {
                DebugLog.info("ReportFragmentOncreateView", "SAVED IMAGE URI : " + selectedImageUri);
                selectedBitmap = AppUtils.loadRotatedBitmap(activity, selectedImageUri, null, 440, 600);

                imageView.setImageBitmap(selectedBitmap);
                showImagePreview();
            }

        }
    }

    /**
     * The picker is capped at the current time. DatePicker months start at zero, hence the +1. The
     * string is year/month/day without zero padding, for example 2001/3/7. The dialog closes right
     * after the asynchronous update starts, not when it finishes.
     */
    public void showDobDialog() {
        Dialog dialog = UiUtils.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_dob, false);
        final DatePicker dp = dialog.findViewById(R.id.dp_dob);
        dp.setMaxDate(System.currentTimeMillis());
        Button btnVerify = dialog.findViewById(R.id.btn_verify);
        btnVerify.setOnClickListener(v -> {
            int date = dp.getDayOfMonth();
            int month = dp.getMonth() + 1;
            int year = dp.getYear();
            String dob = year + "/" + month + "/" + date;
            updateDob(dob);
            dialog.dismiss();
        });
        dialog.show();
    }

    public final void openPrivacyPolicy() {
        // Opens WebViewActivity with a fixed Indonesian title in the "x-title" extra.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("x-title", "Kebijakan Privasi");
        startActivity(intent);
    }

    /**
     * Inserts the privacy string into the new_privacy_policy_2 template and makes its first
     * occurrence in the result clickable. The template must contain it, otherwise indexOf gives -1
     * and setSpan throws. Accepting stores has_accept_toc and then shows the birth date dialog
     * unless HAD_UPDATED_DOB is set.
     */
    public final void showTocDialog() {
        Dialog dialog = UiUtils.createDialog(GlobalApplication.getCurrentActivity(), R.layout.dialog_toc, false);
        final Button acceptButton = dialog.findViewById(R.id.toc_accept_button);

        String privacy = getResources().getString(R.string.privacy);
        final String epp = getResources().getString(R.string.new_privacy_policy_2, privacy);
        final SpannableStringBuilder sb = new SpannableStringBuilder(epp);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openPrivacyPolicyFor(ReportActivity.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.blue_primary));
                // Draws the link in the primary blue without an underline, overriding the default
                // link style applied by super.
                ds.setUnderlineText(false);
            }
        };

        sb.setSpan(clickSpan, epp.indexOf(privacy), epp.indexOf(privacy) + privacy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView poiList = dialog.findViewById(R.id.toc_link);
        // LinkMovementMethod is required for the ClickableSpan to receive taps on the text view.
        poiList.setMovementMethod(LinkMovementMethod.getInstance());
        poiList.setText(sb);

        acceptButton.setText("Setuju");
        acceptButton.setTypeface(null, Typeface.BOLD);
        acceptButton.setOnClickListener(v -> {
            PreferenceStore.putBoolean("has_accept_toc", true);
            dialog.dismiss();
            if (!PreferenceStore.getBoolean("HAD_UPDATED_DOB")) {
                showDobDialog();
            }
        });
        dialog.show();
    }

    public static void openPrivacyPolicyFor(final ReportActivity ins) {
        // Static bridge used by the anonymous ClickableSpan to reach this activity's
        // openPrivacyPolicy.
        ins.openPrivacyPolicy();
    }

    /**
     * Records success or failure in HAD_UPDATED_DOB; a false value makes the next terms acceptance
     * show the birth date dialog again.
     */
    public void updateDob(String dob) {
        UserProfilePresenter userProfilePresenter = new UserProfilePresenter(this);
        userProfilePresenter.updateBirthdate(dob, new Callback<UserProfileResponse>() {
            @Override
            public void success(UserProfileResponse userProfileResponse, Response response) {
                PreferenceStore.putBoolean("HAD_UPDATED_DOB", true);
            }

            @Override
            public void failure(RetrofitError error) {
                PreferenceStore.putBoolean("HAD_UPDATED_DOB", false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report);
        UiUtils.setEdgeToEdgeLight(this);
        UiUtils.lockOrientationIfSmall(this);
        UiUtils.setImmersiveMode(this);

        FragmentManager manager = getFragmentManager();
        // After recreation the fragment manager already holds the tagged fragment, so it is reused
        // instead of adding a second one; a new fragment is added under the same tag.
        fragment = manager.findFragmentByTag("TAG");

        // Reuse the fragment if the fragment manager already holds one.
        if (fragment == null) {
            fragment = new ReportFragment();
            manager.beginTransaction().add(R.id.container, fragment, "TAG").commit();
        } else {
            manager.beginTransaction().replace(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any result that is not granted shows the rationale again and returns before dialing; the
        // code 900001 matches the one used in the fragment's callSupport.
        if (requestCode == 900001) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    UiUtils.showPermissionRationale(this, 900001,
                            Manifest.permission.READ_PHONE_STATE,
                            R.string.ask_for_permission_explanation);
                    return;
                }
            }
            if(fragment != null){
                UiUtils.dialPhone(this, "tel:08001234567");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the terms dialog reappears until has_accept_toc is stored as
        // true; a missing value counts as not accepted.
        if (SessionStore.isLoggedIn() &&
                (PreferenceStore.getBoolean("has_accept_toc") == null ||
                !PreferenceStore.getBoolean("has_accept_toc"))) {
            showTocDialog();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Immersive mode is applied again whenever the window regains focus.
        if (hasFocus) {
            UiUtils.setImmersiveMode(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false means the activity handles no item itself, so the selection is passed on
        // to the fragment, which handles home.
        return false;
    }

}
