/*
 * Static helpers that send content to WeChat through one shared SDK handle, api. Each share method
 * except shareImageFile registers the app when api is null, and shows a weixin_noinstall toast and
 * returns when api.a() is false. Otherwise it wraps a music, text, emoji, image or webpage object
 * in a WXMediaMessage with a thumbnail and sends it. Bundle-based methods build an openapi.e
 * request whose c_3 comes from the Bundle; the others build an openapi.k request with a timestamp
 * transaction and a c_3 value. Those methods catch and print every exception, so callers never see
 * a failure.
 */
package com.beldavio.wxjj.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.beldavio.appexpert.GlobalApplication;
import com.beldavio.appexpert.R;
import com.beldavio.appexpert.ToastOverlayView;
import com.beldavio.wxjj.model.Account;
import com.beldavio.wxjj.model.VoiceItem;
import com.beldavio.wxjj.utils.BitmapUtils;
import com.beldavio.wxjj.utils.StatisticsUtils;
import com.tencent.mm.sdk.openapi.WXEmojiObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

public final class WeixinShareHelper {
	private static final String externalStorageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	
	/**
	 * Set to true only by shareImage, to false by shareMusicInfo, shareSongScene, shareTextScene
	 * and shareMusicScene, and to the caller's value by shareEmojiScene. shareSongInfo, shareText,
	 * shareEmoji, shareLocalImage and shareWebpage leave it as it is. Each assignment comes before
	 * the install check, so the flag changes even when nothing is sent.
	 */
	public static boolean isImageShare = false;
	
	/**
	 * Null until registerApp creates it; each share method registers on first use, and every
	 * registerApp call replaces it.
	 */
	public static com.tencent.mm.sdk.openapi.f api = null;

	/**
	 * Reads field a of an openapi.d built from bd; the Bundle-based methods store the result in
	 * the request's c_3.
	 */
	private static String getTransaction(Bundle bd) {
		return new com.tencent.mm.sdk.openapi.d(bd).a;
	}
	
