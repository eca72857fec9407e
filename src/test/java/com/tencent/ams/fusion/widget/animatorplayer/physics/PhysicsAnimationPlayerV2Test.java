package com.tencent.ams.fusion.widget.animatorplayer.physics;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gravity follows the phone once the whole turn since the last change passes the threshold. */
@RunWith(RobolectricTestRunner.class)
public class PhysicsAnimationPlayerV2Test {

    @Test
    public void slowTurnChangesGravityOnceTheTotalPassesTheThreshold() {
        PhysicsAnimationPlayerV2 player = new PhysicsAnimationPlayerV2(new FrameLayout(RuntimeEnvironment.getApplication()));
        player.mPhysicsEngine = new PhysicsEngine(new AnimationPlayInfo(), new ArrayList<AnimationItem>(), 100, 100);
        player.onChanged(0, 0, 0);
        // two steps of 2 degrees about Z: each below the threshold, together 4
        player.onChanged(0, 0, 2);
        player.onChanged(0, 0, 4);
        assertEquals(Math.toRadians(4) + Math.PI / 2, player.mPhysicsEngine.getGravityAngle(), 1e-4);
    }
}
