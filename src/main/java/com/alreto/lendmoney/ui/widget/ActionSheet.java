/*
 * Builds a dialog anchored to the bottom of the screen, made of stacked buttons: one per
 * other-button title, in array order, then the cancel button. The Builder copies its settings into
 * a new ActionSheet and shows it under the tag "actionSheet". A tap on any button dismisses the
 * sheet. A tap on a non-cancel button first clears isCancel and reports its index to the listener,
 * and onDismiss then tells the listener whether the sheet closed as a cancel.
 */
package com.alreto.lendmoney.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of buttons at the bottom of the screen, the cancel button last.
 */
public class ActionSheet extends DialogFragment implements View.OnClickListener {
    /**
     * Tag for the cancel button; -1 cannot clash with the 0-based indices that createButton gives
     * to the other buttons.
     */
    private static final int CANCEL_BUTTON_ID = -1;

    private String cancelButtonTitle;
    private String[] otherButtonTitles;
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /**
     * Starts true, so a dismissal by the cancel button, the back key or an outside tap is reported
     * as a cancel; only a tap on another button sets it false.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFF0F0F0);
        // The Builder defaults otherButtonTitles to an empty array, so with no titles set the
        // panel holds only the cancel button.
        for (int i = 0; i < otherButtonTitles.length; i++) {
            panel.addView(createButton(otherButtonTitles[i], i));
        }
        panel.addView(createButton(cancelButtonTitle, CANCEL_BUTTON_ID));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        // Bottom gravity, full width and content height together make the dialog a strip along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private Button createButton(String title, int index) {
        Button button = new Button(getActivity());
        button.setText(title);
        button.setTag(index);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the int set in createButton: 0 is the first other title, 2 is the third,
        // and -1 is the cancel button.
        int index = (Integer) v.getTag();
        if (index != CANCEL_BUTTON_ID) {
            isCancel = false;
            if (listener != null) {
                listener.onOtherButtonClick(this, index);
            }
        }
        // dismiss leads to onDismiss, so the listener receives onOtherButtonClick before onDismiss
        // with isCancel false.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private FragmentManager fragmentManager;
        private String cancelButtonTitle;
        private String[] otherButtonTitles = new String[0];
        private boolean cancelableOnTouchOutside;
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call creates and shows a new sheet with the builder's current settings, so calling
         * show twice puts up two sheets.
         */
        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.cancelButtonTitle = cancelButtonTitle;
            actionSheet.otherButtonTitles = otherButtonTitles;
            actionSheet.cancelableOnTouchOutside = cancelableOnTouchOutside;
            actionSheet.listener = listener;
            actionSheet.show(fragmentManager, "actionSheet");
            return actionSheet;
        }
    }
}
