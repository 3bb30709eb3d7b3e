/*
 * Inserts an emoji tag at the input box's cursor and re-renders the whole text through
 * EmojiParser. Example: key "smile" at position 3 inserts "[e]SMILE[/e]" (12 chars), and the
 * cursor is set to 15. The inserted tag is also reported as a statistics event.
 */
package com.beldavio.wxjj.actionview;

import android.text.Editable;
import android.view.View;

import com.beldavio.wxjj.emoji.EmojiParser;
import com.beldavio.wxjj.utils.StatisticsUtils;

//触发点击事件
final class EmojiClickListener implements android.view.View.OnClickListener {
    final String text;
    final EmojiAdapter adapter;

    EmojiClickListener(EmojiAdapter emojiadapter, String s) {
        super();
        adapter = emojiadapter;
        text = s;
    }

    public final void onClick(View view) {
        //获得光标开始位置
        int pos = adapter.owner.inputEdit.getSelectionStart();
        //声明字符串str
        String str = ((new StringBuilder("[e]")).append(text.toUpperCase()).append("[/e]")).toString();
        //将输入的数据插入到光标处
        Editable editable = adapter.owner.inputEdit.getText().insert(pos, str);
        //将文本中的表情标记解析为图片
        CharSequence cs = EmojiParser.parse(editable.toString(), adapter.owner.context);
        //将解析结果显示在输入框中
        adapter.owner.inputEdit.setText(cs);
        //将光标移到插入的表情之后
        adapter.owner.inputEdit.setSelection(pos + str.length());
        //统计添加表情事件
        StatisticsUtils.onEvent(adapter.owner.context, "Chat_View_Add_Emoji", str);
    }
}
