/*
 * Shows a shake result in a three-page ViewPager that opens on page 1: selecting page 0 sends a
 * "ding" request for the fairy, and selecting page 2 sets up a repost form with the shaken image.
 * initView reads the image path, fairy id and Weibo id from the launching Intent and authorizes
 * the shared WeiboClient singleton with the saved access token, which repostWeibo then uses.
 * onPageSelected keeps the three tab button backgrounds matched to the current page. As the repost
 * RequestListener, onSubmitSuccess reports the share to FairyApi and posts a delayed message to
 * closeHandler, while onWeiboError shows an error toast.
 */
package com.elridex.zhaoyaojing;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elridex.zhaoyaojing.api.FairyApi;
import com.elridex.zhaoyaojing.api.HttpMethod;
import com.elridex.zhaoyaojing.api.HttpTask;
import com.elridex.zhaoyaojing.api.ResponseCallback;
import com.elridex.zhaoyaojing.weibo.AuthRequest;
import com.elridex.zhaoyaojing.weibo.FormParams;
import com.elridex.zhaoyaojing.weibo.RequestListener;
import com.elridex.zhaoyaojing.weibo.WeiboClient;
import com.elridex.zhaoyaojing.weibo.WeiboException;
import com.elridex.zhaoyaojing.weibo.WeiboRequest;
import com.elridex.zhaoyaojing.utils.PrefsStore;
import com.elridex.zhaoyaojing.gif.GifView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Random;

public class ShakeShow extends BaseActivity implements ViewPager.OnPageChangeListener, RequestListener {

	TextView titleText;

	/**
	 * Loaded from R.anim.flash in initView and restarted each time page 0 is selected.
	 */
	Animation tabAnimation;

	ImageView shakeImage;

	GifView shakeGif;

	TextView tipText;

	Button repostButton;
	private Button shareButton;

	EditText contentEdit;

	String imagePath;

	private long weiboId;

	ViewPager viewPager;

	private ImageButton firstTabButton;
	private ImageButton secondTabButton;
	private ImageButton thirdTabButton;

	ProgressDialog progressDialog;

	PrefsStore session;

	Context context;

	/**
	 * Default repost text; page 2 writes it back into contentEdit each time that page is selected.
	 */
	String shareContent = "";

	private String accessToken = "";

	private String appKey = "";

	private int fairyId;

	/**
	 * Holds one, two or three '>' characters, picked at random in initView.
	 */
	String arrowText = "";

	/**
	 * Gets a what 1 message 2000 ms after each ding request.
	 */
	private Handler dingHandler = new ShakeShowHandler(this);
	/**
	 * Gets a what 1 message 1000 ms after a successful repost.
	 */
	private Handler closeHandler = new ShowPagerHandler(this);

