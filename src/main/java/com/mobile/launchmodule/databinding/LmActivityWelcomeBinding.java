/*
 * Binds the views of the lm_activity_welcome layout to typed fields. These cover a default welcome
 * screen with logo, app name and description, two guidelines, and two ad areas that each carry a
 * skip text: one with an image and one with a frame. As in the dialog binding, inflate always goes
 * through bind. bind fails fast with the resource name of the first missing child rather than
 * returning a partial binding. The fields are final, so a binding always reflects the view tree it
 * was built from.
 */
package com.mobile.launchmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.launchmodule.R;
import com.mobile.main.common.widget.RadioImageView;

public final class LmActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clDefaultWelcome;

  @NonNull
  public final FrameLayout flOtherAd;

  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final AppCompatImageView icLaunchLogo;

  /**
   * The ad image is a RadioImageView, so its height can follow its width when the layout sets both
   * ratio attributes.
   */
  @NonNull
  public final RadioImageView ivAd;

  @NonNull
  public final RelativeLayout rlOtherAd;

  @NonNull
  public final RelativeLayout rlSelfAd;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvDesc0;

  @NonNull
  public final TextView tvOtherAdSkip;

  @NonNull
  public final TextView tvSelfAdSkip;

  /**
   * Only bind calls this, after confirming that all twelve children exist.
   */
  private LmActivityWelcomeBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clDefaultWelcome, @NonNull FrameLayout flOtherAd,
      @NonNull Guideline guideline1, @NonNull Guideline guideline5,
      @NonNull AppCompatImageView icLaunchLogo, @NonNull RadioImageView ivAd,
      @NonNull RelativeLayout rlOtherAd, @NonNull RelativeLayout rlSelfAd,
      @NonNull TextView tvAppName, @NonNull TextView tvDesc0, @NonNull TextView tvOtherAdSkip,
      @NonNull TextView tvSelfAdSkip) {
    this.rootView = rootView;
    this.clDefaultWelcome = clDefaultWelcome;
    this.flOtherAd = flOtherAd;
    this.guideline1 = guideline1;
    this.guideline5 = guideline5;
    this.icLaunchLogo = icLaunchLogo;
    this.ivAd = ivAd;
    this.rlOtherAd = rlOtherAd;
    this.rlSelfAd = rlSelfAd;
    this.tvAppName = tvAppName;
    this.tvDesc0 = tvDesc0;
    this.tvOtherAdSkip = tvOtherAdSkip;
    this.tvSelfAdSkip = tvSelfAdSkip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LmActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LmActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done separately so that bind always gets the layout root.
    View root = inflater.inflate(R.layout.lm_activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LmActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each missing child leaves its id in "id" for the error message below.
    int id;
    // Twelve lookups run in a fixed order, and each one overwrites id before searching. When a
    // lookup returns null, the break therefore leaves id naming exactly that child, and the
    // children after it are never searched.
    missingId: {
      id = R.id.cl_default_welcome;
      ConstraintLayout clDefaultWelcome = ViewBindings.findChildViewById(rootView, id);
      if (clDefaultWelcome == null) {
        break missingId;
      }

      id = R.id.fl_other_ad;
      FrameLayout flOtherAd = ViewBindings.findChildViewById(rootView, id);
      if (flOtherAd == null) {
        break missingId;
      }

      // Guidelines are required like any other child, so removing one from the layout makes bind
      // throw even if no code reads the field.
      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.ic_launch_logo;
      AppCompatImageView icLaunchLogo = ViewBindings.findChildViewById(rootView, id);
      if (icLaunchLogo == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      RadioImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.rl_other_ad;
      RelativeLayout rlOtherAd = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherAd == null) {
        break missingId;
      }

      id = R.id.rl_self_ad;
      RelativeLayout rlSelfAd = ViewBindings.findChildViewById(rootView, id);
      if (rlSelfAd == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_desc0;
      TextView tvDesc0 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc0 == null) {
        break missingId;
      }

      id = R.id.tv_other_ad_skip;
      TextView tvOtherAdSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherAdSkip == null) {
        break missingId;
      }

      id = R.id.tv_self_ad_skip;
      TextView tvSelfAdSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSelfAdSkip == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, which the layout must use as its top element.
      return new LmActivityWelcomeBinding((FrameLayout) rootView, clDefaultWelcome, flOtherAd,
          guideline1, guideline5, icLaunchLogo, ivAd, rlOtherAd, rlSelfAd, tvAppName, tvDesc0,
          tvOtherAdSkip, tvSelfAdSkip);
    }
    // Turns the id into its full resource name, ending in id/ and the child's name such as
    // tv_self_ad_skip, so the NullPointerException names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
