/*
 * Runs the shake screen: ShakeDetector calls onShake, which either sends a new FairyApi shake
 * request or takes a queued ShakeData from the shared TaskQueue singleton and shows it on an
 * animated result card. initView must run first, since it binds the views, the PrefsStore session
 * and the detector, and registers this activity as a TaskQueue observer so that each notification
 * sends another request; onDestroy removes it. onResume starts the detector and posts a delayed
 * start message, and onPause stops it. When a result carries a Weibo id and the saved expiry time
 * is still ahead, the shake listener is removed and ShakeFetchThread starts; downloadImage puts
 * the listener back in its finally block.
 */
package com.elridex.zhaoyaojing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elridex.zhaoyaojing.api.FairyApi;
import com.elridex.zhaoyaojing.api.ResponseCallback;
import com.elridex.zhaoyaojing.model.ShakeData;
import com.elridex.zhaoyaojing.weibo.AuthDialog;
import com.elridex.zhaoyaojing.weibo.RequestParams;
import com.elridex.zhaoyaojing.weibo.WeiboClient;
import com.elridex.zhaoyaojing.weibo.WeiboException;
import com.elridex.zhaoyaojing.utils.PrefsStore;
import com.elridex.zhaoyaojing.utils.ShakeDetector;
import com.elridex.zhaoyaojing.utils.ShakeListener;
import com.elridex.zhaoyaojing.gif.GifView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements ShakeListener, Observer {

	/**
	 * Created in initView and started in onResume, stopped in onPause; its listener is set to null
	 * while an image fetch is running.
	 */
	private ShakeDetector shakeDetector = null;
	private Context context;
	ImageView monsterImage = null;

	private PrefsStore session;

	private ProgressDialog progressDialog;

	Activity activity;

	// view
	private RelativeLayout rootLayout;

	private LinearLayout resultLayout;

	private LinearLayout infoLayout;

	LinearLayout buttonLayout;

	private TextView timesText;
	private TextView distanceText;
	private TextView descriptionText;

	private ImageView shakeView;

	private ScaleAnimation scaleAnimation;

	AnimationDrawable shakeAnimation;

	// shake result data
	private ShakeData shakeData;
	/**
	 * These three start values appear on the result card until a dequeued ShakeData replaces them,
	 * so an early card shows 0 hits, 0 metres and this text.
	 */
	private String monsterDescription = "nothing";
	private double distance = 0d;
	private int hitCount = 0;

	String shakeMessage;
	/**
	 * fairyId and weiboId are copied from the dequeued ShakeData in onShake; a weiboId of 0 is
	 * treated like an expired authorization.
	 */
	int fairyId;
	long weiboId;

	// gif view
	GifView gifView;

	// shake handler
	private Handler startHandler = new ShakeStartHandler(this);
	/**
	 * Receives the what 888 message that onShake posts 5000 ms after each new request.
	 */
	private Handler timeoutHandler = new ShakeEventHandler(this);
	/**
	 * Set on the monster image only when the session has no Weibo link at the time a result is
	 * shown.
	 */
	private View.OnClickListener retryClickListener = new ShakeShareClickListener(this);

	private ResponseCallback shakeCallback = new FairyParseCallback(this);

	// init view
	@Override
	protected final int getLayoutId() {
		return R.layout.activity_shake;
	}

	@Override
	protected final void initView() {
		context = this;
		session = new PrefsStore(context);

		activity = this;

		// Paired with deleteObserver in onDestroy; without this call, update would never trigger
		// requestShake.
		TaskQueue.getInstance().addObserver(this);

		// animation
		shakeView = (ImageView) findViewById(R.id.shake_view);
		// The cast needs the shake_view background to be an AnimationDrawable; the animation is
		// stopped when a result card appears and in onPause.
		shakeAnimation = (AnimationDrawable) shakeView.getBackground();

		// get view id
		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
		resultLayout = (LinearLayout) findViewById(R.id.result_layout);
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);

		buttonLayout = (LinearLayout) findViewById(R.id.button_layout);

		// register ShakeListener
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(this);

		// show image view
		monsterImage = (ImageView) findViewById(R.id.monster_image);
		// init background
		monsterImage.setImageResource(R.drawable.bg_shake_monster);

		// gif view
		gifView = (GifView) findViewById(R.id.gif_view);

		// get text view instance
		timesText = (TextView) findViewById(R.id.times);
		distanceText = (TextView) findViewById(R.id.distance);
		descriptionText = (TextView) findViewById(R.id.description);

		// Without a Weibo link the user only gets an authorization prompt, and no request is sent
		// here.
		boolean isLinked = session.isWeiboLinked();
		if (!isLinked) {

			new AlertDialog.Builder(this).setTitle("授权提醒").setMessage("发现你还没有授权新浪微博，授权后可以使用摇一摇功能")
					.setPositiveButton("授权", new ShakeShareDialogListener(this)).setNegativeButton("取消", null).create().show();
		} else {
			requestShake();

		}

	}

	private void requestShake() {
		// Sends the client id and the last latitude and longitude saved in the session;
		// FairyParseCallback receives the reply.
		FairyApi.shake(session.getClientId(), session.getLat(), session.getLon(), shakeCallback);
	}

	final void showLoading() {
		// A dialog that is already showing is reused, so repeated shakes do not stack several
		// loading dialogs.
		if (progressDialog == null || !progressDialog.isShowing())
			progressDialog = ProgressDialog.show(context, "请稍候", "正在加载图片……", true);

	}

	final void hideLoading() {

		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

	}

	/**
	 * Requests the Weibo status at path, adding the saved access token when there is one, reads
	 * its original_pic URL and returns a local file path: the cached file when it already exists,
	 * otherwise a fresh download. It returns "default" when external storage is not mounted, on an
	 * IO error after deleting the partial file, or when the response has no original_pic.
	 */
	final String downloadImage(final String path) throws WeiboException {
		String response;
		String accessToken = session.getAccessToken();
		if (accessToken != null && !"".equals(accessToken)) {
			RequestParams requestParams = new RequestParams();
			requestParams.setAccessToken(accessToken);
			WeiboClient client = WeiboClient.getInstance();
			response = client.request(this, path, requestParams);
		} else {
			WeiboClient client = WeiboClient.getInstance();
			response = client.request(this, path, null);
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			String weibourl = jsonObject.getString("original_pic");
			// Keeps the file name up to three characters after its last dot, e.g. ".../ab12.jpg"
			// gives "ab12.jpg".
			String urlPart = weibourl.substring(weibourl.lastIndexOf("/") + 1, weibourl.lastIndexOf(".") + 4);

			File file = null;
			try {
				// cacheDir is joined by plain concatenation, so it has to end with a path
				// separator.
				file = new File(StoragePaths.cacheDir + urlPart);
				// 如果缓存目录下有该图片，就直接返回其路径，否则从网上下载
				if (file.exists()) {
					String fileLocation = StoragePaths.cacheDir + urlPart;
					return fileLocation;
				} else {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						InputStream is = new URL(weibourl).openStream();
						// create file
						file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);

						// download file
						byte[] buf = new byte[1024];
						int len = 0;
						// Copies the stream in chunks of up to 1024 bytes until read returns -1.
						while ((len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
						}

						fos.flush();
						fos.close();
						is.close();

						return file.getPath();

					} else {
						return "default";
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
				// Deletes the partly written file so a later call does not find it and return it
				// as a cached image.
				if (file != null) {
					file.delete();
				}
				return "default";
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {
			// Runs once a response has arrived, whichever return is taken: it dismisses the
			// loading dialog and re-attaches this activity as the shake listener removed in
			// onShake.
			hideLoading();
			shakeDetector.setListener(this);
		}
		return "default";
	}

	Handler dataHandler = new ShakeImageHandler(this);

	@Override
	public final void onShake() {
		com.umeng.a.a.a(this, "shakeMonster");
		// take task
		if (TaskQueue.getInstance().isEmpty() && session.isWeiboLinked()) {

			showLoading();

			monsterImage.setImageResource(R.drawable.bg_shake_monster2);

			requestShake();

			Message msg = timeoutHandler.obtainMessage();
			// ShakeEventHandler gets what 888 five seconds later, whether or not the request has
			// answered by then.
			msg.what = 888;
			timeoutHandler.sendMessageDelayed(msg, 5000);

		} else {
			shakeData = TaskQueue.getInstance().dequeue();

			// result animation
			scaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(2000);
			scaleAnimation.setFillAfter(true);
			scaleAnimation.setInterpolator(new BounceInterpolator());

			// At this point the labels still show the previous result or the start values; they
			// are rewritten below once the new ShakeData passes the network and expiry checks.
			timesText.setText("被顶次数：" + hitCount + "次");
			distanceText.setText("离我距离：" + (int) distance + "米");
			descriptionText.setText("妖精描述：" + monsterDescription);

			rootLayout.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
			monsterImage.setVisibility(View.VISIBLE);
			gifView.setVisibility(View.INVISIBLE);
			resultLayout.setAnimation(scaleAnimation);
			scaleAnimation.start();

			shakeAnimation.stop();

			// check network
			ConnectivityManager connectivity = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
			// A missing active network or one that is not available counts as offline and shows
			// the nonetwork image.
			Boolean isConnected = netInfo != null && netInfo.isAvailable() ? true : false;
			if (isConnected == true) {

				boolean isExpired = session.isWeiboLinked();
				if (isExpired) {
					Long weiboExpiresIn = session.getWeiboExpiresIn();
					// weiboExpiresIn is compared with currentTimeMillis, so it is held as an
					// absolute time in milliseconds; a value 1000 ms ahead of now passes.
					if ((System.currentTimeMillis()) < weiboExpiresIn) {

						System.out.println("时间差值--->" + (System.currentTimeMillis() - weiboExpiresIn));

						fairyId = shakeData.getFairyId();

						weiboId = shakeData.getWeiboId();

						hitCount = shakeData.getHitCount();

						monsterDescription = shakeData.getMonsterDescription();

						distance = shakeData.getDistance();

						timesText.setText("被顶次数：" + hitCount + "次");
						distanceText.setText("离我距离：" + (int) distance + "米");
						descriptionText.setText("妖精描述：" + monsterDescription);

						monsterImage.setImageResource(R.drawable.bg_shake_monster2);

						if (weiboId != 0) {
							System.out.println("shake_weiboID---->" + weiboId);

							// With the listener removed, further shakes are ignored during the
							// fetch until downloadImage's finally block sets it again.
							shakeDetector.setListener(null);
							new ShakeFetchThread(this).start();
						} else {
							// A weiboId of 0 gets the same handling as an expired token: a toast
							// and a new AuthDialog.
							showToast(getString(R.string.expires));
							AuthDialog dialog = new AuthDialog();
							dialog.show(activity);
						}

					} else {
						showToast(getString(R.string.expires));
						AuthDialog dialog = new AuthDialog();
						dialog.show(activity);
					}
				} else {
					// Reached only when the session has no Weibo link; tapping the image then runs
					// retryClickListener.
					monsterImage.setImageResource(R.drawable.timeout);
					monsterImage.setOnClickListener(retryClickListener);
				}
			} else {
				monsterImage.setImageResource(R.drawable.nonetwork);
			}
		}

	}

	@Override
	public void onPause() {
		shakeDetector.stop();
		shakeAnimation.stop();
		super.onPause();
	}

	@Override
	public void onResume() {
		shakeDetector.start();
		// The result layout is hidden on each resume, and ShakeStartHandler receives what 1 after
		// 500 ms.
		rootLayout.setVisibility(View.INVISIBLE);
		final Message msg = startHandler.obtainMessage();
		msg.what = 1;
		startHandler.sendMessageDelayed(msg, 500);
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		TaskQueue.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any TaskQueue notification, whatever data it carries, sends a fresh shake request.
		if (observable instanceof TaskQueue) {
			requestShake();

		}
	}

}
