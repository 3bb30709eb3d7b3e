/*
 * Builds the answer window for one topic in its constructor and starts loading its answers at
 * once. The back, picture and send buttons share one listener class, which calls back(),
 * pickImage() or send() according to its which code. AnswersCallback and AnswerSentCallback add
 * rows to the answer list. The static instance is set while the window is added and cleared when
 * it is removed.
 */
package com.beldavio.wxjj.actionview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.HelpAnswer;
import com.beldavio.wxjj.model.TopicItem;
import com.beldavio.wxjj.task.BaseTask;
import com.beldavio.wxjj.task.ReplyListTask;
import com.beldavio.wxjj.task.SendReplyTask;
import com.beldavio.wxjj.task.TaskExecutor;
import com.beldavio.wxjj.utils.ImagePicker;
import com.beldavio.wxjj.utils.LoginNavigator;
import com.beldavio.wxjj.utils.LoginUtils;

import java.io.Serializable;
import java.util.List;

/**
 * One question of the Q&A window, as a window of its own: the question, its answers (ReplyListTask)
 * and an answer box with an optional picture (SendReplyTask). Back goes to the QuestionView.
 */
public final class ActionDialog extends ActionView {
	/**
	 * Set in addView and cleared in removeView, so it is non-null only while this window is added.
	 */
	public static ActionDialog instance = null;

	final Context context;
	final TopicItem topic;
	QuestionView questionView;
	View rootView;
	EditText input;
	ImageView imageButton;
	/**
	 * Path of the picture to attach; null or empty means there is none, and pickImage uses that to
	 * choose between picking a picture and clearing it.
	 */
	String imagePath;
	ArrayAdapter<String> answers;

	public ActionDialog(Context context, TopicItem topic) {
		super(context);
		this.context = context;
		this.topic = topic;
		rootView = LayoutInflater.from(context).inflate(R.layout.action_dialog, null);
		((TextView) rootView.findViewById(R.id.header_center)).setText(R.string.question_detail);
		String asker = TextUtils.isEmpty(topic.nickname) ? "" : topic.nickname + ": ";
		((TextView) rootView.findViewById(R.id.question_text)).setText(asker + topic.content);
		answers = new ArrayAdapter<String>(context, R.layout.item_answer);
		((ListView) rootView.findViewById(R.id.answer_list)).setAdapter(answers);
		input = (EditText) rootView.findViewById(R.id.answer_input);
		imageButton = (ImageView) rootView.findViewById(R.id.answer_image);
		rootView.findViewById(R.id.header_left).setOnClickListener(new DialogClickListener(this, DialogClickListener.BACK));
		imageButton.setOnClickListener(new DialogClickListener(this, DialogClickListener.IMAGE));
		rootView.findViewById(R.id.answer_send).setOnClickListener(new DialogClickListener(this, DialogClickListener.SEND));
		contentView = rootView;
		// Answers are requested with the topic and the value 0; the callback appends each returned
		// HelpAnswer as a row.
		TaskExecutor.execute(new ReplyListTask(context, new AnswersCallback(this)),
				new Serializable[] { topic, Integer.valueOf(0) });
	}

	public final void attach(QuestionView view) {
		questionView = view;
	}

	public final void setQuestionView(QuestionView view) {
		questionView = view;
	}

	/** The picture picked for the answer; tapping the button again drops it. */
	public final void setImage(String path) {
		// An empty path is ignored, so any picture set before stays.
		if (!TextUtils.isEmpty(path)) {
			imagePath = path;
			imageButton.setImageURI(Uri.fromFile(new java.io.File(path)));
		}
	}

	@Override
	public final void addView() {
		super.addView();
		instance = this;
	}

	@Override
	public final void removeView() {
		super.removeView();
		instance = null;
	}

	final void back() {
		dismiss();
		if (questionView != null) {
			questionView.show();
		}
	}

	final void pickImage() {
		// With no picture set, a tap opens the picker and dismisses this window; with one set, the
		// same tap drops it and resets the icon.
		if (TextUtils.isEmpty(imagePath)) {
			ImagePicker.pick(context, this);
			dismiss();
		} else {
			imagePath = null;
			imageButton.setImageResource(android.R.drawable.ic_menu_gallery);
		}
	}

	final void send() {
		if (!LoginUtils.isLoggedIn()) {
			LoginNavigator.openLogin(context);
			return;
		}
		// The text is trimmed, so an answer of only spaces counts as empty; with no picture
		// either, nothing is sent.
		String text = input.getText().toString().trim();
		if (TextUtils.isEmpty(text) && TextUtils.isEmpty(imagePath)) {
			return;
		}
		HelpAnswer answer = new HelpAnswer();
		answer.topicId = topic.id;
		answer.text = text;
		// The picked file's local path is what goes into imageUrl.
		answer.imageUrl = imagePath;
		showTip(R.string.sending);
		TaskExecutor.execute(new SendReplyTask(context, new AnswerSentCallback(this)), answer);
	}

	final void addAnswers(List list) {
		for (Object o : list) {
			HelpAnswer a = (HelpAnswer) o;
			// Each row reads "nickname: text"; a null nickname drops the prefix and a null text
			// becomes empty, so nickname null with text "ok" gives "ok".
			answers.add((a.nickname == null ? "" : a.nickname + ": ") + (a.text == null ? "" : a.text));
		}
	}
}

final class DialogClickListener implements View.OnClickListener {
	static final int BACK = 0;
	static final int IMAGE = 1;
	static final int SEND = 2;
	final ActionDialog owner;
	final int which;

	DialogClickListener(ActionDialog owner, int which) {
		this.owner = owner;
		this.which = which;
	}

	@Override
	public final void onClick(View v) {
		// Any code other than BACK or IMAGE sends.
		if (which == BACK) {
			owner.back();
		} else if (which == IMAGE) {
			owner.pickImage();
		} else {
			owner.send();
		}
	}
}

final class AnswersCallback extends BaseTask {
	final ActionDialog owner;

	AnswersCallback(ActionDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object result) {
		// A result that is not a List is ignored, and the rows stay as they are.
		if (result instanceof List) {
			owner.addAnswers((List) result);
		}
	}
}

final class AnswerSentCallback extends BaseTask {
	final ActionDialog owner;

	AnswerSentCallback(ActionDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(Object result) {
		owner.dismissTip();
		owner.input.setText("");
		// The input and picture are cleared only on success; onError keeps them so the same answer
		// can be sent again.
		owner.imagePath = null;
		owner.imageButton.setImageResource(android.R.drawable.ic_menu_gallery);
		// Only a returned HelpAnswer is appended; any other result leaves the list unchanged.
		if (result instanceof HelpAnswer) {
			owner.addAnswers(java.util.Collections.singletonList(result));
		}
	}

	@Override
	public final void onError(Throwable error) {
		owner.dismissTip();
		owner.showMessage(R.string.send_failed);
	}
}