	/**
	 * 注册APPID到微信
	 */
	public static void registerApp(Context context){
		try
		{
			// If creation throws, the exception is printed and api keeps its earlier value,
			// possibly null. The share methods then throw at api.a() into their own catch, so no
			// toast is shown.
			String id =context.getString(R.string.WEIXIN_APP_ID);
			api = com.tencent.mm.sdk.openapi.o.a(context, id, true);
			api.a(id);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 通过系统分享界面把图片文件发给微信
	 */
	public static void shareImageFile(Context context, File file) {
		// Needs no SDK registration: the intent targets WeChat's share-image activity by package
		// and class name and carries the file as a file Uri in EXTRA_STREAM.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
		intent.setAction("android.intent.action.SEND");
		intent.setType("image/*;");
		intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
		// 只有能找到处理该Intent的界面时才启动
		if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			context.startActivity(intent);
		}
	}

	/**
	 * bd supplies the request's c_3 through getTransaction. account supplies the URLs, and its
	 * title and description are kept only when non-empty.
	 */
	public static void shareMusicInfo(Bundle bd, final Account account) {
		try
		{
			isImageShare = false;
			if(api== null)
				registerApp(GlobalApplication.instance);
			if (!api.a()) {
				new ToastOverlayView(GlobalApplication.instance,GlobalApplication.instance.getString(R.string.weixin_noinstall)).show();
				return;
				
			}
			WXMusicObject localMusic = new WXMusicObject();
			// Account has a single low-band URL, so it fills both musicLowBandDataUrl and
			// musicLowBandUrl.
			localMusic.musicDataUrl = account.dataUrl;
			localMusic.musicLowBandDataUrl = account.lowBandUrl;
			localMusic.musicUrl = account.musicUrl;
			localMusic.musicLowBandUrl = account.lowBandUrl;
	
			WXMediaMessage localMessage = new WXMediaMessage(localMusic);
			if (!TextUtils.isEmpty(account.title))
				localMessage.title = account.title;
			if (!TextUtils.isEmpty(account.description))
				localMessage.description = account.description;
			
			Resources res = GlobalApplication.instance.getResources();
            // The thumbnail is always the bundled logo_80 drawable, whatever the account holds.
            Bitmap thumb = BitmapFactory.decodeResource(res,
                    R.drawable.logo_80);

			localMessage.thumbData = com.tencent.mm.sdk.platformtools.o.a(thumb);
	
	
			com.tencent.mm.sdk.openapi.e localReq = new com.tencent.mm.sdk.openapi.e();
			localReq.c_3 = getTransaction(bd);
			localReq.d = localMessage;
	
			api.a(localReq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	
	}
	
	
	public static void shareSongInfo(Bundle bd, VoiceItem item, String imageUrl) {
		try
		{
			if(api== null)
				registerApp(GlobalApplication.instance);
			if (!api.a()) {
				new ToastOverlayView(GlobalApplication.instance,GlobalApplication.instance.getString(R.string.weixin_noinstall)).show();
				return;
				
			}
	
			// The song event, with code 2, is logged only after the install check passes and
			// before the message is built, so a later exception still leaves it logged.
			StatisticsUtils.onSongEvent(GlobalApplication.instance, 2, item.id);
	
			WXMusicObject localMusic = new WXMusicObject();
			localMusic.musicDataUrl = item.dataUrl;
			localMusic.musicLowBandDataUrl = item.lowBandDataUrl;
			localMusic.musicUrl = item.musicUrl;
			localMusic.musicLowBandUrl = item.lowBandUrl;
	
			WXMediaMessage localMessage = new WXMediaMessage(localMusic);
			if (!TextUtils.isEmpty(item.title))
				localMessage.title = item.title;
			if (!TextUtils.isEmpty(item.description))
				localMessage.description = item.description;
	
			// The thumbnail is loaded from imageUrl through BitmapUtils.loadThumbData rather than
			// taken from a bundled drawable.
			localMessage.thumbData = BitmapUtils.loadThumbData(imageUrl);
			
	
			com.tencent.mm.sdk.openapi.e localReq = new com.tencent.mm.sdk.openapi.e();
			localReq.c_3 = getTransaction(bd);
			localReq.d = localMessage;
	
			
			api.a(localReq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 分享文本
	 * @param bd
	 * @param text
	 */
	public static void shareText(Bundle bd, String text) {
		// Unlike the other methods, this one builds the WXMediaMessage empty and sets mediaObject
		// afterwards instead of passing it to the constructor.
		try
		{
			if(api== null)
				registerApp(GlobalApplication.instance);
			if (!api.a()) {
				new ToastOverlayView(GlobalApplication.instance,GlobalApplication.instance.getString(R.string.weixin_noinstall)).show();
				return;
				
			}
			
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = text;
			// 构造一个Req
			com.tencent.mm.sdk.openapi.e req = new com.tencent.mm.sdk.openapi.e();
			req.c_3 = getTransaction(bd);
			req.d = msg;
			api.a(req);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 分享emoji动画
	 * @param bd
	 * @param imgPath gif图片路径
	 * @param thumb 微信的缩略图，没有的话传null
	 */
	public static void shareEmoji(Bundle bd, String imgPath,String thumb) {
		try
		{
			if(api== null)
				registerApp(GlobalApplication.instance);
			if (!api.a()) {
				new ToastOverlayView(GlobalApplication.instance,GlobalApplication.instance.getString(R.string.weixin_noinstall)).show();
				return;
			}
			WXEmojiObject emoji = new WXEmojiObject();
			emoji.emojiPath = imgPath;
			WXMediaMessage msg = new WXMediaMessage(emoji);
			
				// An empty or null thumb makes the GIF file itself the thumbnail source, passed to
				// toThumbData with 220 and true. Otherwise thumb is loaded through loadThumbData.
				if(TextUtils.isEmpty(thumb))
					msg.thumbData = BitmapUtils.toThumbData(BitmapUtils.decodeFile(new File(imgPath)),220,true);
				else
					msg.thumbData = BitmapUtils.loadThumbData(thumb);
				
			// 构造一个Req
			com.tencent.mm.sdk.openapi.e req = new com.tencent.mm.sdk.openapi.e();
			req.c_3 = getTransaction(bd);
			req.d = msg;		
			api.a(req);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void shareLocalImage(Bundle bd, String imgPath) {
		try
		{
			if(api== null)
				registerApp(GlobalApplication.instance);
			if (!api.a()) {
				new ToastOverlayView(GlobalApplication.instance,GlobalApplication.instance.getString(R.string.weixin_noinstall)).show();
				return;
				
			}
			// 初始化一个WXImageObject对象
			WXImageObject imgObj = new WXImageObject();
	
			// 设置文件路径
			imgObj.imagePath = imgPath;
	
			// 初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(imgObj);
	
			// 生成缩略图
			Bitmap thumbnail = BitmapUtils.decodeFile(new File(imgPath));
			// The file is decoded above without the 220 argument that shareImage also passes to
			// decodeFile.
			msg.thumbData = BitmapUtils.toThumbData(thumbnail,220,true);
	
			// 构造一个Req
			com.tencent.mm.sdk.openapi.e req = new com.tencent.mm.sdk.openapi.e();
			req.c_3 = getTransaction(bd);
			req.d = msg;
		    
		    
		    api.a(req);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public static void shareImage(String path){
		try
		{
			isImageShare = true;
			if(api== null)
				registerApp(GlobalApplication.instance);
			if (!api.a()) {
				new ToastOverlayView(GlobalApplication.instance,GlobalApplication.instance.getString(R.string.weixin_noinstall)).show();
				return;
				
			}
			// 初始化一个WXImageObject对象
			WXImageObject imgObj = new WXImageObject();
	
			// 设置文件路径
			imgObj.imagePath = path;
	
			// 初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(imgObj);

			// 生成缩略图
			Bitmap thumbnail = BitmapUtils.decodeFile(new File(path),220);
			msg.thumbData = BitmapUtils.toThumbData(thumbnail,220,true);
	
			// 构造一个Req
			com.tencent.mm.sdk.openapi.k req = new com.tencent.mm.sdk.openapi.k();
			// The transaction is the current time in milliseconds, and c_3 is fixed at 0 whatever
			// the caller wants.
			req.a = String.valueOf(System.currentTimeMillis());
		    req.b = msg;
		    
			req.c_3 = 0;
		    
		    api.a(req);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void shareWebpage(Context context,String url,String title, String content, Bitmap bitmap, int scene) {
		try
		{

			// Unlike the other methods, this one registers and shows the toast with the caller's
			// context instead of GlobalApplication.instance.
			if(api== null)
				registerApp(context);
			if (!api.a()) {
				new ToastOverlayView(context,context.getResources().getString(R.string.weixin_noinstall)).show();
				return;
			}
			WXWebpageObject webpage = new WXWebpageObject(url);
			WXMediaMessage msg = new WXMediaMessage(webpage);
			
			// title is set even when null or empty; description is kept only when content is
			// non-empty.
			msg.title = title;
			if (!TextUtils.isEmpty(content)) { 
				msg.description = content; // 网页描述文字
			}

			// The thumbnail uses 150 and false here, not the 220 and true used for images.
			msg.thumbData = BitmapUtils.toThumbData(bitmap,150,false);
			
			String transaction = String.valueOf(System.currentTimeMillis());
			com.tencent.mm.sdk.openapi.k req = new com.tencent.mm.sdk.openapi.k();
			req.a = transaction;
			req.b = msg;
			// scene is mapped here, not passed through: 1 gives c_3 0, and any other value, for
			// example 0 or 2, gives 1. shareTextScene and shareSongScene copy scene unchanged.
			if (scene == 1) {
				req.c_3 = 0;
			} else {
				req.c_3 = 1;
			}

			api.a(req);
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}


	public static void shareSongScene(VoiceItem item, String image,int scene) {
		try
		{
			isImageShare = false;
			if(api== null)
				registerApp(GlobalApplication.instance);
			if (!api.a()) {
				new ToastOverlayView(GlobalApplication.instance,GlobalApplication.instance.getString(R.string.weixin_noinstall)).show();
				return;
				
			}
	
			// As in shareSongInfo, the event is logged only once the install check passes.
			StatisticsUtils.onSongEvent(GlobalApplication.instance, 2, item.id);
			
			WXMusicObject localMusic = new WXMusicObject();
			localMusic.musicDataUrl = item.dataUrl;
			localMusic.musicLowBandDataUrl = item.lowBandDataUrl;
			localMusic.musicUrl = item.musicUrl;
			localMusic.musicLowBandUrl = item.lowBandUrl;
			
			WXMediaMessage localMessage = new WXMediaMessage(localMusic);
			if (!TextUtils.isEmpty(item.title))
				localMessage.title = item.title;
			if (!TextUtils.isEmpty(item.description))
				localMessage.description = item.description;
			
			localMessage.thumbData = BitmapUtils.loadThumbData(image);
	
			com.tencent.mm.sdk.openapi.k localReq = new com.tencent.mm.sdk.openapi.k();
			localReq.a = String.valueOf(System.currentTimeMillis());
			localReq.b = localMessage;
			// scene is copied into c_3 unchanged, with no mapping or range check.
			localReq.c_3 = scene;
	
			api.a(localReq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void shareEmojiScene(String imgPath,String thumb , boolean isImgShare) {
		try
		{
			isImageShare = isImgShare;
			if(api== null)
				registerApp(GlobalApplication.instance);
			if (!api.a()) {
				new ToastOverlayView(GlobalApplication.instance,GlobalApplication.instance.getString(R.string.weixin_noinstall)).show();
				return;
			}
			WXEmojiObject emoji = new WXEmojiObject();
			emoji.emojiPath = imgPath;
			WXMediaMessage msg = new WXMediaMessage(emoji);
			
				// The thumbnail is picked the same way as in shareEmoji.
				if(TextUtils.isEmpty(thumb))
					msg.thumbData = BitmapUtils.toThumbData(BitmapUtils.decodeFile(new File(imgPath)),220,true);
				else
					msg.thumbData = BitmapUtils.loadThumbData(thumb);
				
			// 构造一个Req
			
			com.tencent.mm.sdk.openapi.k localReq = new com.tencent.mm.sdk.openapi.k();
			localReq.a = String.valueOf(System.currentTimeMillis());
			localReq.b = msg;
			localReq.c_3 = 0;//分享到微信
			
			api.a(localReq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void shareTextScene(String text, int scene) {
		try
		{
			isImageShare = false;
			if(api== null)
				registerApp(GlobalApplication.instance);
			if (!api.a()) {
				new ToastOverlayView(GlobalApplication.instance,GlobalApplication.instance.getString(R.string.weixin_noinstall)).show();
				return;
				
			}
			
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = text;
			// 构造一个Req
			com.tencent.mm.sdk.openapi.k req = new com.tencent.mm.sdk.openapi.k();
			// The transaction gets a text prefix, so a clock of 12345 ms gives text12345, unlike
			// the plain timestamps used elsewhere.
			req.a = "text" + System.currentTimeMillis();
			req.b = msg;
			req.c_3 = scene;//0为分享到微信好友，1为分享到朋友圈

			api.a(req);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	public static void shareMusicScene(Account account, int scene) {
		try
		{
			isImageShare = false;
			if(api== null)
				registerApp(GlobalApplication.instance);
			if (!api.a()) {
				new ToastOverlayView(GlobalApplication.instance,GlobalApplication.instance.getString(R.string.weixin_noinstall)).show();
				return;
				
			}
			WXMusicObject localMusic = new WXMusicObject();
			localMusic.musicDataUrl = account.dataUrl;
			// As in shareMusicInfo, lowBandUrl fills both low-band fields.
			localMusic.musicLowBandDataUrl = account.lowBandUrl;
			localMusic.musicUrl = account.musicUrl;
			localMusic.musicLowBandUrl = account.lowBandUrl;
	
			WXMediaMessage localMessage = new WXMediaMessage(localMusic);
			if (!TextUtils.isEmpty(account.title))
				localMessage.title = account.title;
			if (!TextUtils.isEmpty(account.description))
				localMessage.description = account.description;
			
			Resources res = GlobalApplication.instance.getResources();
            // The bundled logo_80 drawable is the thumbnail here too.
            Bitmap thumb = BitmapFactory.decodeResource(res,
                    R.drawable.logo_80);

			localMessage.thumbData = com.tencent.mm.sdk.platformtools.o.a(thumb);
	
	
			// Same message as shareMusicInfo, but sent as an openapi.k request with a timestamp
			// transaction and the caller's scene instead of a Bundle-derived c_3.
			com.tencent.mm.sdk.openapi.k localReq = new com.tencent.mm.sdk.openapi.k();
			localReq.a = String.valueOf(System.currentTimeMillis());
			localReq.b = localMessage;
			localReq.c_3 = scene;
			
			api.a(localReq);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	
	}
	

}
