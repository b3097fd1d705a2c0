/*
 * Binds the activity_setting layout's twenty-seven required child views, plus its ConstraintLayout
 * root, to public final fields. Both inflate overloads lead into bind, which is also the entry
 * point for a root inflated by other code. bind checks ids in a fixed order and stops at the first
 * absent one. The result is either a complete object or a NullPointerException naming that id,
 * never a partly filled binding. Each field's declared type must match the view class in the
 * layout, because the value returned by the lookup is cast to the variable's type on assignment.
 */
package com.belrerio.luna.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.suke.widget.SwitchButton;
import com.belrerio.luna.R;
import com.belrerio.luna.widget.DetailItemView;
import com.belrerio.luna.widget.TitleBar;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Holds the view given to bind after the ConstraintLayout cast; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DetailItemView aboutSetting;

  @NonNull
  public final DetailItemView accountSecurity;

  @NonNull
  public final DetailItemView browseUaMark;

  @NonNull
  public final DetailItemView cacheSetting;

  @NonNull
  public final DetailItemView complaintSetting;

  /**
   * Unlike most rows here, this is a plain AppCompatTextView, so only TextView methods are
   * available on it.
   */
  @NonNull
  public final AppCompatTextView deleteAccountSetting;

  @NonNull
  public final DetailItemView editInfo;

  /**
   * Declared as LinearLayout rather than DetailItemView; the layout element with this id must be a
   * LinearLayout or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout feedbackSetting;

  @NonNull
  public final DetailItemView fontSize;

  /**
   * Typed as plain View, so bind accepts any view class with this id and checks only that it is
   * present.
   */
  @NonNull
  public final View line;

  /**
   * A ShapeLinearLayout from the com.hjq.shape library, distinct from the plain LinearLayout used
   * for feedbackSetting.
   */
  @NonNull
  public final ShapeLinearLayout llUserInfo;

  @NonNull
  public final ShapeTextView logoutSetting;

  @NonNull
  public final DetailItemView nightMode;

  @NonNull
  public final DetailItemView privacyPolicy;

  @NonNull
  public final DetailItemView privacySetting;

  @NonNull
  public final DetailItemView pushSetting;

  @NonNull
  public final DetailItemView safeBrowse;

  @NonNull
  public final DetailItemView searchKernelSetting;

  /**
   * switchMode and switchSound share the SwitchButton type, so their lookups and constructor slots
   * must stay in the same order to avoid swapping them.
   */
  @NonNull
  public final SwitchButton switchMode;

  @NonNull
  public final SwitchButton switchSound;

  @NonNull
  public final DetailItemView thirdInfoSetting;

  /**
   * TitleBar comes from the app's own widget package; bind requires it to be present like every
   * other field.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final AppCompatTextView txtLeft;

  @NonNull
  public final ShapeTextView txtUnreadCount;

  @NonNull
  public final DetailItemView userInfoSetting;

  @NonNull
  public final DetailItemView versionSetting;

  @NonNull
  public final DetailItemView videoPlaySetting;

  /**
   * Parameter order must match the call at the end of bind exactly. Many parameters share the type
   * DetailItemView, so swapping two of them would still compile but would store views in the wrong
   * fields.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull DetailItemView aboutSetting, @NonNull DetailItemView accountSecurity,
      @NonNull DetailItemView browseUaMark, @NonNull DetailItemView cacheSetting,
      @NonNull DetailItemView complaintSetting, @NonNull AppCompatTextView deleteAccountSetting,
      @NonNull DetailItemView editInfo, @NonNull LinearLayout feedbackSetting,
      @NonNull DetailItemView fontSize, @NonNull View line, @NonNull ShapeLinearLayout llUserInfo,
      @NonNull ShapeTextView logoutSetting, @NonNull DetailItemView nightMode,
      @NonNull DetailItemView privacyPolicy, @NonNull DetailItemView privacySetting,
      @NonNull DetailItemView pushSetting, @NonNull DetailItemView safeBrowse,
      @NonNull DetailItemView searchKernelSetting, @NonNull SwitchButton switchMode,
      @NonNull SwitchButton switchSound, @NonNull DetailItemView thirdInfoSetting,
      @NonNull TitleBar titleBar, @NonNull AppCompatTextView txtLeft,
      @NonNull ShapeTextView txtUnreadCount, @NonNull DetailItemView userInfoSetting,
      @NonNull DetailItemView versionSetting, @NonNull DetailItemView videoPlaySetting) {
    this.rootView = rootView;
    this.aboutSetting = aboutSetting;
    this.accountSecurity = accountSecurity;
    this.browseUaMark = browseUaMark;
    this.cacheSetting = cacheSetting;
    this.complaintSetting = complaintSetting;
    this.deleteAccountSetting = deleteAccountSetting;
    this.editInfo = editInfo;
    this.feedbackSetting = feedbackSetting;
    this.fontSize = fontSize;
    this.line = line;
    this.llUserInfo = llUserInfo;
    this.logoutSetting = logoutSetting;
    this.nightMode = nightMode;
    this.privacyPolicy = privacyPolicy;
    this.privacySetting = privacySetting;
    this.pushSetting = pushSetting;
    this.safeBrowse = safeBrowse;
    this.searchKernelSetting = searchKernelSetting;
    this.switchMode = switchMode;
    this.switchSound = switchSound;
    this.thirdInfoSetting = thirdInfoSetting;
    this.titleBar = titleBar;
    this.txtLeft = txtLeft;
    this.txtUnreadCount = txtUnreadCount;
    this.userInfoSetting = userInfoSetting;
    this.versionSetting = versionSetting;
    this.videoPlaySetting = videoPlaySetting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container; no layout params come from a parent and nothing is attached,
    // so the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself. parent, when given,
    // only supplies layout params; the optional attach happens manually just below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment has already happened by this point, so if bind throws, the root stays added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    // break missingId leaves the block with id set to the last id tried, which is exactly the one
    // that was not found; falling off the end of the block is impossible because it ends in a
    // return.
    missingId: {
      // Checks run top to bottom in this order. If about_setting and video_play_setting were both
      // missing, about_setting would be named and video_play_setting never looked up.
      id = R.id.about_setting;
      DetailItemView aboutSetting = ViewBindings.findChildViewById(rootView, id);
      if (aboutSetting == null) {
        break missingId;
      }

      id = R.id.account_security;
      DetailItemView accountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (accountSecurity == null) {
        break missingId;
      }

      id = R.id.browse_ua_mark;
      DetailItemView browseUaMark = ViewBindings.findChildViewById(rootView, id);
      if (browseUaMark == null) {
        break missingId;
      }

      id = R.id.cache_setting;
      DetailItemView cacheSetting = ViewBindings.findChildViewById(rootView, id);
      if (cacheSetting == null) {
        break missingId;
      }

      id = R.id.complaint_setting;
      DetailItemView complaintSetting = ViewBindings.findChildViewById(rootView, id);
      if (complaintSetting == null) {
        break missingId;
      }

      id = R.id.delete_account_setting;
      AppCompatTextView deleteAccountSetting = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountSetting == null) {
        break missingId;
      }

      id = R.id.edit_info;
      DetailItemView editInfo = ViewBindings.findChildViewById(rootView, id);
      if (editInfo == null) {
        break missingId;
      }

      id = R.id.feedback_setting;
      LinearLayout feedbackSetting = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSetting == null) {
        break missingId;
      }

      id = R.id.font_size;
      DetailItemView fontSize = ViewBindings.findChildViewById(rootView, id);
      if (fontSize == null) {
        break missingId;
      }

      // The id named line is matched against any view type, since the local variable is a plain
      // View.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_user_info;
      ShapeLinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.logout_setting;
      ShapeTextView logoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (logoutSetting == null) {
        break missingId;
      }

      id = R.id.night_mode;
      DetailItemView nightMode = ViewBindings.findChildViewById(rootView, id);
      if (nightMode == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      DetailItemView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.privacy_setting;
      DetailItemView privacySetting = ViewBindings.findChildViewById(rootView, id);
      if (privacySetting == null) {
        break missingId;
      }

      id = R.id.push_setting;
      DetailItemView pushSetting = ViewBindings.findChildViewById(rootView, id);
      if (pushSetting == null) {
        break missingId;
      }

      id = R.id.safe_browse;
      DetailItemView safeBrowse = ViewBindings.findChildViewById(rootView, id);
      if (safeBrowse == null) {
        break missingId;
      }

      id = R.id.search_kernel_setting;
      DetailItemView searchKernelSetting = ViewBindings.findChildViewById(rootView, id);
      if (searchKernelSetting == null) {
        break missingId;
      }

      // switch_mode is looked up before switch_sound, so when both are missing the error names
      // switch_mode.
      id = R.id.switch_mode;
      SwitchButton switchMode = ViewBindings.findChildViewById(rootView, id);
      if (switchMode == null) {
        break missingId;
      }

      id = R.id.switch_sound;
      SwitchButton switchSound = ViewBindings.findChildViewById(rootView, id);
      if (switchSound == null) {
        break missingId;
      }

      id = R.id.third_info_setting;
      DetailItemView thirdInfoSetting = ViewBindings.findChildViewById(rootView, id);
      if (thirdInfoSetting == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.txt_left;
      AppCompatTextView txtLeft = ViewBindings.findChildViewById(rootView, id);
      if (txtLeft == null) {
        break missingId;
      }

      id = R.id.txt_unread_count;
      ShapeTextView txtUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (txtUnreadCount == null) {
        break missingId;
      }

      id = R.id.user_info_setting;
      DetailItemView userInfoSetting = ViewBindings.findChildViewById(rootView, id);
      if (userInfoSetting == null) {
        break missingId;
      }

      id = R.id.version_setting;
      DetailItemView versionSetting = ViewBindings.findChildViewById(rootView, id);
      if (versionSetting == null) {
        break missingId;
      }

      id = R.id.video_play_setting;
      DetailItemView videoPlaySetting = ViewBindings.findChildViewById(rootView, id);
      if (videoPlaySetting == null) {
        break missingId;
      }

      // Every local here has passed its null check. The cast requires the layout root to be a
      // ConstraintLayout; otherwise ClassCastException is thrown instead of the missing-view
      // message.
      return new ActivitySettingBinding((ConstraintLayout) rootView, aboutSetting, accountSecurity,
          browseUaMark, cacheSetting, complaintSetting, deleteAccountSetting, editInfo,
          feedbackSetting, fontSize, line, llUserInfo, logoutSetting, nightMode, privacyPolicy,
          privacySetting, pushSetting, safeBrowse, searchKernelSetting, switchMode, switchSound,
          thirdInfoSetting, titleBar, txtLeft, txtUnreadCount, userInfoSetting, versionSetting,
          videoPlaySetting);
    }
    // Reached only through a break. getResourceName converts the int id into its
    // package:type/entry name for the message, and the NullPointerException carries that text to
    // the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
