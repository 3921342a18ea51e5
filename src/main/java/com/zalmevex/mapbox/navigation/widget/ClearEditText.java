/*
 * Edit text that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text; lifting a touch over that icon empties the field. The icon is the right drawable
 * from the layout or, if there is none, a default resource. The view listens to its own focus and
 * text changes to keep the icon in step. An optional OnChangedCallback gets ShowExec when the text
 * changes while focused and HideExec when the icon clears the text.
 */
package com.zalmevex.mapbox.navigation.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalmevex.mapbox.R;

public class ClearEditText extends AppCompatEditText implements android.view.View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFoucs;
    private OnChangedCallback onChangedCallback;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ClearEditText(Context context,
                         AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    private void init() {
        // Compound drawables come in left, top, right, bottom order, so index 2 is the right one.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(
                    R.drawable.map_sdk_button_login_delete);

            if(onChangedCallback!=null){
                onChangedCallback.ShowExec();
            }

        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        // The icon starts hidden and only appears once focus and text are both present.
        setClearIconVisible(false);

        setOnFocusChangeListener(this);

        addTextChangedListener(this);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // True only when x lies over the right drawable area, between the start of the
                // total right padding and the inner edge of the plain padding. Example: width 400,
                // total right padding 60 and right padding 10 give 340 < x < 390.
                boolean touchable = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    // Clearing fires onTextChanged with length 0, which hides the icon while the
                    // field is focused.
                    this.setText("");

                    if(onChangedCallback!=null){
                        onChangedCallback.HideExec();
                    }
                }
            }
        }

        // The event still goes to the superclass, so normal cursor and focus handling happens even
        // after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Saved so that onTextChanged only touches the icon while the field is focused.
        hasFoucs=hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Only the right slot changes; the other three drawables are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count,
                              int after) {
        if(hasFoucs) {
            setClearIconVisible(s.length() > 0);

            if(onChangedCallback!=null){
                onChangedCallback.ShowExec();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public interface OnChangedCallback{
        public void ShowExec();
        public void HideExec();
    }

    public OnChangedCallback getOnChangedCallback() {
        return onChangedCallback;
    }

    public void setOnChangedCallback(OnChangedCallback onChangedCallback) {
        this.onChangedCallback = onChangedCallback;
    }
}
