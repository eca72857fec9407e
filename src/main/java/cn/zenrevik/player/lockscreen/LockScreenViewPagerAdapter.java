/*
 * Pager adapter backed by a caller-supplied list of ready-made views, where each page's view
 * doubles as its key object.
 */
package cn.zenrevik.player.lockscreen;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class LockScreenViewPagerAdapter extends PagerAdapter {
    public ArrayList<View> pages = null;

    public LockScreenViewPagerAdapter(Activity activity) {
    }


    public void setPages(ArrayList<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { // 删除页卡
        container.removeView((View) object); // 删除页卡
    }


    @Override
    public int getCount() { // 这个方法用来返回页卡的数量
        // A list that was never set counts as zero pages.
        return (pages!=null)?pages.size():0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
        // Only views without a parent are added, because ViewGroup.addView rejects a view that is
        // still attached elsewhere.
        if (pages.get(position)!=null&&pages.get(position).getParent()==null) {
            container.addView(pages.get(position)); // 添加页卡
        }
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { // 这个方法用来判断是否由对象生成界面
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

}
