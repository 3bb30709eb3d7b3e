/*
 * Lets the user write a new topic, optionally with one picture, for the app passed in the
 * EXTRA_APP extra, and post it. onCreate finishes at once without that extra; otherwise it wires
 * the back, picture and send buttons to listener classes that call the static helpers here.
 * sendTopic builds a TopicItem and runs PostTopicTask with NewTopicSendCallback.
 * notifyTopicCreated broadcasts NEW_TOPIC_SUCCEED with the created topic attached.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.AppInfo;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.task.PostTopicTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.ImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class NewTopicActivity extends BaseFragmentActivity {

    static final String TAG = NewTopicActivity.class.getSimpleName();
    ImageView pictureView;
    EditText contentInput;
    TextView sendButton;
    AppInfo appInfo=null;
    /**
     * Empty or null means no picture; setImage sets it and initHandler nulls it.
     */
    String imagePath="";

    // Without a picture the picker opens, otherwise the picture is removed
    static void onPictureClick(NewTopicActivity activity) {
        if (TextUtils.isEmpty(activity.imagePath)) {
            ImagePicker.pick(activity, activity);
        } else {
            activity.initHandler();
        }
    }

    /**
     * Sent through the application object, so it needs no live activity to go out.
     */
    static void notifyTopicCreated(TopicItem question) {
        Intent intent = new Intent("com.beldavio.wxjj.action.NEW_TOPIC_SUCCEED");
        intent.putExtra("EXTRA_MSG_QUESTION", question);
        GlobalApplication.instance.sendBroadcast(intent);
    }

    static void sendTopic(NewTopicActivity activity) {
        String content = activity.contentInput.getText().toString();
        // Needs at least 5 characters after LogUtil.trim; "hi" fails and shows send_empty
        // formatted with 5.
        if (!TextUtils.isEmpty(content) && LogUtil.trim(content).length() >= 5) {
            TopicItem question = new TopicItem();
            question.content = content;
            // May be null or empty when no picture was chosen.
            question.imagePath = activity.imagePath;
            question.appId = activity.appInfo.appId;
            question.topicId = activity.appInfo.packageName;
            NewTopicSendCallback callback = new NewTopicSendCallback(activity);
            TaskExecutor.execute(new PostTopicTask(activity, callback), question);
        } else {
            activity.sendMessage(activity.getString(R.string.send_empty, Integer.valueOf(5)));
        }
    }

    /**
     * Clears the picture; a null imagePath counts as empty for TextUtils.isEmpty, so the next
     * click opens the picker again.
     */
    public final void initHandler(){
            imagePath = null;
            pictureView.setImageResource(R.drawable.butn_addpicture);
    }

    /**
     * Ignores empty paths. The path is stored before the image loads; it becomes a file URI,
     * passes through LogUtil.toImageUri and loads at quarter-screen size, with
     * TopicImageLoadListener given the picture view.
     */
    public final void setImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            this.imagePath = path;
            final String url = Uri.fromFile(new File(imagePath)).toString();
            ImageView iv = pictureView;
            final String uri = LogUtil.toImageUri(url);
            ImageLoader.getInstance().loadImage(uri, ImageOptions.quarterScreenSize(), null,
                    new TopicImageLoadListener(this, iv));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_topic);
        AppInfo detailInfo = (AppInfo) getIntent().getSerializableExtra("EXTRA_APP");
        // Leaving here guarantees appInfo is non-null when sendTopic reads appId and packageName.
        if (null == detailInfo) {
            finish();
            return;
        }
        this.appInfo = detailInfo;
        final TextView header_center = (TextView) findViewById(R.id.header_center);
        final TextView header_left = (TextView) findViewById(R.id.header_left);
        final TextView header_right = (TextView) findViewById(R.id.header_right);
        header_center.setVisibility(View.VISIBLE);
        header_center.setText(getString(R.string.header_title_new_topic));
        header_left.setVisibility(View.VISIBLE);
        header_left.setBackgroundResource(R.drawable.header_return);
        header_left.setText("");
        header_left.setOnClickListener(new NewTopicBackClickListener(this));
        header_right.setVisibility(View.INVISIBLE);
        this.pictureView = ((ImageView) findViewById(R.id.butn_image));
        this.contentInput = ((EditText) findViewById(R.id.input_content));
        this.sendButton = ((TextView) findViewById(R.id.butn_send));
        this.contentInput.setHint(R.string.question_input_hint);
        this.contentInput.requestFocus();
        this.sendButton.setText(R.string.question_send);

        // Each listener receives this activity and calls onPictureClick or sendTopic with it.
        this.pictureView.setOnClickListener(new NewTopicAddPhotoClickListener(this));
        this.sendButton.setOnClickListener(new NewTopicSendClickListener(this));
    }

}
