/*
 * Adds a clear icon as the right compound drawable of an EditText. A text watcher and a focus
 * listener both call showDelete, which shows the icon only when the field is focused and has text.
 * onTouchEvent treats a release inside the right padding area as a tap on the icon and empties the
 * field.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.eldero.android.R;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击清空
 */
public class EditTextWithDelete extends EditText {

    private Drawable deleteIcon;

    public EditTextWithDelete(Context context) {
        this(context, null);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        deleteIcon = getResources().getDrawable(R.drawable.edit_delete);
        // A drawable needs bounds set before setCompoundDrawables can draw it.
        deleteIcon.setBounds(0, 0, deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                showDelete(hasFocus());
            }
        });
        setOnFocusChangeListener((v, focused) -> showDelete(focused));
        showDelete(false);
    }

    private void showDelete(boolean focused) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], focused && length() > 0 ? deleteIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            // Clearing the text fires the text watcher, which then hides the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
