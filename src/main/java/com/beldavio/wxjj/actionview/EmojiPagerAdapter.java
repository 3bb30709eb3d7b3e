/*
 * Pager adapter whose pages list holds one list of emoji keys per page. instantiateItem builds an
 * eight-column GridView backed by an EmojiAdapter for that page and adds it to the ViewPager.
 * destroyItem removes it again. setPages must run before the pager asks for the count.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 表情框的ViewPager适配器，由于表情很多，所以要翻页，翻页就需要Adapter
 */
final class EmojiPagerAdapter extends PagerAdapter {

    
    final ChatActionView owner;
    private List pages;
    private Context context;
    
    public EmojiPagerAdapter(ChatActionView owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @SuppressWarnings("rawtypes")
    public void setPages(List pages) {
        this.pages = pages;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Dereferences pages directly, so calling this before setPages fails.
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed and rebuild it after
        // notifyDataSetChanged, which lets a new page list from setPages take effect.
        return PagerAdapter.POSITION_NONE;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        GridView page = new GridView(context);

        @SuppressWarnings("rawtypes")
        List list = (List) pages.get(position);

        EmojiAdapter adapter = null;
        // A null or empty page list gets a null adapter, so that page shows an empty grid.
        if (list != null && list.size() > 0) {
            adapter = new EmojiAdapter(owner, context, list);
        }

        page.setNumColumns(8);
        page.setSelector(android.R.color.transparent);
        page.setAdapter(adapter);
        page.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT); // 设置参数

        ViewPager pager = (ViewPager) container;
        // container is assumed to be a ViewPager. The page is returned as the key object, which
        // isViewFromObject compares by identity.
        pager.addView(page, 0, params);
        return page;
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((View) arg1);
    }
    
    public void setPrimaryItem(View container, int position, Object object) {
    }
}
