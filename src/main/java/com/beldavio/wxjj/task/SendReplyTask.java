package com.beldavio.wxjj.task;

import android.content.Context;

import com.beldavio.wxjj.model.HelpAnswer;
import com.beldavio.wxjj.net.ApiClient2;

/**
 * Sends params[0] as an answer with its text, picture or voice (m=forum act=1 answer=1): the
 * HelpAnswer the server returns.
 */
public class SendReplyTask extends CallbackTask<HelpAnswer> {

    public SendReplyTask(Context context, BaseTask callback) {
        super(context, callback);
    }

    @Override
    protected Object call(HelpAnswer[] params) throws Exception {
        return ApiClient2.getInstance(context).postAnswer(params[0]);
    }
}
