/*
 * Holds the text, links and image for a share action, and wires three buttons in rootView to click
 * listeners that read these fields. Content comes from setShareInfo, shareLink, shareGuild or
 * loadShareConfig, and ConfigManager values fill any empty argument. A remote image replaces the
 * bundled logo once ShareImageListener has it. handleActivityResult forwards activity results to
 * loginPlatform when it is set.
 */
package com.beldavio.wxjj.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldavio.appexpert.R;
import com.beldavio.wxjj.model.ChangbaLink;
import com.beldavio.wxjj.model.GuildInfo;
import com.beldavio.wxjj.utils.AppHelper;
import com.beldavio.wxjj.utils.BitmapUtils;
import com.beldavio.wxjj.utils.ConfigManager;
import com.beldavio.wxjj.utils.ImageOptions;
import com.beldavio.wxjj.utils.ReportUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public final class ShareHelper {
    public String logTag = "ShareToFriendUtil";
    int shareMode = 0;
    Context context;
    Activity activity;
    private View rootView;
    private LayoutInflater inflater;
    private ConfigManager shareConfig;

    String shareText, shareTitle, shareContent, imageUrl, shareUrl, shareExtra, shareDesc;
    private String extraUrl, extraTag;
    Bitmap shareImage;
    View.OnClickListener shareClickListener;
    private TextView weiboButton, weixinButton, qqButton;

    /**
     * This class never assigns it, so handleActivityResult forwards only after it has been set
     * from outside.
     */
    ThirdPartyLogin loginPlatform;

    public ShareHelper(final Activity activity, final View rootView, final int mode) {
        context = activity.getApplicationContext();
        this.activity = activity;
        this.rootView = rootView;
        shareMode = mode;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        shareConfig = ConfigManager.getInstance(context);
        // A null rootView skips the button setup; otherwise the three TextViews are found by id
        // and each gets its listener.
        if (this.rootView != null) {
            weiboButton = (TextView) this.rootView.findViewById(R.id.tvShareWeibo);
            weixinButton = (TextView) this.rootView.findViewById(R.id.tvShareWeixin);
            qqButton = (TextView) this.rootView.findViewById(R.id.tvShareqq);
            weiboButton.setOnClickListener(new ShareWeiboClickListener(this));
            weixinButton.setOnClickListener(new ShareWeixinClickListener(this));
            qqButton.setOnClickListener(new ShareQQClickListener(this));
        }
        // Passing all nulls fills every field from ConfigManager and decodes the bundled logo as
        // shareImage.
        setShareInfo(null, null, null, null);
    }

    public final void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (loginPlatform != null) {
            loginPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void shareLink(final ChangbaLink link) {
        // A link without a url is only logged, and the previous share info stays. link.shareUrl
        // becomes the share URL and link.url the content.
        if ((link != null) && (link.url != null)) {
            setShareInfo(link.shareUrl, link.url, link.title, link.imageUrl);
        } else {
            AppHelper.logWithCaller(logTag, "changbaLink or changbaLink.url is null");
        }
    }

    public final void shareGuild(final GuildInfo guild) {
        if ((guild != null) && (guild.share != null)) {
            setShareInfo(guild.share.url, guild.share.content, guild.share.title, guild.share.imageUrl);
        } else {
            AppHelper.logWithCaller(logTag, "guild or guild.share is null");
        }
    }

    public final void loadShareConfig(final String configName) {
        // configName must not be null. Only the exact string "inivteShare" selects the invite
        // fields; any other name selects the general share fields.
        if (configName.equals("inivteShare")) {
            shareTitle = shareConfig.inviteTitle;
            shareContent = shareConfig.inviteContent;
            shareUrl = shareConfig.inviteUrl;
            imageUrl = shareConfig.inviteImageUrl;
        } else {
            imageUrl = shareConfig.shareImageUrl;
            shareTitle = shareConfig.shareTitle;
            shareContent = shareConfig.shareContent;
            shareUrl = shareConfig.shareUrl;
        }
        // Unlike setShareInfo, this always resets shareImage to the bundled logo, replacing any
        // remote image loaded before.
        shareImage = BitmapUtils.decodeResource(context, R.drawable.icon_logo);
    }

    public final void shareToPlatform(final String shareTypeName, final String showName) {
        ReportUtils.report(context, shareTypeName, showName, extraUrl, extraTag, true);
    }

    public final void setShareContent(final String text, final String playUrl, final String extra) {
        shareText = text;
        // Empty values are stored as "", so after this call the report gets "" rather than null.
        if (!TextUtils.isEmpty(playUrl)) {
            extraUrl = playUrl;
        } else {
            extraUrl = "";
        }
        if (!TextUtils.isEmpty(extra)) {
            extraTag = extra;
        } else {
            extraTag = "";
        }
    }

    public final void setShareInfo(final String shareUrll, final String shareContentt, final String shareTitlee,
            final String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            AppHelper.logWithCaller(logTag, "imageUrl is " + imageUrl);
            this.imageUrl = imageUrl;
            // The image loads asynchronously. Until ShareImageListener stores it, shareImage keeps
            // the earlier bitmap or the logo set at the end of this method.
            ImageLoader.getInstance().loadImage(imageUrl, ImageOptions.defaultOptions(), new ShareImageListener(this));
        } else {
            this.imageUrl = shareConfig.shareImageUrl;
        }
        if (!TextUtils.isEmpty(shareTitlee)) {
            shareTitle = shareTitlee;
        } else {
            shareTitle = shareConfig.shareTitle;
        }

        if (!TextUtils.isEmpty(shareContentt)) {
            shareContent = shareContentt;
        } else {
            shareContent = shareConfig.shareContent;
        }

        if (!TextUtils.isEmpty(shareUrll)) {
            shareUrl = shareUrll;
        } else {
            shareUrl = shareConfig.shareUrl;
        }
        // The logo is decoded only when no bitmap is held yet, so an image loaded by an earlier
        // call survives.
        if (shareImage == null) {
            shareImage = BitmapUtils.decodeResource(context, R.drawable.icon_logo);
        }

    }
}
