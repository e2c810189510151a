package com.sohu.focus.live.uiframework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 通用对话框：可选标题（应用名）、内容，一个确认按钮或取消加确认两个按钮。每个按钮先关闭对话框再调用其监听。
 */
public class CommonDialog extends DialogFragment {

    private String content;
    private String positiveText;
    private String negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private boolean singleButton;
    private boolean noTitle;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(content);
        if (!noTitle) {
            builder.setTitle(getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()));
        }
        builder.setPositiveButton(positiveText != null ? positiveText : getString(android.R.string.ok), new ButtonClick(positiveListener));
        if (!singleButton) {
            builder.setNegativeButton(negativeText != null ? negativeText : getString(android.R.string.cancel), new ButtonClick(negativeListener));
        }
        return builder.create();
    }

    private static class ButtonClick implements DialogInterface.OnClickListener {
        private View.OnClickListener listener;

        ButtonClick(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        }
    }

    public static class Builder {
        private CommonDialog dialog = new CommonDialog();

        public Builder(FragmentActivity activity) {
        }

        public Builder setContent(String content) {
            dialog.content = content;
            return this;
        }

        public Builder setConfirmText(String text) {
            return setPositiveText(text);
        }

        public Builder setPositiveText(String text) {
            dialog.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            dialog.negativeText = text;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            return setOnPositiveClickListener(listener);
        }

        public Builder setOnPositiveClickListener(View.OnClickListener listener) {
            dialog.positiveListener = listener;
            return this;
        }

        public Builder setOnNegativeClickListener(View.OnClickListener listener) {
            dialog.negativeListener = listener;
            return this;
        }

        public Builder setSingleButton(boolean singleButton) {
            dialog.singleButton = singleButton;
            return this;
        }

        public Builder setNoTitle(boolean noTitle) {
            dialog.noTitle = noTitle;
            return this;
        }

        public Builder setDialogTag(String tag) {
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public CommonDialog build() {
            return dialog;
        }
    }
}
