/*
 * Task submission screen: the user writes a description and picks up to four gallery images before
 * uploading them with task identifiers taken from the launching intent. Tapping a visible image
 * button opens the system picker. The result fills that button, stores the picked file path in its
 * tag, and reveals the following button. On submit, the description must be non-empty and the
 * first button must hold an image. Kept bitmaps are written to the image cache as PNG files, and
 * all paths go to one upload request. Kept bitmaps are recycled when the screen is destroyed.
 */
package com.welrevel.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.service.provider.RequestApiProvider;
import com.welrevel.app.ui.base.BaseActivity;
import com.welrevel.app.util.AppConstants;
import com.welrevel.app.util.BitmapUtil;
import com.welrevel.app.util.DeviceInfo;
import com.welrevel.app.util.FileManager;
import com.welrevel.app.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

/**任务提交页面
 */
public class ImgSubmitActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.cancel)
	private TextView cancelView;
	@ViewInject(R.id.submit)
	private TextView submitView;

	@ViewInject(R.id.descript)
	private EditText descriptEdit;

	@ViewInject(R.id.img1)
	private ImageButton img1Button;
	@ViewInject(R.id.img2)
	private ImageButton img2Button;
	@ViewInject(R.id.img3)
	private ImageButton img3Button;
	@ViewInject(R.id.img4)
	private ImageButton img4Button;

	ProgressDialog progressDialog;
	// 保存的压缩后的图片bitmap
	private Bitmap[] bitmaps = new Bitmap[4];

	private DeviceInfo deviceInfo;
	/**
	 * Holds the four injected buttons in screen order, filled in initData. The array index decides
	 * which button is revealed next and which slot of bitmaps and the upload paths a picture uses.
	 */
	private ImageButton[] imageButtons = new ImageButton[4];

	String bbtId;
	/**
	 * Ties onActivityResult to the gallery pick started in onClick.
	 */
	private int pickRequestCode = 1014;
	/**
	 * Set just before the picker opens. onActivityResult writes the picked image into this button.
	 */
	private ImageButton currentButton;

	private String prompt = "";
	private String appId = "";
	private String appTaskId = "";
	private String taskType = "";
	private String isLeft = "";
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imgsubmit);
	 
		ViewUtils.inject(this);

		initData();
	}

	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Cancels the dialog on the down event of the back key. Returning false leaves the key
			// event unconsumed.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					dialog.cancel();
				}
			}
			return false;
		}
	};

	private void initData() {
		progressDialog = new ProgressDialog(ImgSubmitActivity.this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("正在提交...");
		deviceInfo = DeviceInfo.getInstance(this);

		// Every extra is read from the launching intent, which therefore must carry extras.
		// Missing keys just give null values.
		prompt = getIntent().getExtras().getString("prompt");
		appId = getIntent().getExtras().getString("appid");
		appTaskId = getIntent().getExtras().getString("app_task_id");
		taskType = getIntent().getExtras().getString("task_type");
		isLeft = getIntent().getExtras().getString("isleft");
		bbtId = getIntent().getExtras().getString("bbt_id");

		descriptEdit.setHint(prompt);

		imageButtons[0] = img1Button;
		imageButtons[1] = img2Button;
		imageButtons[2] = img3Button;
		imageButtons[3] = img4Button;
		 
		img1Button.setOnClickListener(this);
		img2Button.setOnClickListener(this);
		img3Button.setOnClickListener(this);
		img4Button.setOnClickListener(this);
		submitView.setOnClickListener(this);
		cancelView.setOnClickListener(this);

		 
		// Replaces the dialog built at the start of this method. submit shows this instance, which
		// has only the spinner style and this message set.
		progressDialog = new ProgressDialog(ImgSubmitActivity.this);
		// 设置进度条风格，风格为圆形，旋转的
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("提交信息中。。。");
	}

	@Override
	public void onClick(final View v) {

		// Views are matched by reference. Any other view reaching here is an image button, and
		// only a visible one opens the picker.
		if (submitView == v) {
			submit();
		} else if (cancelView == v) {
			this.finish();
		} else if (v.getVisibility() == View.VISIBLE) {
			// startActivityForResult throws when no app handles ACTION_PICK. The catch turns that
			// into a toast instead of a crash.
			try {
				currentButton = (ImageButton) v;
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, pickRequestCode);
			} catch (Exception e) {
				ToastUtil.showMessage(this, "找不到能够打开[图像]的系统程序");
				LogUtils.e(e.toString());
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		LogUtils.i("123");
		super.onActivityResult(requestCode, resultCode, data);
		// All three must hold: the result answers our pick request, the user confirmed, and an
		// Intent came back.
		if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK && null != data) {
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Looks up the file path in the MediaStore DATA column. A null cursor, an empty
				// result or an unreadable file throws inside this try, is only logged, and leaves
				// the button unchanged.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				String picturePath = cursor.getString(columnIndex);
				cursor.close();

				Bitmap bm = BitmapUtil.getScaledBitmap(new File(picturePath), 400, 400);
				currentButton.setImageBitmap(bm);
				// The tag holds the original file path. canSubmit uses it to tell whether the
				// first button has an image, and submit uses it as the fallback upload path.
				currentButton.setTag(picturePath);
				currentButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Example: tapping img2 (index 1) returns 2, so img3 becomes visible and the
				// bitmap is stored at index 2 - 1 = 1, matching the tapped button. Tapping img4
				// returns -1, so that branch is skipped.
				int nextEmptyIndex = nextEmptyIndex(currentButton);
				if (nextEmptyIndex != -1) {
					imageButtons[nextEmptyIndex].setVisibility(View.VISIBLE);
					bitmaps[nextEmptyIndex - 1] = bm;
				}
			} catch (Exception e) {
				LogUtils.e(e.toString());
			}

		}

	}

	// index of the button after the given one, or -1 when it is the last
	private int nextEmptyIndex(ImageButton v) {
		// Starting at 0 means a view not found in the array is treated like the first button, and
		// the method returns 1.
		int ret = 0;
		for (int i = 0; i < imageButtons.length; i++) {
			if (imageButtons[i] == v) {
				ret = i;
			}
		}

		// With four buttons, indices 0, 1 and 2 give 1, 2 and 3, and index 3 gives -1.
		return ret + 1 >= imageButtons.length ? -1 : ret + 1;
	}

	public boolean canSubmit() {
		// Only the first button and the description are required. Buttons two to four may stay
		// empty.
		if (imageButtons[0].getTag() == null || descriptEdit.getText().toString().equals("")) {
			return false;
		}
		return true;
	}

	private void submit() {
		String imgPath[];
		if (!canSubmit()) {
			ToastUtil.showMessage(this, "请完善相关内容");
		} else {

			progressDialog.show();

			// One slot per button. Slots for buttons without a tag stay null and are passed as
			// null to uploadImages.
			imgPath = new String[imageButtons.length];
			for (int i = 0; i < imageButtons.length; i++) {
				if (imageButtons[i].getTag() != null) {
					imgPath[i] = (String) imageButtons[i].getTag();
				}
				// When a kept bitmap exists, the path of its cached PNG replaces the tag path. If
				// saving fails, the original gallery path from the tag is kept.
				if (null != bitmaps[i]) {
					byte[] dataImg = BitmapUtil.bitmapToBytes(bitmaps[i]);
					String filename = System.currentTimeMillis() + ".png";
					boolean saveImgRet = FileManager.getInstance().saveBytes(AppConstants.CACHE_IMAGE_DIR, filename,
							dataImg);
					if (saveImgRet) {
						imgPath[i] = AppConstants.CACHE_IMAGE_DIR + filename;
					}
				}
			}
			// Keys and values pair by index. uploadImages takes the values array before the keys
			// array.
			String[] keys = new String[] { "game_describe", "appid", "app_task_id", "task_type", "xisleft" };
			String[] values = new String[] { descriptEdit.getText().toString(), appId, appTaskId, taskType, isLeft };
			RequestApiProvider.getRequestApi().uploadImages("http://api.example/public3.0/getchecked.php", imgPath, values, keys, new ImgSubmitCallback(this));

		}
	}

	@Override
	protected void onDestroy() {
		// 按钮显示着这些图片，页面关闭时才回收
		for (Bitmap bitmap : bitmaps) {
			// Empty slots are skipped. Recycling here, after the buttons are gone, avoids drawing
			// a recycled bitmap.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		super.onDestroy();
	}

}
