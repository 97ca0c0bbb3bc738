// Stand-in for android.support.v4.widget.DrawerLayout (Android Support Library v4): a FrameLayout
// whose drawer children (android:layout_gravity start/left/end/right) stay hidden until opened.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (isDrawerView(child)) {
            // The library lays a closed drawer out off screen and slides it in with an animation;
            // this stub makes it GONE, and openDrawer shows it at once.
            child.setVisibility(View.GONE);
        }
    }

    public void openDrawer(View drawerView) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
        drawerView.setVisibility(View.VISIBLE);
    }

    public void closeDrawer(View drawerView) {
        if (!isDrawerView(drawerView)) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
        drawerView.setVisibility(View.GONE);
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                child.setVisibility(View.GONE);
            }
        }
    }

    public boolean isDrawerOpen(View drawerView) {
        return isDrawerView(drawerView) && drawerView.getVisibility() == View.VISIBLE;
    }

    private boolean isDrawerView(View child) {
        if (child.getParent() != this || !(child.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        int horizontal = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
    }
}
