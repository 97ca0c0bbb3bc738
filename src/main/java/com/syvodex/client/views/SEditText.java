package com.syvodex.client.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.syvodex.client.Const;
import com.syvodex.client.R;

/**
 * Custom-styled edit text
 */
public class SEditText extends EditText {

    /**
     * Constructor for code usage
     *
     * @param context the context of an activity
     */
    public SEditText(Context context) {
        super(context);
    }

    /**
     * Constructor used in XML
     *
     * @param context the context of activity
     * @param attrs   the inner attributes of xml tag
     */
    public SEditText(Context context, AttributeSet attrs) {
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
    public SEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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

        // Reuses the STextView attribute set, so fontVariant uses the same numbering: 1 light, 2
        // bold, anything else regular.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.STextView, 0, 0);
        int fontType = a.getInt(R.styleable.STextView_fontVariant, 0);
        a.recycle();

        // Same mapping as STextView.applyFont; both switches must change together when a font
        // variant is added.
        switch (fontType) {
            case 1:
                setTypeface(Const.fontLight);
                break;
            case 2:
                setTypeface(Const.fontBold);
                break;
            // Missing or unknown values, including 0, fall back to the regular font.
            default:
                setTypeface(Const.fontRegular);
                break;
        }
    }
}
