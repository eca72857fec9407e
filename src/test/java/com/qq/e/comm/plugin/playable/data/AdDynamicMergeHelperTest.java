package com.qq.e.comm.plugin.playable.data;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The template and data merge of the dynamic playable page. */
@RunWith(RobolectricTestRunner.class)
public class AdDynamicMergeHelperTest {

    @Test
    public void templateChildrenWithoutIdStayBesideTheMergedOnes() throws Exception {
        JSONObject template = new JSONObject("{\"children\":[{\"id\":\"RewardConfig\",\"reward_time\":5},"
                + "{\"type\":\"text\",\"text\":\"hello\"}]}");
        JSONObject data = new JSONObject("{\"children\":[{\"id\":\"RewardConfig\",\"reward_time\":9}]}");
        JSONArray children = AdDynamicMergeHelper.mergeJson(template, data).getJSONArray("children");
        assertEquals(2, children.length());
        assertEquals(9, children.getJSONObject(0).getInt("reward_time"));
        assertEquals("hello", children.getJSONObject(1).getString("text"));
    }
}
