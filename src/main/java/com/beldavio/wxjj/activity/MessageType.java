/*
 * Names the two message kinds used here: text and voice.
 */
package com.beldavio.wxjj.activity;

enum MessageType {
	Text, Voice;
}
