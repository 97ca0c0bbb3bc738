/*
 * Stand-in for the phone's media player under Robolectric (the host): Robolectric's player prepares
 * only the sources it was told about, so MediaPlayer.create answered null for the app's sounds. This
 * shadow tells it about each sound resource before creating the player, as a phone would play it.
 */
package com.syvodex.stubs;

import android.content.Context;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaPlayer.class)
public class ShadowSound extends ShadowMediaPlayer {

    @Implementation
    protected static MediaPlayer create(Context context, int resid) {
        addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + resid),
                new MediaInfo());
        return ShadowMediaPlayer.create(context, resid);
    }
}
