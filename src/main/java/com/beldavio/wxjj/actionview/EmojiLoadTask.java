/*
 * AsyncTask that obtains the EmojiManager singleton off the main thread and returns its emojiMap.
 * onPostExecute, which runs on the UI thread, passes that map to the owner's applyEmojiMap. The
 * other callbacks only log under ChatActionView.TAG3.
 */
package com.beldavio.wxjj.actionview;

import android.os.AsyncTask;

import com.beldavio.wxjj.emoji.EmojiManager;
import com.beldavio.wxjj.utils.LogUtil;

import java.util.HashMap;

final class EmojiLoadTask extends AsyncTask {

    final ChatActionView owner;

    EmojiLoadTask(ChatActionView owner) {
        super();
        this.owner = owner;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected HashMap<String, Integer> doInBackground(Object[] params) {
        LogUtil.log(ChatActionView.TAG3, "setupEmojiTask EmojiTask doInBackground()");
        EmojiManager emojiManager = EmojiManager.getInstance(owner.context);
        HashMap<String, Integer> emojiMap = emojiManager.emojiMap;
        return emojiMap;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected void onPostExecute(Object result) {
        HashMap<String, Integer> emojiMap = (HashMap<String, Integer>) result;
        LogUtil.log(ChatActionView.TAG3, "setupEmojiTask EmojiTask onPostExecute()");
        owner.applyEmojiMap(emojiMap);
    }
    
    @Override
    protected void onPreExecute() {
        LogUtil.log(ChatActionView.TAG3, "setupEmojiTask EmojiTask onPreExecute()");
    }
}
