/*
 * Holds typed references to the views of the dlg_protocol layout: a title and content text inside
 * a scroll view, plus a button row with cancel and confirm texts. Callers either inflate the
 * layout through inflate, which always ends in bind, or call bind on a root that is already
 * inflated. bind looks each child up by id once, and the final fields then stay fixed for the
 * object's life.
 */
package com.mobile.launchmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mobile.launchmodule.R;
import com.dranonix.bclstring.StringTextView;

public final class DlgProtocolBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dlgLlBtn;

  @NonNull
  public final StringTextView dlgTextCancel;

  @NonNull
  public final StringTextView dlgTextSure;

  @NonNull
  public final StringTextView dlgTxtContent;

  @NonNull
  public final StringTextView dlgTxtTitle;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Private, so every instance comes from bind, which has already checked that no argument is
   * null.
   */
  private DlgProtocolBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout dlgLlBtn,
      @NonNull StringTextView dlgTextCancel, @NonNull StringTextView dlgTextSure,
      @NonNull StringTextView dlgTxtContent, @NonNull StringTextView dlgTxtTitle,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.dlgLlBtn = dlgLlBtn;
    this.dlgTextCancel = dlgTextCancel;
    this.dlgTextSure = dlgTextSure;
    this.dlgTxtContent = dlgTxtContent;
    this.dlgTxtTitle = dlgTxtTitle;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false and added by hand below, so bind receives the
    // layout root itself rather than the parent; passing attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dlg_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgProtocolBinding bind(@NonNull View rootView) {
    // Each missing child leaves its id in "id" for the error message below.
    int id;
    // Children are looked up in a fixed order, and the first absent one breaks out of the block
    // with its id still set; reaching the return means all six were found.
    missingId: {
      id = R.id.dlg_ll_btn;
      LinearLayout dlgLlBtn = ViewBindings.findChildViewById(rootView, id);
      if (dlgLlBtn == null) {
        break missingId;
      }

      id = R.id.dlg_text_cancel;
      StringTextView dlgTextCancel = ViewBindings.findChildViewById(rootView, id);
      if (dlgTextCancel == null) {
        break missingId;
      }

      id = R.id.dlg_text_sure;
      StringTextView dlgTextSure = ViewBindings.findChildViewById(rootView, id);
      if (dlgTextSure == null) {
        break missingId;
      }

      id = R.id.dlg_txt_content;
      StringTextView dlgTxtContent = ViewBindings.findChildViewById(rootView, id);
      if (dlgTxtContent == null) {
        break missingId;
      }

      id = R.id.dlg_txt_title;
      StringTextView dlgTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (dlgTxtTitle == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a RelativeLayout; a root of another type
      // fails here with ClassCastException.
      return new DlgProtocolBinding((RelativeLayout) rootView, dlgLlBtn, dlgTextCancel,
          dlgTextSure, dlgTxtContent, dlgTxtTitle, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
