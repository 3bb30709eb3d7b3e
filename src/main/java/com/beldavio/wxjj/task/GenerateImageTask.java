/*
 * Builds a shareable picture in the background and hands its path to the callback. params[0]
 * decides the kind: a URL copies that sticker from the image cache or the network, anything else
 * is a template id whose card is drawn with params[1] as text. Any exception deletes the half-made
 * file, keeps the error and returns null, which onPostExecute turns into onError. The callback is
 * used without a null check, so it must be given.
 */
package com.beldavio.wxjj.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.beldavio.appexpert.AppPaths;
import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.wxjj.entity.ColorfulTemplate;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes the picture a jiajia tab shares and hands its path to the callback.
 * {url, fileName}: the sticker at url, from the image cache or else downloaded, as
 * jiajia/expression/fileName. {templateId, text}: the text drawn on that picture card template,
 * as a PNG in jiajia/colorful/.
 */
public class GenerateImageTask extends AsyncTask<String, Void, String> {
	/**
	 * Every card is this wide; only its height depends on the template and the text.
	 */
	private static final int CARD_WIDTH = 480;

	private final Context context;
	private final BaseTask callback;
	/**
	 * Set on the background thread and read in onPostExecute, which runs after doInBackground
	 * returns.
	 */
	private Exception error;

	public GenerateImageTask(Context context, BaseTask callback) {
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onStart();
	}

	@Override
	protected String doInBackground(String... params) {
		File file = null;
		try {
			if (LogUtil.isUrl(params[0])) {
				// params[1] is used as the file name as given, so the same name overwrites an
				// earlier sticker.
				file = new File(AppPaths.rootDir + "jiajia/expression/", params[1]);
				file.getParentFile().mkdirs();
				copySticker(params[0], file);
			} else {
				// A time-stamped name gives each card its own file.
				file = new File(AppPaths.rootDir + "jiajia/colorful/", System.currentTimeMillis() + ".png");
				file.getParentFile().mkdirs();
				drawCard(findTemplate(params[0]), params[1], file);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			LogUtil.logError(e);
			error = e;
			if (file != null) {
				file.delete();
			}
			return null;
		}
	}

	@Override
	protected void onPostExecute(String path) {
		if (path == null) {
			callback.onError(error);
		} else {
			callback.onSuccess(path);
		}
	}

	private static void copySticker(String url, File file) throws Exception {
		// discCache may still be null; then the sticker is always downloaded.
		File cached = GlobalApplication.discCache == null ? null
				: DiskCacheUtils.findInCache(url, GlobalApplication.discCache);
		InputStream in;
		HttpURLConnection conn = null;
		if (cached != null && cached.exists()) {
			in = new FileInputStream(cached);
		} else {
			conn = (HttpURLConnection) new URL(url).openConnection();
			in = conn.getInputStream();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			// read gives -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Searches the top-level templates and their direct children only; an unknown id throws, which
	 * ends in onError.
	 */
	private ColorfulTemplate findTemplate(String id) {
		for (ColorfulTemplate template : ConfigManager.getInstance(context).getTemplates()) {
			if (id.equals(template.id)) {
				return template;
			}
			for (ColorfulTemplate child : template.children) {
				if (id.equals(child.id)) {
					return child;
				}
			}
		}
		throw new IllegalArgumentException("No picture card template " + id);
	}

	/**
	 * Type 0 writes on the template's image, type 2 makes a square sticker with large letters, any
	 * other type a white card as tall as the text needs.
	 */
	private static void drawCard(ColorfulTemplate template, String text, File file) throws Exception {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setTextSize(template.type == 2 ? 48 : 32);
		int padding = 24;
		// Text may use 480 - 2 * 24 = 432 pixels of each line.
		List<String> lines = wrap(text, paint, CARD_WIDTH - 2 * padding);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		// E.g. 3 lines at a lineHeight of 37.5 need ceil(112.5) = 113 pixels.
		int textHeight = (int) Math.ceil(lineHeight * lines.size());

		Bitmap background = null;
		if (template.type == 0) {
			background = ImageLoader.getInstance().loadImageSync(LogUtil.toImageUri(template.imageUrl));
			if (background == null) {
				throw new IllegalStateException("Can't load the card image " + template.imageUrl);
			}
		}
		int height;
		if (background != null) {
			// The image is scaled to 480 wide keeping its shape, e.g. 640x960 gives 720; taller
			// text stretches it instead.
			height = Math.max(textHeight + 2 * padding,
					background.getHeight() * CARD_WIDTH / background.getWidth());
		} else if (template.type == 2) {
			// A type 2 sticker is at least a 480x480 square.
			height = Math.max(textHeight + 2 * padding, CARD_WIDTH);
		} else {
			height = textHeight + 2 * padding;
		}
		Bitmap card = Bitmap.createBitmap(CARD_WIDTH, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(card);
		if (background != null) {
			// A null source rect draws the whole image stretched into the card.
			canvas.drawBitmap(background, null, new Rect(0, 0, CARD_WIDTH, height), null);
		} else {
			canvas.drawColor(Color.WHITE);
		}
		// the text is centred on the card, line by line
		float y = (height - textHeight) / 2f - metrics.ascent;
		// The block starts at (height - textHeight) / 2; subtracting the negative ascent puts the
		// first baseline inside it, e.g. height 480 and textHeight 113 start the block at 183.5.
		for (String line : lines) {
			// Each line is centred on its own measured width.
			canvas.drawText(line, (CARD_WIDTH - paint.measureText(line)) / 2f, y, paint);
			y += lineHeight;
		}
		OutputStream out = new FileOutputStream(file);
		try {
			if (!card.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IllegalStateException("Can't write " + file);
			}
		} finally {
			out.close();
			// Recycled in finally so the pixels are freed even when writing fails.
			card.recycle();
		}
	}

	/** Breaks the text at its new lines and wherever a line would grow wider than width. */
	private static List<String> wrap(String text, Paint paint, int width) {
		List<String> lines = new ArrayList<String>();
		// split drops trailing empty parts, so blank lines at the end of the text are lost.
		for (String paragraph : text.split("\n")) {
			int start = 0;
			while (start < paragraph.length()) {
				int count = paint.breakText(paragraph, start, paragraph.length(), true, width, null);
				// At least one character per line, so a character wider than the width still moves
				// start on and the loop ends.
				count = Math.max(1, count);
				lines.add(paragraph.substring(start, start + count));
				start += count;
			}
			// A blank line inside the text stays as an empty line, keeping the gap.
			if (paragraph.length() == 0) {
				lines.add("");
			}
		}
		return lines;
	}
}
