// Stand-in for the Umeng share SDK's share builder: there is no share service; share() only
// records "PLATFORM|title|text|url|image" in shares (read by tests).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Setters store each value and return this for chaining; share() writes the image as its URL,
 * "bitmap" for a bitmap image, or null.
 */
public class ShareAction {

    public static final List<String> shares = Collections.synchronizedList(new ArrayList<String>());

    private SHARE_MEDIA platform;
    private String text;
    private String title;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        String image = media == null ? null : media.url != null ? media.url : "bitmap";
        shares.add(platform + "|" + title + "|" + text + "|" + targetUrl + "|" + image);
    }
}
