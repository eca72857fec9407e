// Stand-in for the SuperSound engine's recommended effect item (id and name).
package com.tencent.qqmusic.supersound;

public class SSRecommendItem {
    public int id;
    public String name;
}
