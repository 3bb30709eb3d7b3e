/*
 * Switches tabs when a radio button is checked. The button's tag gives the page index, which moves
 * viewPager and is saved in ChangbaPrefs. ViewCache is then cleared, and the refresh of that
 * page's fragment is posted 100 ms later.
 */
package com.beldavio.wxjj.actionview;

import android.os.Handler;
import android.widget.RadioGroup;

import com.beldavio.wxjj.activity.BaseMenuFragment;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.audio.ViewCache;

final class JiajiaTabListener implements RadioGroup.OnCheckedChangeListener {

    final JiajiaView view;
    
    JiajiaTabListener(JiajiaView view) {
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The tag must be an integer string; for example, tag "2" selects page 2. A missing or
        // non-numeric tag throws here, before the try below.
        int position = Integer.parseInt(view.findViewById(checkedId).getTag().toString());
        view.viewPager.setCurrentItem(position);
        ChangbaPrefs.saveTab(position);
        ViewCache.clear();
        try {
            // If the lookup or the cast to BaseMenuFragment fails, the error is printed and no
            // refresh is posted.
            BaseMenuFragment fragment = (BaseMenuFragment) AppHelper.findPagerFragment(view, view.viewPager, position);
            // new Handler() binds to the looper of the calling thread, so the refresh runs there
            // after 100 ms.
            new Handler().postDelayed(new FragmentShowRunnable(this, fragment), 100L);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
