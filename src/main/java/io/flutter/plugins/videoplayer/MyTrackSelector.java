/*
 * Subclasses ExoPlayer's DefaultTrackSelector and overrides only its audio step, which reports no
 * selection, so audio gets no track chosen while video, text and other renderers keep the
 * inherited selection logic.
 */
package io.flutter.plugins.videoplayer;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

public class MyTrackSelector extends DefaultTrackSelector {

    public MyTrackSelector(Context context) {
        super(context);

    }

    /**
     * Does not select ExoPlayer's default audio track.
     */
    @Nullable
    @Override
    public Pair<ExoTrackSelection.Definition, AudioTrackScore> selectAudioTrack(TrackGroupArray groups, int[][] formatSupport, int mixedMimeType, Parameters params, boolean enableAdaptiveTracksscore) {
        // Null comes back for every input, whatever the groups, format support or parameters, so
        // no audio definition reaches the selection result.
        return null;
    }
}
