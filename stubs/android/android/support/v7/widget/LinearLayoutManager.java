// Stand-in for android.support.v7.widget.LinearLayoutManager (Android Support Library v7
// RecyclerView): vertical list layout, which the RecyclerView stand-in does itself.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
