package com.syvodex.client.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.syvodex.client.Const;
import com.syvodex.client.R;

/**
 * Custom-styled text view
 */
public class STextView extends TextView {

    /**
     * Property, defining the font variant
     */
    public enum FONT{
        REGULAR,
        LIGHT,
        BOLD
    }

    /**
     * Property, defining should the size of text be changed by clicking
     */
    private boolean shrinkOnPress; // should be changed text size or not on touch event
    /**
     * Property, holding the text size before the press
     */
    private float originalTextSize;

    /**
     * Constructor for code usage
     *
     * @param context the context of an activity
     */
    public STextView(Context context) {
        super(context);
    }

    /**
     * Constructor used in XML
     *
     * @param context the context of activity
     * @param attrs   the inner attributes of xml tag
     */
    public STextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    /**
     * Constructor used in XML with definition style
     *
     * @param context      the context of activity
     * @param attrs        the inner attributes of xml tag
     * @param defStyleAttr style of element
     */
    public STextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    /**
     * Apply attributes from XML
     *
     * @param context the context of activity
     * @param attrs    the inner attributes of xml tag
     */
    private void applyAttributes(Context context, AttributeSet attrs){

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.STextView, 0, 0);
        int fontType = a.getInt(R.styleable.STextView_fontVariant, 0);
        // Defaults to false, so views built in code never shrink on press.
        shrinkOnPress = a.getBoolean(R.styleable.STextView_shrinkOnPress, false);
        a.recycle();

        applyFont(fontType);
    }

    /**
     * Set the font to view in code
     *
     * @param font type of font
     */
    public void setFont(FONT font){
        // Maps the enum to the same numbers used by the fontVariant XML attribute: 0 regular, 1
        // light, 2 bold.
        int fontType = 0;
        switch (font){
            case REGULAR:
                fontType = 0;
                break;
            case BOLD:
                fontType = 2;
                break;
            case LIGHT:
                fontType = 1;
                break;
        }

        applyFont(fontType);
    }

    /**
     * Apply specified font
     *
     * @param fontType the type of font
     */
    private void applyFont(int fontType){
        // Any value other than 1 or 2 gives the regular font.
        switch (fontType) {
            case 1:
                setTypeface(Const.fontLight);
                break;
            case 2:
                setTypeface(Const.fontBold);
                break;
            default:
                setTypeface(Const.fontRegular);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!shrinkOnPress) {
            return super.onTouchEvent(event);
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The size is saved on each press so that release restores exactly the size in
                // effect before it.
                originalTextSize = getTextSize();
                // Shrinks by 5 pixels in COMPLEX_UNIT_PX, e.g. 40 px becomes 35 px; pixels are
                // used because getTextSize returns pixels.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, (originalTextSize - 5));
            }
            // Cancel also restores the size so an interrupted gesture does not leave the text
            // shrunk.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, (originalTextSize));
            }
            return super.onTouchEvent(event);
        }
    }
}
