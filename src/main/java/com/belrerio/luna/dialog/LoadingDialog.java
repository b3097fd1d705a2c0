/*
 * Shows a spinner on a transparent window while work runs. BaseFragment.showLoadingDialog makes a
 * new one for each show with showNow and removes it with dismissAllowingStateLoss. The style comes
 * from onCreateDialog and the content from onCreateView.
 */
package com.belrerio.luna.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belrerio.luna.R;
import com.belrerio.luna.databinding.LayoutLoadingDialogBinding;

/**
 * 加载中弹窗：透明背景上的一个进度圈
 */
public class LoadingDialog extends DialogFragment {

    /**
     * Not cancelable unless the caller says so with setCancelable(true).
     */
    public LoadingDialog() {
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.base_dialog_style);
        // Touches outside never close it, even when it is cancelable with Back.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the style's window background so only the spinner of the layout is visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Inflated without attaching; the DialogFragment places the root in the dialog window.
        return LayoutLoadingDialogBinding.inflate(inflater, container, false).getRoot();
    }
}
