/*
 * Binds MyLibraryActivity's footer views and library title string from a root view, and undoes the
 * binding in unbind. Five clickable containers are looked up as required views, cast, stored on
 * the target and given a debounced listener that forwards to footerAction(View). The binding keeps
 * its own reference to each of these views so that unbind can remove the listeners. Required
 * lookups throw when an id is missing, while the two dialog buttons are optional and may stay
 * null. unbind may run only once: it nulls the target's fields and the saved views, and throws on
 * a second call.
 */
package com.dorbetec.garut;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyLibraryActivity_ViewBinding implements Unbinder {
    @UiThread
    public MyLibraryActivity_ViewBinding(final MyLibraryActivity target, View source) {
        // Kept so unbind can clear the same target; null afterwards marks the binding as released.
        this.target = target;

        View view;
        // The description text names the field and method, and Utils puts it in the exception it
        // throws when the view is absent.
        view = Utils.findRequiredView(source, R.id.menu_footer, "field 'menuFooter' and method 'footerAction'");
        target.menuFooter = Utils.castView(view, R.id.menu_footer, "field 'menuFooter'", LinearLayout.class);
        menuFooterView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // re-enabled on the main thread, so a quick double tap calls footerAction once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five containers call the same footerAction, which tells them apart by the
                // clicked view it receives.
                target.footerAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.footer_menu_btn_home, "field 'homeButton' and method 'footerAction'");
        target.homeButton = Utils.castView(view, R.id.footer_menu_btn_home, "field 'homeButton'", LinearLayout.class);
        homeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.footerAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.footer_menu_btn_library, "field 'libraryButton' and method 'footerAction'");
        target.libraryButton = Utils.castView(view, R.id.footer_menu_btn_library, "field 'libraryButton'", LinearLayout.class);
        libraryButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.footerAction(v);
            }
        });
        // The image is bound without a listener; clicks go through the surrounding box bound next.
        target.lastReadButton = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_lastread, "field 'lastReadButton'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.footer_menu_btn_lastread_box, "field 'lastReadButton2' and method 'footerAction'");
        target.lastReadButton2 = Utils.castView(view, R.id.footer_menu_btn_lastread_box, "field 'lastReadButton2'", LinearLayout.class);
        lastReadBoxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.footerAction(v);
            }
        });
        target.homeTV = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_home_text, "field 'homeTV'", TextView.class);
        target.libraryTV = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_library_text, "field 'libraryTV'", TextView.class);
        target.lastReadTV = Utils.findRequiredViewAsType(source, R.id.footer_menu_btn_lastread_text, "field 'lastReadTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.footer_menu_btn_delete, "field 'deleteButton' and method 'footerAction'");
        target.deleteButton = Utils.castView(view, R.id.footer_menu_btn_delete, "field 'deleteButton'", LinearLayout.class);
        deleteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.footerAction(v);
            }
        });
        target.menuDefault = Utils.findRequiredViewAsType(source, R.id.menu_footer_default, "field 'menuDefault'", LinearLayout.class);
        target.menuEdit = Utils.findRequiredViewAsType(source, R.id.menu_footer_delete, "field 'menuEdit'", LinearLayout.class);
        // Optional lookups return null instead of throwing when the layout lacks the id, so
        // target.ok and target.cancel may be null.
        target.ok = Utils.findOptionalViewAsType(source, R.id.dialog_deletecol_ok, "field 'ok'", TextView.class);
        target.cancel = Utils.findOptionalViewAsType(source, R.id.dialog_deletecol_cancel, "field 'cancel'", TextView.class);

        // Resolved through the root view's context, so the title follows that context's
        // configuration.
        Resources res = source.getContext().getResources();
        target.libraryTitle = res.getString(R.string.title_library);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLibraryActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuFooter = null;
        target.homeButton = null;
        target.libraryButton = null;
        target.lastReadButton = null;
        target.lastReadButton2 = null;
        target.homeTV = null;
        target.libraryTV = null;
        target.lastReadTV = null;
        target.deleteButton = null;
        target.menuDefault = null;
        target.menuEdit = null;
        target.ok = null;
        target.cancel = null;

        // The anonymous listeners reference the target, so removing them stops these views from
        // calling into a released activity.
        menuFooterView.setOnClickListener(null);
        menuFooterView = null;
        homeButtonView.setOnClickListener(null);
        homeButtonView = null;
        libraryButtonView.setOnClickListener(null);
        libraryButtonView = null;
        lastReadBoxView.setOnClickListener(null);
        lastReadBoxView = null;
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
    }

    /**
     * Non-null from construction until unbind; the View fields below keep the clickable views so
     * that their listeners can be cleared.
     */
    public MyLibraryActivity target;
    public View menuFooterView;
    public View homeButtonView;
    public View libraryButtonView;
    public View lastReadBoxView;
    public View deleteButtonView;
}
