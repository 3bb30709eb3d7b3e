/*
 * Shows one topic, passed as a serialized TopicItem in the intent, with its replies, and lets the
 * user reply by text, image or recorded voice. onCreate builds the header from the topic and wires
 * the input bar and voice controls. It then calls loadMore, which starts a ReplyListTask with the
 * topic and pageOffset, and appendReplies turns each HelpAnswer into a row through
 * createReplyView. Every reply is built as a HelpAnswer carrying the topic id and goes through
 * sendReplyWithLogin, tagged 1 for voice, 2 for text and 3 for image. Recording shares
 * isRecording, voiceReady, recordDuration and the two file fields between startRecording,
 * finishRecording and onVoiceRecorded.
 */
package com.beldavio.wxjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.HelpAnswer;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.task.ReplyListTask;
import com.beldavio.wxjj.task.SendReplyTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.CustomLinkUtils;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.LogUtil;
import com.beldavio.wxjj.utils.ImagePicker;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;
import com.beldavio.wxjj.utils.audio.AudioManager;
import com.beldavio.wxjj.utils.audio.RecordListener;
import com.beldavio.wxjj.utils.audio.VoiceRecorder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class TopicDetailActivity extends BaseFragmentActivity implements RecordListener {

    static final String TAG = TopicDetailActivity.class.getSimpleName();
    public static int instanceCount = 0;

    View loadingView;
    TextView loadMoreText;
    ImageView voiceButton;
    ImageView imageButton;
    EditText inputText;
    TextView sendButton;
    EditText hiddenEdit;
    /**
     * Starts in text mode; toggleInputMode flips it between Text and Voice and swaps the visible
     * controls to match.
     */
    MessageType inputMode = MessageType.Text;
    VoiceRecorder voiceRecorder = null;
    File voiceFile = null;
    File audioFile = null;
    /**
     * Set true by startRecording; finishRecording waits until it turns false again before stopping
     * the recorder.
     */
    boolean isRecording = false;
    boolean voiceReady = false;
    /**
     * Recorded length in seconds; finishRecording discards and onVoiceRecorded ignores anything
     * under 2.
     */
    int recordDuration = 0;
    TextView durationText;
    ReplyListTask loadTask;
    View footerView;
    /**
     * Paging state for loadMore: a request is issued only while isLoading is false and hasMore is
     * true, and clearHasMore sets hasMore to false.
     */
    int pageOffset = 0;
    boolean hasMore = true;
    boolean isLoading = false;
    /**
     * Last path passed to setImage; stays empty until then.
     */
    String imageUrl = "";
    LinearLayout answerContainer;
    View voiceAnim;
    View recordLayout;
    TextView speakButton;
    TopicItem question;
    private View headerView;
    private Handler recordHandler = null;
    /**
     * Receives messages carrying a "duration" int, posted by sendDuration.
     */
    Handler durationHandler = new TopicDetailDurationHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail);

        Intent intent = getIntent();
        // The topic must arrive in the intent under this key; without it the activity closes at
        // once and nothing else is set up.
        question = (TopicItem) intent.getSerializableExtra("EXTRA_MSG_QUESTION");

        if (question == null) {
            finish();
            return;
        }

        TextView textCenter = (TextView) findViewById(R.id.header_center);
        TextView textLeft = (TextView) findViewById(R.id.header_left);
        TextView textRight = (TextView) findViewById(R.id.header_right);

        textCenter.setVisibility(View.VISIBLE);
        textCenter.setText(getString(R.string.header_title_topic_detail));
        textLeft.setVisibility(View.VISIBLE);
        textLeft.setBackgroundResource(R.drawable.header_return);
        textLeft.setText("");
        textLeft.setOnClickListener(new TopicDetailBackListener(this));
        textRight.setVisibility(View.INVISIBLE);

        this.answerContainer = (LinearLayout) findViewById(R.id.layout_answers);

        // The header is added first to answerContainer, so reply rows appended later follow it;
        // the footer only gets a click listener here and is not added to the container in this
        // method.
        headerView = this.getLayoutInflater().inflate(R.layout.topic_header, null);
        footerView = this.getLayoutInflater().inflate(R.layout.load_more, null);
        this.answerContainer.addView(headerView);

        loadingView = footerView.findViewById(R.id.loading);
        loadMoreText = (TextView) footerView.findViewById(R.id.text);

        TextView textContent = (TextView) headerView.findViewById(R.id.content);
        TextView textNickName = (TextView) headerView.findViewById(R.id.from);
        ImageView imageContent = (ImageView) headerView.findViewById(R.id.image);

        TopicItem myQuestion = question;

        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Content is parsed as HTML and then linkified, and LinkMovementMethod makes those links
        // respond to taps.
        textContent.setText(Html.fromHtml(myQuestion.content));
        CustomLinkUtils.linkify(textContent);
        textNickName.setText(myQuestion.nickname);

        // An empty image URL hides the image view; otherwise the URL goes through
        // LogUtil.toImageUri, is loaded with ImageLoader, and the view gets a click listener
        // holding the topic.
        if (TextUtils.isEmpty(myQuestion.imageUrl)) {
            imageContent.setVisibility(View.GONE);
        } else {
            String url = LogUtil.toImageUri(myQuestion.imageUrl);
            ImageLoader.getInstance().displayImage(url, imageContent, ImageOptions.pictureOptions);
            imageContent.setVisibility(View.VISIBLE);
            imageContent.setOnClickListener(new TopicDetailPictureListener(this, myQuestion));
        }

        footerView.setOnClickListener(new TopicDetailActionListener(this));

        voiceButton = (ImageView) findViewById(R.id.butn_voice);
        imageButton = (ImageView) findViewById(R.id.butn_image);
        inputText = (EditText) findViewById(R.id.input_content);
        sendButton = (TextView) findViewById(R.id.butn_send);
        hiddenEdit = (EditText) findViewById(R.id.emptyEdit);

        inputText.setHint(R.string.answer_input_hint);
        sendButton.setText(R.string.answer_send);

        sendButton.setOnClickListener(new TopicDetailSendListener(this));

        voiceButton.setOnClickListener(new TopicDetailVoiceListener(this));

        imageButton.setOnClickListener(new TopicDetailImageListener2(this));

        inputText.setOnClickListener(new TopicDetailLoginListener(this));

        // voice ui
        speakButton = (TextView) findViewById(R.id.butn_speak);
        recordLayout = findViewById(R.id.layout_record_voice);
        voiceAnim = findViewById(R.id.voice_anim);
        durationText = (TextView) findViewById(R.id.duration);
        // The activity registers itself as the recorder's listener, so a finished recording
        // arrives in onVoiceRecorded.
        voiceRecorder = new VoiceRecorder();
        voiceRecorder.setListener(this);
        speakButton.setOnTouchListener(new TopicDetailSpeakTouchListener(this));
        // Target of the stop-record message that initHandler posts.
        this.recordHandler = new TopicDetailActionHandler(this);

        // The first page of replies is requested as soon as the screen is built.
        loadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // AudioManager.release runs on both pause and destroy.
        AudioManager.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioManager.release();
    }

    /**
     * Posts a message whose "action" is EXTRA_STOP_RECORD to recordHandler, and does nothing if
     * onCreate has not set the handler yet.
     */
    public final void initHandler() {
        if (this.recordHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putString("action", "EXTRA_STOP_RECORD");
            Message msg = new Message();
            msg.setData(bundle);
            recordHandler.sendMessage(msg);
        }
    }

    static View inflateReplyView(TopicDetailActivity activity, HelpAnswer answer) {
        return activity.createReplyView(answer);
    }

    // send response helpers
    private View createReplyView(HelpAnswer answer) {
        // Picks a layout by content, with voice before image and image before text. The right-hand
        // variant is used when someone is logged in and their uid equals the answer's userId, and
        // the left-hand one otherwise. Any exception while building makes this return null, and
        // appendReplies skips null rows.
        View view = null;
        try {
            LayoutInflater inflater = getLayoutInflater();
            if (!TextUtils.isEmpty(answer.voicePath)) {
                //voice
                if (LoginUtils.getLoginUser() != null && LoginUtils.getUid().equals(answer.userId)) {
                    view = inflater.inflate(R.layout.item_reply_voice_right, null);
                } else {
                    view = inflater.inflate(R.layout.item_reply_voice_left, null);
                }
                ImageView messageImage = (ImageView) view.findViewById(R.id.voice_anim);
                TextView messageLen = (TextView) view.findViewById(R.id.voice_len);
                View voice = view.findViewById(R.id.voice);
                View tmp = view.findViewById(R.id.tmp);
                int duration = answer.voiceDuration;
                // Splits the row between the bubble and a spacer by weight. Two seconds or less
                // gives 50/50, and 60 or more gives 1/0, which is the full row for the bubble. In
                // between, the bubble gains one per second past 2 until the spacer reaches 0. For
                // example, 10 seconds gives
                // 58/42.
                int[] weights = new int[]{50, 50};
                if (duration > 2) {
                    if (duration >= 60) {
                        weights = new int[]{1, 0};
                    } else {
                        // Clamping to weights[1] keeps the spacer from going negative; for
                        // example, 59 seconds gives min(57, 50) = 50, so 100/50 becomes 100/0.
                        duration = Math.min(duration - 2, weights[1]);
                        weights[0] += duration;
                        weights[1] -= duration;
                    }
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) voice.getLayoutParams();
                params.weight = weights[0];
                voice.setLayoutParams(params);

                LinearLayout.LayoutParams tmpParams = (LinearLayout.LayoutParams) tmp.getLayoutParams();
                tmpParams.weight = weights[1];
                tmp.setLayoutParams(tmpParams);

                // The label uses the original voiceDuration, not the clamped value used for the
                // weights.
                messageLen.setText(getString(R.string.audio_format, answer.voiceDuration));
                voice.setOnClickListener(new TopicDetailImageListener(this, messageImage, answer));
            } else if (!TextUtils.isEmpty(answer.imageUrl)) {
                //image
                if (LoginUtils.getLoginUser() != null && LoginUtils.getUid().equals(answer.userId)) {
                    view = inflater.inflate(R.layout.item_reply_image_right, null);
                } else {
                    view = inflater.inflate(R.layout.item_reply_image_left, null);
                }
                ImageView messageText = (ImageView) view.findViewById(R.id.image);
                String url = LogUtil.toImageUri(answer.imageUrl);
                ImageLoader.getInstance()
                        .displayImage(url, messageText, ImageOptions.pictureOptions);

                messageText.setVisibility(View.VISIBLE);
                messageText.setOnClickListener(new TopicDetailAnswerImageListener(this, answer));
            } else {
                //text
                if (LoginUtils.getLoginUser() != null && LoginUtils.getUid().equals(answer.userId)) {
                    view = inflater.inflate(R.layout.item_reply_text_right, null);
                } else {
                    view = inflater.inflate(R.layout.item_reply_text_left, null);
                }
                TextView messageText = (TextView) view.findViewById(R.id.content);
                messageText.setText(answer.text);
            }

            // Every layout variant is searched for from, datetime and avatar; if one is missing,
            // the exception path returns null.
            TextView messageFrom = (TextView) view.findViewById(R.id.from);
            TextView messageDateTime = (TextView) view.findViewById(R.id.datetime);
            ImageView avatar = (ImageView) view.findViewById(R.id.avatar);

            messageFrom.setText(answer.nickname);
            messageDateTime.setText(answer.datetime);
            ImageLoader.getInstance()
                    .displayImage(answer.avatarUrl, avatar, ImageOptions.avatarOptions);
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    /**
     * Adds one row per non-null answer to answerContainer, after the header and any rows already
     * there, and skips answers whose row fails to build. Elements are cast to HelpAnswer, so the
     * list must hold only that type.
     */
    static void appendReplies(TopicDetailActivity activity, List list) {
        if (list != null && list.size() >= 0) {
            for (HelpAnswer answer : (List<HelpAnswer>) list) {
                if (answer != null) {
                    View view = activity.createReplyView(answer);
                    if (view != null) {
                        activity.answerContainer.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Runs a SendReplyTask on a single answer; which is handed to SendTextCallback with the
     * activity.
     */
    final void sendReply(HelpAnswer answer, int which) {
        SendReplyTask task = new SendReplyTask(TopicDetailActivity.this, new SendTextCallback(this, which));
        TaskExecutor.execute(task, new HelpAnswer[]{answer});
    }

    /**
     * Input that is empty after LogUtil.trim only shows send_reply_empty; otherwise the untrimmed
     * text is sent as kind 2.
     */
    static void sendTextReply(TopicDetailActivity activity) {
        String text = activity.inputText.getText().toString();
        if (TextUtils.isEmpty(LogUtil.trim(text))) {
            activity.sendResourceMessage(R.string.send_reply_empty);
        } else {
            HelpAnswer answer = new HelpAnswer();
            answer.topicId = activity.question.id;
            answer.text = text;
            activity.sendReplyWithLogin(answer, 2);
        }
    }

    /**
     * When the user is not logged in, the answer and its kind are held in a SendResultHandler
     * given to LoginNavigator.startLogin instead of being sent now.
     */
    final void sendReplyWithLogin(HelpAnswer answer, int which) {
        if (LoginUtils.isLoggedIn()) {
            sendReply(answer, which);
        } else {
            LoginNavigator.startLogin(TopicDetailActivity.this, new SendResultHandler(this, answer, which));
        }
    }

    /**
     * Voice mode hides the text field, send and image buttons, shows the speak button and moves
     * focus to hiddenEdit; text mode restores them and focuses inputText.
     */
    static void toggleInputMode(TopicDetailActivity activity) {
        if (activity.inputMode == MessageType.Text) {
            activity.inputMode = MessageType.Voice;
            activity.inputText.setVisibility(View.GONE);
            activity.sendButton.setVisibility(View.GONE);
            activity.speakButton.setVisibility(View.VISIBLE);
            activity.hiddenEdit.requestFocus();
            activity.voiceButton.setImageResource(R.drawable.selector_chat_keypad);
            activity.imageButton.setVisibility(View.GONE);
        } else {
            activity.inputMode = MessageType.Text;
            activity.inputText.setVisibility(View.VISIBLE);
            activity.sendButton.setVisibility(View.VISIBLE);
            activity.speakButton.setVisibility(View.GONE);
            activity.inputText.requestFocus();
            activity.voiceButton.setImageResource(R.drawable.selector_chat_voice);
            activity.imageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the recording UI first. If a recorder exists, it polls every 10 ms until isRecording
     * turns false and then stops the recorder with recordDuration. A missing or empty file, or a
     * duration under 2, deletes both files, shows the minimum-length message and returns false, so
     * a 1-second take fails even with data. Otherwise it passes send_question to sendResourceTask
     * and returns true.
     */
    final boolean finishRecording() {
        boolean success = true;
        voiceAnim.clearAnimation();
        recordLayout.setVisibility(View.GONE);
        speakButton.setBackgroundResource(R.drawable.ico_speak);
        speakButton.setTextColor(getResources().getColor(android.R.color.white));
        if (voiceRecorder != null) {
            while (isRecording) {
                try {
                    //wait for recording completed
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }
            voiceReady = false;
            voiceFile = voiceRecorder.stop(recordDuration);
        }

        if ((voiceFile == null || voiceFile.length() <= 0) || recordDuration < 2) {
            if (voiceFile != null) {
                voiceFile.delete();
                voiceFile = null;
            }
            if (audioFile != null) {
                audioFile.delete();
                audioFile = null;
            }
            sendMessage(getString(R.string.audio_min, 2));
            success = false;
        } else {
            sendResourceTask(R.string.send_question);
        }
        return success;
    }


    /**
     * Issues nothing while a load runs or after hasMore is cleared; isLoading and pageOffset are
     * not changed here.
     */
    final void loadMore() {
        AppHelper.logDebug("loadmore");
        if (!isLoading && hasMore) {
            loadTask = new ReplyListTask(this, new LoadMoreCallback(this));
            TaskExecutor.execute(loadTask, new Serializable[]{question, pageOffset});
        }
    }

    static void startNavigation(TopicDetailActivity activity) {
        ImagePicker.pick(activity, activity);
    }

    /**
     * Clears audioFile; the return value is always null.
     */
    static File clearAudioFile(TopicDetailActivity activity) {
        activity.audioFile = null;
        return null;
    }

    /**
     * Clears voiceFile; the return value is always null.
     */
    static File clearVoiceFile(TopicDetailActivity activity) {
        activity.voiceFile = null;
        return null;
    }

    /**
     * Sets both flags and posts a duration of 0 before starting the two threads, so the first
     * duration message carries 0. Always returns true.
     */
    static boolean startRecording(TopicDetailActivity activity) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.wave);
        activity.speakButton.setBackgroundResource(R.drawable.ico_speak_p);
        activity.speakButton.setTextColor(activity.getResources().getColor(R.color.green));
        activity.recordLayout.setVisibility(View.VISIBLE);
        activity.voiceAnim.startAnimation(animation);
        activity.isRecording = true;
        activity.voiceReady = true;
        activity.sendDuration(0);
        new CountdownThread(activity).start();
        new TopicDetailTaskThread(activity).start();
        return true;
    }

    /**
     * Stops further paging; the return value is always false.
     */
    static boolean clearHasMore(TopicDetailActivity activity) {
        activity.hasMore = false;
        return false;
    }

    @Override
    public final void onVoiceRecorded(File voiceFile) {
        if (voiceFile != null && voiceFile.exists() &&
                voiceFile.length() > 0 && recordDuration >= 2) {
            audioFile = voiceFile;
            String filePath = audioFile.getAbsolutePath();
            int duration = recordDuration;
            HelpAnswer answer = new HelpAnswer();
            answer.topicId = question.id;
            answer.voicePath = filePath;
            answer.voiceDuration = duration;

            sendReplyWithLogin(answer, 1);
        }
    }

    /**
     * TransparentActivity calls this with the path of a processed picked image. An empty path is
     * stored but sends nothing; any other path goes out as an image reply of kind 3.
     */
    public final void setImage(String photo) {
        AppHelper.logDebug("setImageUrl");
        this.imageUrl = photo;
        if (!TextUtils.isEmpty(imageUrl)) {
            HelpAnswer answer = new HelpAnswer();
            answer.topicId = question.id;
            answer.imageUrl = imageUrl;

            sendReplyWithLogin(answer, 3);
        }
    }

    /**
     * Caps the value at 60, so 75 posts 60, and delivers it to durationHandler under the key
     * "duration".
     */
    public final void sendDuration(int duration) {
        if (duration > 60) {
            duration = 60;
        }
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("duration", duration);
        msg.setData(bundle);
        this.durationHandler.sendMessage(msg);
    }
}
