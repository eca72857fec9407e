package com.qq.e.comm.plugin.tangramrewardvideo.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The reward page's header: a tap on its back icon (first child) or close icon (second) reaches the page's matching action. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoEndcardViewTest {

    @Test
    public void backAndCloseIconsReachTheirOwnListeners() {
        RewardVideoEndcardView bar = new RewardVideoEndcardView(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        bar.setBackClickListener(v -> heard.add("back"));
        bar.setCloseClickListener(v -> heard.add("close"));
        bar.getChildAt(0).performClick();
        bar.getChildAt(1).performClick();
        assertEquals(List.of("back", "close"), heard);
    }
}
