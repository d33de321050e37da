/*
 * Binds ProfileActivity's profile form from a root view. The picture and the interest field get
 * debounced click listeners that call onSelectImage and onInterestSelected. The other inputs, the
 * progress bar and the edit button are plain required lookups, and two colors are resolved from
 * the context. unbind clears every bound view field and both listeners, and throws if it is called
 * twice.
 */
package com.dorbetec.garut;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileActivity_ViewBinding implements Unbinder {

    @UiThread
    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        // Kept for unbind, where setting it to null marks the binding as released.
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.profile_picture, "field 'ivProfilePicture' and method 'onSelectImage'");
        target.ivProfilePicture = Utils.castView(view, R.id.profile_picture, "field 'ivProfilePicture'", ImageView.class);
        profilePictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not forwarded, since onSelectImage takes no arguments.
                target.onSelectImage();
            }
        });
        target.etProfileName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'etProfileName'", EditText.class);
        target.etProfileBirthday = Utils.findRequiredViewAsType(source, R.id.profile_birthday, "field 'etProfileBirthday'", EditText.class);
        // Besides being stored as an EditText, the interest field is kept as a View so that its
        // click listener can be removed in unbind.
        view = Utils.findRequiredView(source, R.id.profile_interest, "field 'etProfileInterest' and method 'onInterestSelected'");
        target.etProfileInterest = Utils.castView(view, R.id.profile_interest, "field 'etProfileInterest'", EditText.class);
        interestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onInterestSelected();
            }
        });
        target.etProfileEmail = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'etProfileEmail'", EditText.class);
        target.etProfilePhNumber = Utils.findRequiredViewAsType(source, R.id.profile_phnumber, "field 'etProfilePhNumber'", EditText.class);
        target.etProfileCity = Utils.findRequiredViewAsType(source, R.id.profile_city, "field 'etProfileCity'", EditText.class);
        target.pbProfileSubscriptionLoading = Utils.findRequiredViewAsType(source, R.id.profile_subscription_loading, "field 'pbProfileSubscriptionLoading'", ProgressBar.class);
        target.profileEditButton = Utils.findRequiredViewAsType(source, R.id.profile_edit_button, "field 'profileEditButton'", Button.class);

        Context context = source.getContext();
        // ContextCompat.getColor resolves the color through the given context on every API level;
        // the second value is the framework's fully transparent color.
        target.underlineColor = ContextCompat.getColor(context, R.color.dark_grey_primary);
        target.transparentColor = ContextCompat.getColor(context, android.R.color.transparent);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivProfilePicture = null;
        target.etProfileName = null;
        target.etProfileBirthday = null;
        target.etProfileInterest = null;
        target.etProfileEmail = null;
        target.etProfilePhNumber = null;
        target.etProfileCity = null;
        target.pbProfileSubscriptionLoading = null;
        target.profileEditButton = null;

        // The anonymous listeners hold the target activity, so they are removed before the views
        // are dropped.
        profilePictureView.setOnClickListener(null);
        profilePictureView = null;
        interestView.setOnClickListener(null);
        interestView = null;
    }

    public ProfileActivity target;
    /**
     * The two clickable views, kept only so that unbind can clear their listeners.
     */
    public View profilePictureView;
    public View interestView;
}
