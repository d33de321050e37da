package com.zalvivio.bookreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalvivio.bookreader.R;

import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * View binding of layout activity_list_of_content, as the view-binding build feature writes it.
 */
public final class ActivityListOfContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabListOfContent;

  @NonNull
  public final LayoutToolbarLightBookreaderBinding toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityListOfContentBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabListOfContent, @NonNull LayoutToolbarLightBookreaderBinding toolbarLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabListOfContent = tabListOfContent;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListOfContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListOfContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_list_of_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListOfContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_list_of_content;
      TabLayout tabListOfContent = ViewBindings.findChildViewById(rootView, id);
      if (tabListOfContent == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutToolbarLightBookreaderBinding binding_toolbarLayout = LayoutToolbarLightBookreaderBinding.bind(toolbarLayout);

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityListOfContentBinding((LinearLayout) rootView, tabListOfContent,
          binding_toolbarLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
