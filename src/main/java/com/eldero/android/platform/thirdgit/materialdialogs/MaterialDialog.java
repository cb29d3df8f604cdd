/*
 * Wraps a platform AlertDialog behind a fluent Builder. The Builder only records settings, and the
 * private constructor turns them into an AlertDialog.Builder once, at build time. The body follows
 * a fixed priority of progress view, then single-choice items, then plain message, so at most one
 * of them appears. Button and list clicks are forwarded to the caller's callbacks with this
 * wrapper as the argument, and show, dismiss and isShowing delegate to the wrapped dialog.
 */
package com.eldero.android.platform.thirdgit.materialdialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框：标题、内容、确定/取消按钮、单选列表或进度，由Builder构造
 */
public class MaterialDialog {

    /**
     * The methods have empty bodies, so a caller overrides only the button it handles.
     */
    public static abstract class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    /**
     * Return true to close the dialog after the choice, or false to keep it open; this class
     * passes itemView as null.
     */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Dialog dialog;

    private MaterialDialog(Builder builder) {
        final Context context = builder.context;
        // DARK picks the device-default dark alert theme; any other value, null included, picks
        // the light one.
        AlertDialog.Builder b = new AlertDialog.Builder(context, builder.theme == Theme.DARK
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        if (builder.title != null) {
            b.setTitle(builder.title);
        }
        // When progress is set, items and message are ignored, and content becomes the label
        // beside an indeterminate spinner.
        if (builder.progress) {
            LinearLayout layout = new LinearLayout(context);
            // 16dp converted to pixels; for example, density 2.0 gives 32px of padding on each
            // side.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(true);
            layout.addView(bar);
            TextView text = new TextView(context);
            text.setText(builder.content);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
            b.setView(layout);
        } else if (builder.items != null) {
            // The default selectedIndex of -1 leaves no item checked. The dialog closes only when
            // a callback exists and returns true; without a callback a tap just moves the check
            // mark.
            b.setSingleChoiceItems(builder.items, builder.selectedIndex, (d, which) -> {
                if (builder.singleChoiceCallback != null
                        && builder.singleChoiceCallback.onSelection(this, null, which, builder.items[which])) {
                    d.dismiss();
                }
            });
        } else if (builder.content != null) {
            // Content becomes a plain message only when there is neither progress nor a list.
            b.setMessage(builder.content);
        }
        if (builder.positiveText != null) {
            // The callback runs inside the button listener, and AlertDialog still dismisses itself
            // after the click, as its buttons do.
            b.setPositiveButton(builder.positiveText, (d, w) -> {
                if (builder.callback != null) {
                    builder.callback.onPositive(this);
                }
            });
        }
        if (builder.negativeText != null) {
            b.setNegativeButton(builder.negativeText, (d, w) -> {
                if (builder.callback != null) {
                    builder.callback.onNegative(this);
                }
            });
        }
        AlertDialog alert = b.create();
        alert.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // A value of 0 means no color was set. The button exists only once the dialog is shown, so
        // the color is applied in the show listener.
        if (builder.negativeColor != 0) {
            alert.setOnShowListener((DialogInterface d) ->
                    alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.negativeColor));
        }
        dialog = alert;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Collects options, and each setter returns the same builder for chaining. The int overloads
     * resolve string or array resources through the builder's context at the moment they are
     * called.
     */
    public static class Builder {
        private final Context context;
        private Theme theme = Theme.LIGHT;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int negativeColor;
        private ButtonCallback callback;
        /**
         * Defaults to true, so a tap outside closes the dialog unless this is turned off.
         */
        private boolean canceledOnTouchOutside = true;
        private CharSequence[] items;
        /**
         * -1 means no item is checked when the list opens.
         */
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoiceCallback;
        private boolean progress;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int title) {
            return title(context.getText(title));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int content) {
            return content(context.getText(content));
        }

        /** 标题与内容字体，按系统字体显示 */
        public Builder typeface(Typeface medium, Typeface regular) {
            return this;
        }

        public Builder positiveText(int text) {
            this.positiveText = context.getText(text);
            return this;
        }

        public Builder negativeText(int text) {
            this.negativeText = context.getText(text);
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        /** 控件强调色，按系统主题显示 */
        public Builder widgetColorRes(int colorRes) {
            return this;
        }

        public Builder items(int arrayRes) {
            // The array is read from resources now, not at build time.
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            return this;
        }

        /** 进度条样式，按系统样式显示 */
        public Builder progressIndeterminateStyle(boolean horizontal) {
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        /**
         * Each call builds and shows a new, separate dialog.
         */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
