/*
 * Displays a share card with an image, a name and a price button, and stores the title, text,
 * detail link, image URL and app id that a caller reads back when sharing. Every constructor
 * inflates the layout and looks up the three child views, so setShareView can be called right
 * after construction. setShareView fills in the visible parts and records the image URL. The other
 * values are only stored and returned through their accessors.
 */
package com.welrevel.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.util.LibraryConfig;

public class ShareView extends LinearLayout {
    /**
     * The title, text and detail link are set only through their setters and are never shown by
     * this view.
     */
    private String shareTitle;
    private String shareString;
    private String detailUrl;
    private String imgUrl;
    private String reserved1;
    private String reserved2;
    private String reserved3;
    private String appid;
    private ImageView imageView;
    private TextView nameView;
    private Button shareButton;

    public ShareView(Context context) {
        super(context);
        initView();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.layout_main_shareview, this);
        imageView = (ImageView) findViewById(R.id.share_img);
        nameView = (TextView) findViewById(R.id.share_name);
        shareButton = (Button) findViewById(R.id.share_button);
        // Because the button is not clickable, it does not consume taps, and they reach this
        // layout's own click handling.
        shareButton.setClickable(false);
    }

    public void setShareView(String imageUrl, String name, String price, int type) {
        // The image is loaded through the shared bitmap utility obtained from LibraryConfig for
        // this context.
        LibraryConfig.getBitmapUtils(getContext()).display(imageView, imageUrl);
        nameView.setText(name);
        // Type 1 means a per-person price: price "5" shows "+5元/人", and any other type shows
        // "+5元".
        if (type == 1) {
            shareButton.setText("+" + price + "元/人");
        } else {
            shareButton.setText("+" + price + "元");
        }
        // This stores the displayed URL, so getImgUrl returns the same image that the card shows.
        setImgUrl(imageUrl);

    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareString() {
        return shareString;
    }

    public void setShareString(String shareString) {
        this.shareString = shareString;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

}
