package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.net.ApiClient2;

import java.io.Serializable;

/**
 * Loads one page of answers to a question, params {TopicItem, Integer page} (m=forum act=0
 * qtype=3): a List of HelpAnswer.
 */
public class ReplyListTask extends CallbackTask<Serializable> {

    public ReplyListTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(Serializable[] params) throws Exception {
        return ApiClient2.getInstance(context).getAnswers((TopicItem) params[0], (Integer) params[1]);
    }
}
