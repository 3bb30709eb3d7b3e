/*
 * Callbacks for sending a new topic from NewTopicActivity. onStart passes the sending string to
 * sendResourceTask. onSuccess cancels that task, reports success, resets the input, hands the
 * created TopicItem to notifyTopicCreated and closes the screen. onError cancels the task and
 * shows a failure text, using the server's own message when one can be read.
 */
package com.beldavio.wxjj.activity;

import android.text.TextUtils;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.net.RequestException;
import com.beldavio.wxjj.net.ServerException;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.task.BaseTask;

final class NewTopicSendCallback
  extends BaseTask
{
  final NewTopicActivity activity;
  
  NewTopicSendCallback(NewTopicActivity paramNewTopicActivity)
  {
    this.activity = paramNewTopicActivity;
  }
  
  @Override
  public final void onStart()
  {
    this.activity.sendResourceTask(R.string.send_question);
  }
  
  @Override
  public final void onSuccess(Object paramObject)
  {
    // cancelTask is called first in both the success and the error path, pairing with the
    // sendResourceTask call in onStart.
    this.activity.cancelTask();
    this.activity.sendResourceMessage(R.string.send_question_succeed);
    // The input is cleared and reset before the sent topic is broadcast and the screen
    // closes.
    this.activity.contentInput.setText("");
    this.activity.initHandler();
    // The result is cast without a check, so a success result that is not a TopicItem would throw
    // here.
    TopicItem localTopicItem = (TopicItem)paramObject;
    NewTopicActivity.notifyTopicCreated(localTopicItem);
    this.activity.finish();
  }
  
  @Override
  public final void onError(Throwable e)
  {
    this.activity.cancelTask();
    String str = this.activity.getString(R.string.send_question_failed);
    try
    {
      // a server-side error message, if present, replaces the generic text
      if ((e instanceof RequestException))
      {
        // The cause is assumed to be a ServerException. Another cause type or a null cause throws,
        // is caught below, and the generic text stays.
        ServerException localServerException = (ServerException)e.getCause();
        if (!TextUtils.isEmpty(localServerException.getErrorMessage())) {
          // The server's message is filled into the send_failed_dialog_error_info format; an empty
          // message keeps the generic text.
          str = this.activity.getString(R.string.send_failed_dialog_error_info, new Object[] { localServerException.getErrorMessage() });
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // Shown in every failure case, whether or not the server's message replaced the generic text.
    this.activity.sendMessage(str);
  }
}
