package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.net.ApiClient2;

/**
 * Posts params[0] as a new forum question (m=forum act=1 answer=0): the TopicItem the server
 * returns.
 */
public class PostTopicTask extends CallbackTask<TopicItem> {

    public PostTopicTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(TopicItem[] params) throws Exception {
        return ApiClient2.getInstance(context).postQuestion(params[0]);
    }
}
