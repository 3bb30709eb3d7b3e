package com.beldavio.wxjj.model;

/**
 * A voice changer effect (from the config) and, once chosen, the recording it is applied to.
 */
public class VoiceEffectItem {
	public String id;
	public String name;
	/** The effect's mode, sent with the recording. */
	public String modeId;
	public String tempo;
	public String pitch;
	public String maxPitch;
	public int normalIcon;
	public int pressedIcon;
	public boolean selected;

	public String filePath;
	/** Seconds. */
	public int duration;
	public String shareTarget;
}
