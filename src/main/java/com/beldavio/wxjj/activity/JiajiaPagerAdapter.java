/*
 * Pager adapter that builds the menu activity's six pages on demand. Positions 0 to 4 are content
 * fragments that share the activity's menu context and menu layout, and position 5 is a settings
 * page. Two of the content pages also receive a NetConfig flag as a constructor argument.
 */
package com.beldavio.wxjj.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beldavio.wxjj.fragment.MenuSettingFragment;
import com.beldavio.wxjj.fragment.jiajia.ColorfulFragment;
import com.beldavio.wxjj.fragment.jiajia.ExpressionFragment;
import com.beldavio.wxjj.fragment.jiajia.JokeFragment;
import com.beldavio.wxjj.fragment.jiajia.VoiceChangerFragment;
import com.beldavio.wxjj.fragment.jiajia.VoiceJokeFragment;
import com.beldavio.wxjj.net.NetConfig;

final class JiajiaPagerAdapter extends FragmentPagerAdapter {
    final JiajiaMenuActivity activity;

    public JiajiaPagerAdapter(JiajiaMenuActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // Fixed at six, so getItem must handle positions 0 through 5.
        return 6;
    }

    @Override
    public final Fragment getItem(int position) {
        // Any position outside 0 to 5 falls through to default and returns null.
        BaseMenuFragment fragment = null;
        switch (position) {
        case 0:
            fragment = new ExpressionFragment(this.activity.menuContext, this.activity.getMenuLayout());
            break;

        case 1:
            // The voice changer page also receives the share flag.
            fragment = new VoiceChangerFragment(this.activity.menuContext, this.activity.getMenuLayout(),
                    NetConfig.shareEnabled);
            break;

        case 2:
            fragment = new VoiceJokeFragment(this.activity.menuContext, this.activity.getMenuLayout());
            break;

        case 3:
            // The colorful page also receives the from-phone flag.
            ColorfulFragment colorfulFragment = new ColorfulFragment(this.activity.menuContext,
                    this.activity.getMenuLayout(), NetConfig.fromPhone);
            fragment = colorfulFragment;
            break;

        case 4:
            JokeFragment jokesFragment = new JokeFragment(this.activity.menuContext, this.activity.getMenuLayout());
            fragment = jokesFragment;
            break;

        case 5:
            // The settings page takes only the menu context, not the menu layout.
            MenuSettingFragment menuSettingFragment = new MenuSettingFragment(this.activity.menuContext);
            fragment = menuSettingFragment;
            break;

        default:
            break;
        }
        return fragment;
    }
}
