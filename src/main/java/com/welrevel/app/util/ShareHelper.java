/*
 * Sharing tied to one activity. The five platform methods all go through share, which builds one
 * ShareAction with text, title, target URL and image. copyToClipboard and shareText use platform
 * services directly. The activity passed in is held for the helper's whole lifetime.
 */
package com.welrevel.app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享到各平台（友盟分享），复制链接，系统分享文字
 */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    private void share(SHARE_MEDIA platform, String text, String url, UMImage image, String title) {
        // A fresh ShareAction per call, so settings never carry over from one share to the next.
        new ShareAction(activity).setPlatform(platform).withText(text).withTitle(title)
                .withTargetUrl(url).withMedia(image).share();
    }

    public void shareToQQ(String text, String url, UMImage image, String title) {
        share(SHARE_MEDIA.QQ, text, url, image, title);
    }

    public void shareToQzone(String text, String url, UMImage image, String title) {
        share(SHARE_MEDIA.QZONE, text, url, image, title);
    }

    public void shareToSms(String text, String url, UMImage image, String title) {
        share(SHARE_MEDIA.SMS, text, url, image, title);
    }

    public void shareToWeixin(String text, String url, UMImage image, String title) {
        share(SHARE_MEDIA.WEIXIN, text, url, image, title);
    }

    public void shareToWeixinCircle(String text, String url, UMImage image, String title) {
        share(SHARE_MEDIA.WEIXIN_CIRCLE, text, url, image, title);
    }

    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label "url" is only a description; the clip text is whatever string is passed.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", text));
        ToastUtil.show(activity, "已复制到剪贴板");
    }

    /** 只分享文字，交给系统的分享选择 */
    public void shareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes the system show its picker every time instead of a remembered
        // default app.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
