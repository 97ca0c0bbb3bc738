/*
 * Wraps one content child in a frame that turns a downward drag into a refresh. Both touch
 * callbacks record where a press starts in downY. isPulled then reports a pull only for a move
 * event that follows a recorded press, happens while the first child cannot scroll further up, and
 * has travelled more than 96 dp. Once a pull is seen, the layout intercepts the gesture,
 * onTouchEvent switches to refreshing and calls the listener, and draw paints the progress bar
 * circle until setRefreshing(false) is called.
 */
package com.syvodex.client.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container: dragging its content down past a distance, while the content is
 * scrolled to the top, starts a refresh and reports it to the listener. While refreshing, the
 * progress bar's circle is drawn in the top corner.
 */
public class SSwipeRefreshLayout extends FrameLayout {

    private static final float REFRESH_DISTANCE_DP = 96;

    private final SSwipeProgressBar progressBar = new SSwipeProgressBar(this);
    private OnRefreshListener listener;
    private boolean refreshing;
    /**
     * -1 means no press is recorded. isPulled requires downY >= 0, so a move without a preceding
     * down is ignored.
     */
    private float downY = -1;

    public SSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups are flagged to skip their own drawing; clearing the flag lets draw run, so
        // the circle can be painted.
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * The four colour resources are used for the track, sweep, ring and shadow of the circle.
     */
    public void setColorScheme(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        progressBar.trackColor = getResources().getColor(colorRes1);
        progressBar.sweepColor = getResources().getColor(colorRes2);
        progressBar.ringColor = getResources().getColor(colorRes3);
        progressBar.shadowColor = getResources().getColor(colorRes4);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        progressBar.running = refreshing;
        // Progress is set to full or empty together with the running flag, so the circle shows a
        // finished sweep while refreshing and is reset when refreshing stops.
        progressBar.setProgress(refreshing ? 1f : 0f);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) downY = event.getY();
        // Returning true takes the gesture away from the child, so later events of the drag reach
        // onTouchEvent.
        return !refreshing && isPulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (!refreshing && isPulled(event)) {
            // Clearing downY stops later moves in the same gesture from counting as a second pull;
            // the refreshing flag also blocks them until setRefreshing(false).
            downY = -1;
            setRefreshing(true);
            if (listener != null) listener.onRefresh();
        }
        return true;
    }

    private boolean isPulled(MotionEvent event) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        // Worked example: at density 2.0 the threshold is 192 px, so a press at y=100 fires only
        // on a move below y=292, and only if the first child is already at its top or there is no
        // child.
        return event.getAction() == MotionEvent.ACTION_MOVE && downY >= 0
                && (content == null || !content.canScrollVertically(-1))
                && event.getY() - downY > REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 12 dp converted to pixels, e.g. 24 px at density 2; it is passed as both drawCircle
        // arguments.
        int radius = (int) (12 * getResources().getDisplayMetrics().density);
        if (refreshing) progressBar.drawCircle(canvas, radius, radius);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
