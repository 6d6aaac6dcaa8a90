/*
 * Shares a link taken from the launching intent: its extras supply the share text, URL, title and
 * image URL. The URL is drawn as a 500 by 500 QR bitmap for the icon and also shown as text. Each
 * share button passes the same four values to its ShareHelper target, and the copy button copies
 * only the URL. Activity results are forwarded to UMShareAPI so share flows can complete.
 */
package com.welrevel.app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrevel.app.R;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.ui.view.IconText;
import com.welrevel.app.util.ShareHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

public class ShareActivity extends BaseActivity {
	private String shareText;

	@ViewInject(R.id.it_qrimag)
	private IconText qrIcon;

	@ViewInject(R.id.tv_share_url)
	private TextView urlView;

	private Bitmap qrBitmap;
	private ShareHelper shareHelper;
	private UMImage shareImage;

	private String shareUrl;// 链接
	private String shareTitle;// 分享标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		ViewUtils.inject(this);
		shareHelper = new ShareHelper(this);
		loadShareData();
	}

	private void loadShareData() {
		Intent intent = getIntent();
		// getExtras() must not be null here; an absent key just leaves its string null.
		shareText = intent.getExtras().getString("ShareString");
		shareUrl = intent.getExtras().getString("url");
		shareTitle = intent.getExtras().getString("title");

		System.out.println("ShareString" + shareText + "url" + shareUrl
				+ "title" + shareTitle);

		// createQrCode returns null if encoding fails, and that null is then passed to setIcon.
		qrBitmap = createQrCode(shareUrl);
		shareImage = new UMImage(ShareActivity.this, intent.getExtras()
				.getString("imgurl"));
		qrIcon.setIcon(qrBitmap);
		urlView.setText(shareUrl);

	}

	@OnClick({ R.id.it_share_qq, R.id.it_share_qqz, R.id.it_share_sms,
			R.id.it_share_wechat, R.id.it_share_wechatq, R.id.bt_share_copy })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.it_share_qq:
			shareHelper.shareToQQ(shareText, shareUrl, shareImage, shareTitle);
			break;
		case R.id.it_share_qqz:
			shareHelper
					.shareToQzone(shareText, shareUrl, shareImage, shareTitle);
			break;
		case R.id.it_share_sms:
			shareHelper.shareToSms(shareText, shareUrl, shareImage, shareTitle);
			break;
		case R.id.it_share_wechat:
			shareHelper.shareToWeixin(shareText, shareUrl, shareImage,
					shareTitle);
			break;
		case R.id.it_share_wechatq:
			shareHelper.shareToWeixinCircle(shareText, shareUrl, shareImage,
					shareTitle);
			break;
		case R.id.bt_share_copy:
			shareHelper.copyToClipboard(shareUrl);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK receives activity results only through this forwarding, so removing it
		// breaks share callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private Bitmap createQrCode(String url) {
		Bitmap bitmap = null;
		try {
			QRCodeWriter writer = new QRCodeWriter(); // 把输入的文本转为二维码
			// The matrix is requested at 500 by 500, and an encoding failure is only logged.
			BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE, 500, 500);
			bitmap = matrixToBitmap(martix);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private Bitmap matrixToBitmap(BitMatrix martix) {
		int width = martix.getWidth();
		int height = martix.getHeight();
		int[] pixels = new int[width * height];
		// Matrix cell get(y, x) is written to index x*width+y, which is row x, column y in the
		// row-major pixel array. Set cells become opaque black and unset cells opaque white.
		for (int y = 0; y < width; y++) {
			for (int x = 0; x < height; x++) {
				if (martix.get(y, x)) {

					pixels[x * width + y] = 0xff000000;

				} else {

					pixels[x * width + y] = 0xffffffff;

				}
			}
		}
		// RGB_565 has no alpha channel, which loses nothing because every pixel is opaque.
		// setPixels uses width as the row stride.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
