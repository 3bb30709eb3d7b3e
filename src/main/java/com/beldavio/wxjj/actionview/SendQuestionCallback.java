/*
 * Callback for SendQuestionTask. onStart shows a sending tip. onSuccess hides the tip, clears the
 * input and the chosen image, and puts the returned TopicItem at the top of both the wall and mine
 * lists. onError hides the tip and shows a failure message, using the server's text when there is
 * one.
 */
package com.beldavio.wxjj.actionview;

import android.text.TextUtils;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.net.RequestException;
import com.beldavio.wxjj.net.ServerException;
import com.beldavio.wxjj.task.BaseTask;

final class SendQuestionCallback extends BaseTask {
  final QuestionView owner;
  SendQuestionCallback(QuestionView questionview) {
    super();
    owner = questionview;
  }

  @Override
  public final void onStart() {
    owner.showTip(R.string.send_question);
  }

  @Override
  public final void onSuccess(Object obj) {
    owner.dismissTip();
    owner.showMessage(R.string.send_question_succeed);
    owner.inputEdit.setText("");
    owner.ensureHandler();

    // The result must be a TopicItem; the same object goes to index 0 of both backing lists, so it
    // shows at the top of each without a reload.
    TopicItem topicitem = (TopicItem)obj;
    owner.wallItems.add(0, topicitem);
    owner.mineItems.add(0, topicitem);
    owner.wallAdapter.notifyDataSetChanged();
    owner.mineAdapter.notifyDataSetChanged();
  }

  @Override
  public final void onError(Throwable throwable) {
    owner.dismissTip();
    String msg = owner.getString2(R.string.send_question_failed);
    try
    {
      // Only a RequestException whose cause is a ServerException with a non-empty message gives
      // the detailed text; another cause type or a null cause throws inside the try, so the
      // generic message stays.
      if ((throwable instanceof RequestException))
      {
        ServerException se = (ServerException)throwable.getCause();
        if (!TextUtils.isEmpty(se.getErrorMessage())) {
          msg = GlobalApplication.instance.getString(R.string.send_failed_dialog_error_info, new Object[] { se.getErrorMessage() });
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    owner.sendMessage(msg);
  }
}
