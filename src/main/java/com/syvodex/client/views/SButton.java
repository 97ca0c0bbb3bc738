/*
 * A frame layout used as a button: a centered bold label and, when the hasProgress attribute is
 * set, a hidden centered spinner, both over a solid background. Attributes are read only in the
 * two XML constructors, so the code-only constructor creates neither child, and the label setters
 * need one of the others to have run. setLoading swaps the label and the spinner. While the
 * spinner shows, touches no longer darken the background. The backgroundColor field follows every
 * color set, and the touch handler darkens and restores from it.
 */
package com.syvodex.client.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.syvodex.client.R;
import com.syvodex.client.util.U;

public class SButton extends FrameLayout {

    private STextView label;
    private ProgressBar progressBar;
    private int backgroundColor;
    private int originalColor;

    public SButton(Context context) {
        super(context);
    }

    public SButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public SButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        Resources resources = getResources();


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SButton, 0, 0);

        // Falls back to colorPrimary, and this also seeds backgroundColor, the base that the touch
        // handler darkens.
        backgroundColor = a.getColor(R.styleable.SButton_buttonColor, resources.getColor(R.color.colorPrimary));
        final int paddingTop = a.getDimensionPixelSize(R.styleable.SButton_labelPaddingTop, resources.getDimensionPixelSize(R.dimen.sbutton_default_padding));
        final int paddingBottom = a.getDimensionPixelSize(R.styleable.SButton_labelPaddingBottom, resources.getDimensionPixelSize(R.dimen.sbutton_default_padding));
        String text = a.getString(R.styleable.SButton_labelText);
        // Read as a raw pixel dimension and applied below with COMPLEX_UNIT_PX, so density scaling
        // is not applied twice.
        float textSize = a.getDimension(R.styleable.SButton_tabsTextSize, resources.getDimensionPixelSize(R.dimen.sbutton_default_text_size));
        int textColor = a.getColor(R.styleable.SButton_labelTextColor, resources.getColor(R.color.colorPrimary));
        boolean hasProgress = a.getBoolean(R.styleable.SButton_hasProgress, false);

        a.recycle();

        setBackgroundColor(backgroundColor);

        label = new STextView(context);
        LayoutParams 	labelParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.gravity = Gravity.CENTER;
        label.setLayoutParams(labelParams);

        label.setText(text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setTextColor(textColor);
        label.setFont(STextView.FONT.BOLD);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, paddingTop, 0, paddingBottom);
        addView(label);

        if (hasProgress) {
            progressBar = new ProgressBar(context);
            LayoutParams 	progressParams =
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            progressParams.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(progressParams);

            // The spinner starts hidden, and its visibility is what isLoading and onTouchEvent
            // treat as the loading state.
            progressBar.setVisibility(View.GONE);
            addView(progressBar);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // Recording every color here makes the latest one, from code or from the press effect, the
        // current base.
        backgroundColor = color;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Press feedback runs only when there is no spinner or it is not showing; otherwise the
        // event goes straight to FrameLayout.
        if (progressBar == null || progressBar.getVisibility() != View.VISIBLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Saved before darkening, because the setBackgroundColor call below overwrites
                // backgroundColor with the darker shade.
                originalColor = backgroundColor;
                float[] hsv = new float[3];
                Color.colorToHSV(backgroundColor, hsv);
                // Scales the HSV value by 0.8, keeping hue and saturation; for example, a value of
                // 1.0 becomes 0.8.
                hsv[2] *= 0.8f; // value component
                setBackgroundColor(Color.HSVToColor(hsv));
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Restores the color saved on ACTION_DOWN, whether the touch ends normally or is
                // cancelled.
                setBackgroundColor(originalColor);
            }
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * True hides the label and shows the spinner, and false does the reverse; without a spinner,
     * true only hides the label.
     */
    public void setLoading(boolean value) {
        if (label != null) {
            U.changeVisibility(value ? View.GONE : View.VISIBLE, label);
        }
        if (progressBar != null) {
            U.changeVisibility(value ? View.VISIBLE : View.GONE, progressBar);
        }
    }

    /**
     * Returns false for a button built without hasProgress, even after setLoading(true).
     */
    public boolean isLoading() {
        return (progressBar != null && progressBar.getVisibility() == View.VISIBLE);
    }

    public void setText(int id){
        label.setText(id);
    }

    public void setText(String text){
        label.setText(text);
    }

    public void setTextColor(int color){
        label.setTextColor(color);
    }

    public void setFont(STextView.FONT font){
        label.setFont(font);
    }
}
