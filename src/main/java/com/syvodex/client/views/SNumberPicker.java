/*
 * Restyles a NumberPicker's text input as children are added to it. Each of the three overridden
 * addView overloads first performs the normal add and then hands the child to styleEditText. Only
 * EditText children get 17sp text, the text_dark color and the regular font.
 */
package com.syvodex.client.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.syvodex.client.Const;
import com.syvodex.client.R;

public class SNumberPicker extends NumberPicker {

    public SNumberPicker(Context context) {
        super(context);
    }

    public SNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(@NonNull View child) {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(@NonNull View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(@NonNull View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleEditText(child);
    }

    private void styleEditText(View child){
        // Runs after super.addView, so the child is already attached when it is styled; children
        // that are not EditText are left as added.
        if(child instanceof EditText){
            ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP,17f);
            ((EditText) child).setTextColor(getResources().getColor(R.color.text_dark));
            ((EditText) child).setTypeface(Const.fontRegular);
        }
    }
}
