/*
 * Handles a click on a news row: it records an analytics event, opens the detail page for the
 * item's id when there is one, and marks the item read.
 */
package com.beldavio.wxjj.utils.award;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.NewsItem;
import com.beldavio.wxjj.net.ApiClient2;
import com.beldavio.wxjj.utils.ChangbaPrefs;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.StatisticsUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class NewsItemClickListener implements View.OnClickListener {
    final NewsAdapter2 adapter;
    final NewsItem item;
    final NewsViewHolder2 holder;

    NewsItemClickListener(NewsAdapter2 newsadapter2, NewsItem newsitem, NewsViewHolder2 newsviewholder2) {
        super();
        adapter = newsadapter2;
        item = newsitem;
        holder = newsviewholder2;
    }

    @Override
    public final void onClick(View view) {
        StatisticsUtils.onEvent(adapter.owner.context, "MenuAward_Click_item_news");
        String newsfeedid = item.id;
        if (!TextUtils.isEmpty(newsfeedid))
            try {
                ArrayList arraylist = new ArrayList();
                // The detail address is built as a GET request carrying m=news_detail and the id,
                // and only the request's URI string is passed on to be opened.
                arraylist.add(new BasicNameValuePair("m", "news_detail"));
                arraylist.add(new BasicNameValuePair("id", newsfeedid));
                LoginNavigator.openUrl(ApiClient2.getInstance(GlobalApplication.instance).buildRequest(arraylist, "GET").getURI().toString());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        ChangbaPrefs.markNewsRead(item.id);
        // Greying the name here matches the read colour NewsAdapter2 uses, so the row looks read
        // without waiting for the list to rebind.
        holder.name.setTextColor(adapter.owner.context.getResources().getColor(R.color.light_gray1));
    }
}
