/*
 * Sends the typed question. The text must be non-empty and keep at least 5 characters after
 * LogUtil.trim. The untrimmed text, the current imagePath (null or empty means no image) and the
 * topicId go into a new TopicItem, which SendQuestionTask gets as a one-element array with a
 * SendQuestionCallback. Otherwise a warning is shown and nothing is sent.
 */
package com.beldavio.wxjj.actionview;

import android.text.TextUtils;
import android.view.View;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.task.SendQuestionTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.LogUtil;

final class SendClickListener implements View.OnClickListener {
  final QuestionView owner;
  SendClickListener(QuestionView questionview) {
    owner = questionview;
  }

  @Override
  public final void onClick(View view) {
    // An empty field fails TextUtils.isEmpty first, so LogUtil.trim never sees it.
    String content = owner.inputEdit.getText().toString();
    // Content must keep at least 5 characters after LogUtil.trim. The same 5 is inserted
    // into the warning shown otherwise.
    if (!TextUtils.isEmpty(content) && LogUtil.trim(content).length() >= 5)
    {
      TopicItem topicitem = new TopicItem();
      // The original text is sent, not the trimmed one.
      topicitem.content = content;
      topicitem.imagePath = owner.imagePath;
      topicitem.topicId = owner.topicId;
      SendQuestionCallback sendquestioncallback = new SendQuestionCallback(owner);

      TaskExecutor.execute(new SendQuestionTask(owner.context, sendquestioncallback), new TopicItem[] { topicitem });
    }
    else
    {
      owner.sendMessage(owner.context.getString(R.string.send_empty, Integer.valueOf(5)));
    }
  }
}