	// show the shaken image, as a gif animation or as a bitmap
	static void showImage(ShakeShow show, String path) {
		// Only a lowercase ".gif" suffix is played as an animation; any other path is decoded with
		// BitmapFactory.
		if (path.endsWith(".gif")) {
			try {
				show.shakeGif.setGifImage(new FileInputStream(path));
				show.shakeGif.showAnimation();
			} catch (FileNotFoundException e) {
				// A missing gif file is only logged; the ImageView is still hidden after it.
				e.printStackTrace();
			}
			show.shakeImage.setVisibility(View.INVISIBLE);
		} else {
			show.shakeImage.setImageBitmap(BitmapFactory.decodeFile(path));
			show.shakeGif.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_shake_show;
	}

	@Override
	protected final void initView() {
		context = this;

		session = new PrefsStore(context);

		// nextInt(3) returns 0, 1 or 2, so the default branch is never taken; e.g. 2 gives ">>>".
		int randomNumber = new Random().nextInt(3);
		switch (randomNumber) {
		case 0:
			arrowText = ">";
			break;
		case 1:
			arrowText = ">>";
			break;
		case 2:
			arrowText = ">>>";
			break;
		default:
			break;
		}

		shareContent = "上古神器果然给力！妖孽现形啦，求围观、求起哄、求吐糟、求毒舌！亲们快来下载！http://www.app-download.example/web/pro_zyj.html";

		// store access token and app key
		WeiboClient client = WeiboClient.getInstance();
		accessToken = session.getAccessToken();
		appKey = "YOUR_APP_KEY";
		// send to client
		AuthRequest authRequest = new AuthRequest(accessToken, appKey);
		// The shared client receives the token and app key here, before any page can call
		// repostWeibo.
		client.authorize(authRequest);

		ShakePagerAdapter sp = new ShakePagerAdapter(this);

		viewPager = (ViewPager) findViewById(R.id.pager_view);
		viewPager.setAdapter(sp);
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(this);

		secondTabButton = (ImageButton) findViewById(R.id.btTabTwo);

		secondTabButton.setOnClickListener(new PagerTabOneClickListener(this));

		firstTabButton = (ImageButton) findViewById(R.id.btnPageZero);
		firstTabButton.setOnClickListener(new PagerTabZeroClickListener(this));

		thirdTabButton = (ImageButton) findViewById(R.id.btnPageTwo);
		thirdTabButton.setOnClickListener(new PagerTabTwoClickListener(this));

		tabAnimation = AnimationUtils.loadAnimation(this, R.anim.flash);

		imagePath = this.getIntent().getStringExtra("shake_image");

		// When an extra is missing, fairyId falls back to 0 and weiboId to 123456.
		fairyId = this.getIntent().getIntExtra("id", 0);

		weiboId = this.getIntent().getLongExtra("weibo_id", 123456L);

	}

	public final String repostWeibo(WeiboClient client, String source, String accessToken, String id, String status,
			String is_comment) {
		// Each field goes into the POST to statuses/repost.json; is_comment is sent through
		// unchanged as a string.
		FormParams params = new FormParams();
		params.add("source", source);
		params.add("access_token", accessToken);
		params.add("id", id);
		params.add("status", status);
		params.add("is_comment", is_comment);

		String url = WeiboClient.BASE_URL + "statuses/repost.json";
		WeiboRequest request = new WeiboRequest(client);
		request.request(this, url, params, "POST", this);
		// The result arrives asynchronously through onSubmitSuccess or onWeiboError, so the
		// return value is always empty.
		return "";

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		switch (index) {
		case 0:

			// Page 0 highlights the first tab and resets the second tab to its off state.
			firstTabButton.setBackgroundResource(R.drawable.dtj_btn_tab2_on);

			secondTabButton.setBackgroundResource(R.drawable.dtj_btn_tab3);

			thirdTabButton.setBackgroundResource(R.drawable.shake_btn_tab3_on);

			// Every visit to page 0 sends another "ding" request for fairyId.
			tabAnimation.startNow();
			// Sends GET "ding" with the fairy id as the parameter "id", e.g. fairyId 42 gives
			// id=42; PraiseSuccessListener receives the reply.
			String id = String.valueOf(fairyId);
			ResponseCallback callBack = new PraiseSuccessListener(this);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("id", id);
			new HttpTask(callBack).execute(HttpMethod.GET, "ding", hashMap);

			Message msg = dingHandler.obtainMessage();
			msg.what = 1;
			dingHandler.sendMessageDelayed(msg, 2000);
			break;

		case 1:

			firstTabButton.setBackgroundResource(R.drawable.dtj_btn_tab2);

			secondTabButton.setBackgroundResource(R.drawable.dtj_btn_tab3_on);

			thirdTabButton.setBackgroundResource(R.drawable.shake_btn_tab3_on);
			break;

		case 2:

			firstTabButton.setBackgroundResource(R.drawable.dtj_btn_tab2);

			secondTabButton.setBackgroundResource(R.drawable.dtj_btn_tab3);

			thirdTabButton.setBackgroundResource(R.drawable.shake_btn_tab3_on2);

			// init view
			String shakeImage = imagePath;
			// Hides the long field behind its decimal string, which is handed to
			// ShareClickListener.
			String weiboId = String.valueOf(this.weiboId);

			// Each visit to page 2 looks these views up again and sets new listeners on them.
			shareButton = (Button) findViewById(R.id.share_button);

			shareButton.setOnClickListener(new ShakeShowFinishClickListener(this));

			repostButton = (Button) findViewById(R.id.btn_retry);
			repostButton.setOnClickListener(new ShareClickListener(this, weiboId));
			tipText = (TextView) findViewById(R.id.tip);
			contentEdit = (EditText) findViewById(R.id.edit_content);

			// The watcher is added before setText, so it also sees the default text being filled
			// in.
			contentEdit.addTextChangedListener(new WordCountWatcher(this));
			contentEdit.setText(shareContent);
			ImageView imageView = (ImageView) findViewById(R.id.iv_middleImage);
			imageView.setImageBitmap(BitmapFactory.decodeFile(shakeImage));

			break;

		default:
			break;
		}

	}

	@Override
	public void onSubmitSuccess(String response) {

		// The toast goes through runOnUiThread, so this callback works from any thread.
		runOnUiThread(new ToastRunnable(this));
		// Reports the share for fairyId with the value "1"; ShareSuccessListener receives the
		// reply.
		FairyApi.reportShare(String.valueOf(fairyId), "1", new ShareSuccessListener(this));
		com.umeng.a.a.a(this, "shareOtherFace");
		// closeHandler receives what 1 one second after the toast.
		Message msg = closeHandler.obtainMessage();
		msg.what = 1;
		closeHandler.sendMessageDelayed(msg, 1000);

	}

	@Override
	public void onWeiboError(WeiboException exception) {
		System.out.println("status code is --->" + exception.getStatusCode());
		System.out.println("repost weibo exception --->" + exception.getMessage());
		// The exception is passed to the runnable, which runs on the UI thread.
		runOnUiThread(new BadRequestToastRunnable(this, exception));
	}

}
