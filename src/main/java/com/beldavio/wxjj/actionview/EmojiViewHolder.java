/*
 * Holder caching the emoji ImageView of one grid cell so that recycled cells skip findViewById.
 */
package com.beldavio.wxjj.actionview;

import android.view.View;
import android.widget.ImageView;

import com.beldavio.appexpert.R;

//表情框表情的ViewHolder类
final class EmojiViewHolder {

    final EmojiAdapter adapter;
    public ImageView image;

    EmojiViewHolder(EmojiAdapter emojiadapter, View view) {
        super();
        adapter = emojiadapter;
        //取得id为image的表情图片控件
        image = (ImageView) view.findViewById(R.id.image);
    }
}
