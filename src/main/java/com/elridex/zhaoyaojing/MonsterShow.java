/*
 * Shows a generated monster face on three swipeable pages, save (0), show (1) and share (2), and
 * shares it to Sina Weibo. initView starts background music that plays once, opens the ViewPager
 * on the middle page and wires three tab buttons. onPageSelected then updates the tab backgrounds
 * and does each page's work: page 0 starts SavePhotoThread for a JPEG face and posts a delayed
 * message to saveHandler, and page 2 binds the share views. sendWeibo posts the face through
 * WeiboRequest with this activity as RequestListener. onSubmitSuccess reads the post and user ids,
 * reports them with the stored client id and coordinates to the app server via HttpTask, and posts
 * a delayed message to submitHandler.
 */
package com.elridex.zhaoyaojing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.elridex.zhaoyaojing.entity.FairyResult;
import com.elridex.zhaoyaojing.weibo.FormParams;
import com.elridex.zhaoyaojing.weibo.RequestListener;
import com.elridex.zhaoyaojing.weibo.WeiboClient;
import com.elridex.zhaoyaojing.weibo.WeiboException;
import com.elridex.zhaoyaojing.weibo.WeiboRequest;
import com.elridex.zhaoyaojing.gif.GifView;
import com.elridex.zhaoyaojing.utils.PrefsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MonsterShow extends BaseActivity implements OnPageChangeListener, RequestListener {
	
	/**
	 * 滑动切换界面相关
	 */
	ViewPager viewPager;
	/**
	 * Left, middle and right tabs stand for pages 0, 1 and 2; onPageSelected gives exactly one of
	 * them its pressed background.
	 */
	private ImageButton tabButtonLeft, tabButtonMiddle, tabButtonRight;
	
	ImageView faceView;
	ImageView stillImageView;
	TextView hintView;
	Animation flashAnimation;
	ProgressDialog progressDialog;
	
	GifView gifView;	// 人脸展示
	
	Button backButton;
	
	/**
	 * facePath comes from the "face_file" extra. savePath is rebuilt on each visit to page 0 from
	 * startTime, so it stays the same for this activity; for example, startTime 12345 gives
	 * dcimDir + "Zhaoyaojing_12345.jpg".
	 */
	String facePath, savePath;
	Activity activity;
	private MediaPlayer bgmPlayer;
	/**
	 * Receives what=1 two seconds after each selection of page 0.
	 */
	private Handler saveHandler = new ShowPageHandler(this);
	
	EditText messageInput;
	TextView shareHintView;
	
	PrefsStore settingsPrefs;
	private Context appContext;
	/**
	 * Cleared by the first back press and never set again here, so only that first press is
	 * intercepted.
	 */
	private boolean firstBackPress = true;
	
	/**
	 * 发送新浪微博相关
	 */
	Button sendButton;
	private Button weiboButton;
	/**
	 * Prefilled into the share input each time page 2 is selected.
	 */
	String shareText = "";
	/**
	 * One of ">", ">>" or ">>>", chosen at random in initView.
	 */
	String arrowText = "";
	/**
	 * Receives what=1 one second after a successful Weibo upload.
	 */
	private Handler submitHandler = new DefaultPageHandler(this);
	
	/**
	 * Taken right after the music starts; it gives the saved JPEG a name that is fixed for the
	 * life of this activity.
	 */
	private long startTime;

	// 根据文件类型显示GIF动画或静态图片
	static void showFace(MonsterShow show, String path) {
		// The choice uses a case-sensitive suffix: "a.gif" is animated in gifView, while "a.GIF"
		// or any other path is decoded as a bitmap. Each branch hides the other view.
		if (path.endsWith(".gif")) {
			try {
				show.gifView.setGifImage(new FileInputStream(path));
				show.gifView.showAnimation();
			} catch (FileNotFoundException e) {
				// A missing GIF only logs the trace; the still view is hidden anyway.
				e.printStackTrace();
			}
			show.stillImageView.setVisibility(View.INVISIBLE);
		} else {
			show.stillImageView.setImageBitmap(BitmapFactory.decodeFile(path));
			show.gifView.setVisibility(View.INVISIBLE);
		}
	}

	// 提交请求，结果交由回调处理
	static void submitValue(MonsterShow show, String value) {
		// The "0" is passed through unchanged; the result arrives asynchronously in
		// ShareSuccessCallback, not as a return value.
		FairyApi.reportShare(value, "0", new ShareSuccessCallback(show));
	}

	// 读取服务器返回的妖怪id（{"id": N}），再上报分享
	static void handleResult(MonsterShow show, String result) {
		try {
			// getString also accepts a numeric id, so {"id": 42} reports "42". Malformed JSON or a
			// missing id logs the trace and skips the report.
			submitValue(show, new JSONObject(result).getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.monster_main;
	}

	@Override
	protected void initView() {
		// appContext and activity both point to this activity.
		appContext = this;
		settingsPrefs = new PrefsStore(appContext);
		activity = this;
		
		// Plays once; the player is released in onDestroy.
		bgmPlayer = MediaPlayer.create(MonsterShow.this, R.raw.bgm1);
		bgmPlayer.setLooping(false);
		bgmPlayer.start();
		startTime = System.currentTimeMillis();
		
		// 友盟统计页面
		com.umeng.a.a.a(MonsterShow.this, "changeFace");
		shareText = "上古神器果然给力！妖孽现形啦，求围观、求起哄、求吐糟、求毒舌！亲们快来下载！http://www.appmaker.example/web/pro_zyj.html";
		
		// nextInt(3) returns 0 to 2, so one case always sets arrowText.
		switch (new Random().nextInt(3)) {
		case 0:
			arrowText = ">";
			break;
		case 1:
			arrowText = ">>";
			break;
		case 2:
			arrowText = ">>>";
			break;
		}
		
		// 初始化滑动切换
		MonsterPagerAdapter adapter = new MonsterPagerAdapter(MonsterShow.this);
		viewPager = (ViewPager) findViewById(R.id.monster_pager);
		viewPager.setAdapter(adapter);
		// The page-change listener is attached after setCurrentItem(1), so opening on the middle
		// page does not call onPageSelected. As a result, backButton gets its listener only on the
		// first page change.
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(MonsterShow.this);
		
		// 预览妖怪形象
		faceView = (ImageView)findViewById(R.id.monster_face_view);

		// Tab按钮
		tabButtonMiddle = (ImageButton)findViewById(R.id.monster_tab_one);
		tabButtonMiddle.setOnClickListener(new TabOneClickListener(MonsterShow.this));
		tabButtonLeft = (ImageButton)findViewById(R.id.monster_tab_zero);
		tabButtonLeft.setOnClickListener(new TabZeroClickListener(MonsterShow.this));
		tabButtonRight = (ImageButton)findViewById(R.id.monster_tab_two);
		tabButtonRight.setOnClickListener(new TabTwoClickListener(MonsterShow.this));

		// 按钮闪烁动画
		flashAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_animation);
		
		// 获取现有妖怪形象
		facePath = getIntent().getStringExtra("face_file");
		
	}

	@Override
	protected void onDestroy() {
		// Frees the player created in initView before the activity is torn down.
		bgmPlayer.release();
		super.onDestroy();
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
		case 0:					// 妖怪保存页
			com.umeng.a.a.a(MonsterShow.this, "saveMonster");
			
			// 改变左中右按钮背景
			tabButtonLeft.setBackgroundResource(R.drawable.tab_left_pressed);
			tabButtonMiddle.setBackgroundResource(R.drawable.tab_middle_normal);
			tabButtonRight.setBackgroundResource(R.drawable.tab_right_normal);
			
			// 界面提示闪烁
			flashAnimation.startNow();
			
			// 妖怪图像保存
			savePath = StoragePaths.dcimDir + "Zhaoyaojing_" + startTime + ".jpg";
			File saveFile = new File(savePath);
			
			// Only a JPEG face whose timestamped copy does not exist yet is saved, so returning to
			// page 0 does not start a second SavePhotoThread. A GIF is not copied, and the toast
			// names its own path; any other suffix gets neither a copy nor a toast. The toast
			// appears as soon as the thread starts, not when saving ends.
			if (facePath.endsWith(".jpg") && !saveFile.exists()) {
				new SavePhotoThread(MonsterShow.this).start();
				showToast("图片保存在" + savePath);
			}
			else if (facePath.endsWith(".gif")) {
				showToast("图片保存在" + facePath);
			}
			
			// 发送Handler
			Message message = saveHandler.obtainMessage();
			message.what = 1;
			saveHandler.sendMessageDelayed(message, 2000);

			break;
		case 1:					// 妖怪展示页
			tabButtonLeft.setBackgroundResource(R.drawable.tab_left_normal);
			tabButtonMiddle.setBackgroundResource(R.drawable.tab_middle_pressed);
			tabButtonRight.setBackgroundResource(R.drawable.tab_right_normal);
			
			break;
		case 2:					// 妖怪分享页
			tabButtonLeft.setBackgroundResource(R.drawable.tab_left_normal);
			tabButtonMiddle.setBackgroundResource(R.drawable.tab_middle_normal);
			tabButtonRight.setBackgroundResource(R.drawable.tab_right_pressed);
			
			// 微博分享相关
			com.umeng.a.a.a(MonsterShow.this, "shareMyFace");
			// The same file is uploaded by WeiboSendClickListener and decoded for the preview
			// below.
			String filePath = facePath;
			
			// The share views are looked up and their listeners re-attached each time page 2 is
			// selected. sendButton, which CharacterLimitWatcher holds to 140 characters, uploads the
			// face; weiboButton closes the screen.
			weiboButton = (Button)findViewById(R.id.monster_weibo_send);
			weiboButton.setOnClickListener(new ExitClickListener(MonsterShow.this));
			
			sendButton = (Button)findViewById(R.id.monster_exit_button);
			sendButton.setOnClickListener(new WeiboSendClickListener(MonsterShow.this, filePath));
			
			shareHintView = (TextView)findViewById(R.id.monster_share_hint);
			
			messageInput = (EditText)findViewById(R.id.monster_share_input);
			messageInput.addTextChangedListener(new CharacterLimitWatcher(MonsterShow.this));
			// Set after the watcher is attached, so the prefilled text passes through
			// CharacterLimitWatcher.
			messageInput.setText(shareText);
			
			Bitmap previewBitmap = BitmapFactory.decodeFile(filePath);
			ImageView preview = (ImageView)findViewById(R.id.monster_share_preview);
			preview.setImageBitmap(previewBitmap);
			
			break;
		}
		
		// 返回按钮
		backButton = (Button)findViewById(R.id.global_button_back);
		backButton.setOnClickListener(new FinishClickListener(MonsterShow.this));
		
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows a toast and returns false without calling super.onKeyDown;
		// later back presses go to super. Other keys return false without reaching super.
		boolean result = false;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (firstBackPress == true) {
				showToast("再按一次，返回拍照界面");
				firstBackPress = false;
			}
			else {
				result = super.onKeyDown(keyCode, event);
			}
		}
		
		return result;
	}

	/**
	 * Builds the form for Weibo's statuses/upload.json, sending uri as "pic", and starts
	 * WeiboRequest with this activity as listener. The returned string is always empty; the
	 * outcome arrives later in onSubmitSuccess or onWeiboError.
	 */
	public final String sendWeibo(WeiboClient client, String source, String accessToken, String uri, String message, String latitude, String longitude) {
		FormParams formParams = new FormParams();
		formParams.add("source", source);
        formParams.add("access_token", accessToken);
        formParams.add("status", message);
        formParams.add("pic", uri);
        
        // Blank coordinates are left out of the form instead of being sent as empty fields.
        if (!TextUtils.isEmpty(latitude)) {
            formParams.add("lat", latitude);
        }
        
        if (!TextUtils.isEmpty(longitude)) {
        	formParams.add("long", longitude);
        }
        
        String result = "";
        String url = WeiboClient.BASE_URL + "statuses/upload.json";
        final WeiboRequest weiboRequest = new WeiboRequest(client);
        weiboRequest.request(MonsterShow.this, url, formParams, "POST", MonsterShow.this);
		
		return result;
	}

	/**
	 * Holds the last parsed upload response.
	 */
	private JSONObject weiboJson;

	@Override
	public void onSubmitSuccess(String responseString) {
		/**
		 * 微博分享成功界面相关跳转
		 */
		runOnUiThread(new ShowErrorRunnable(MonsterShow.this));

		/**
		 * 获取微博信息的方法.
		 */
		try {
			weiboJson = new JSONObject(responseString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		/**
		 * 通过weiboJson 赋值通用类_Json.
		 */
		System.out.println(responseString);
		JSONObject fairyJson = new JSONObject();
		try {
			// Expects a response such as {"id": 111, "user": {"id": 222}}; both longs become
			// strings, giving {"wid": "111", "uid": "222"}. If a key is missing, the exception is
			// logged and fairyJson keeps whatever was put before it.
			Long wid = weiboJson.getLong("id");
			Long uid = weiboJson.getJSONObject("user").getLong("id");
			fairyJson.put("wid", wid+"");
			fairyJson.put("uid", uid+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		/**
		 * 实体类 FairyResult.
		 */
		FairyResult fr = new FairyResult();
		// fr.getWid() below reads the wid copied here.
		fr.parse(fairyJson);
		System.out.println(fr.toJson());
		System.out.println("微博ID:" + fr.getWid());
		
		/**
		 * 成功分享到微博就 报道 服务器.
		 * wid,cid,lat,lon.
		 */
		String cid = settingsPrefs.getClientId();
		String wid = fr.getWid();
		String lat = settingsPrefs.getLat();
		String lon = settingsPrefs.getLon();
		
		// 开启线程报道 wid,cid,lat,lon 到服务器
		MonsterResultCallback rc = new MonsterResultCallback(MonsterShow.this);
		final Map<String, String> mm = new HashMap<String, String>();
		mm.put("cid", cid);
		mm.put("wid", wid);
		mm.put("lat", lat);
		mm.put("lon", lon);
		HttpTask ht = new HttpTask(rc);
		// POSTs cid, wid, lat and lon to "submit_fairy"; MonsterResultCallback handles the reply.
		ht.execute(HttpMethod.POST, "submit_fairy", mm);
		
		// Sent one second after the report starts, without waiting for its reply.
		Message finishMessage = submitHandler.obtainMessage();
		finishMessage.what = 1;
		submitHandler.sendMessageDelayed(finishMessage, 1* 1000);
	}

	@Override
	public void onWeiboError(WeiboException e) {
		System.out.println("send weibo exception --->" + e.getMessage());
		// Only this exact message text runs ShowEditPromptRunnable on the UI thread; every other
		// error is only printed.
		if ( e.getMessage().equals("HTTP/1.1 400 Bad Request")) {
			runOnUiThread(new ShowEditPromptRunnable(MonsterShow.this));
		}
	}
	
}
