package me.grantland.autofittextview;

public final class R {

    public static final class attr {
        public static final int minTextSize = 2130771972;
        public static final int precision = 2130771973;
        public static final int sizeToFit = 2130771974;
    }

    public static final class styleable {
        public static final int[] AutofitTextView = new int[]{
                2130771972,
                2130771973,
                2130771974
        };
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
    }
}
