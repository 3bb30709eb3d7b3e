/*
 * Receives one page of loaded voice jokes with the page number it was requested for.
 */
package com.beldavio.wxjj.fragment.jiajia;

import java.util.ArrayList;

interface VoiceJokeLoadCallback
{
	void onResult(int page, ArrayList result);
}
