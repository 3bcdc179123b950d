/*
 * Keeps a cache of feed ads for one placement, refills it through RequestFeedAdsGame and hands ads
 * to show controllers. The game first calls canLoadAds, which picks an unshown ad matching the
 * requested id and stores it in the info field. showAds then renders that stored ad with a
 * controller chosen by ad type and company. removeAds drops the ad from the cache and sends a
 * close event if it was shown or clicked. Whenever the cache runs low, checkList calls requestAds,
 * and requestReslut keeps more than one request from running at a time.
 */
package com.common.game.feed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.common.ad.FeedAdsType;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.GameActHelper;
import com.common.game.UserGameHelper;
import com.common.game.feed.FeedAdsGameInfo.GameAdsStatus;
import com.common.game.feed.RequestFeedAdsGame.ReuqestFeedAdsGameDelegate;
import com.common.game.feed.show.AdmobController;
import com.common.game.feed.show.AdtimingController;
import com.common.game.feed.show.BaseController;
import com.common.game.feed.show.DataController;
import com.common.game.feed.show.DataViewController;
import com.common.game.feed.show.HWController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class FeedAdsGame {
	/**
	 * Cast to Activity in several methods, so it must be an Activity or those casts throw
	 * ClassCastException.
	 */
	private Context ctx;
	private String locationId;
	private int maxCount;
	private GameAdsBtnType type;
	/**
	 * Static, so it holds the Huawei controller most recently created by any instance, and null
	 * until then.
	 */
	private static HWController hwController;
	public static final String TAG = "ADV-FeedAdsGame";

	/**
	 * Ads returned by requests are appended here and removed only by removeAds or by a clearing
	 * requestAds.
	 */
	private List<FeedAdsGameInfo> feedAdsList = Collections
			.synchronizedList(new ArrayList<FeedAdsGameInfo>());

	public FeedAdsGame(String locationId, Context ctx, GameAdsBtnType type,
			int maxCount) {
		super();
		this.locationId = locationId;
		this.ctx = ctx;
		this.type = type;
		this.maxCount = maxCount;
		// When true, checkList does nothing and requestCallback forwards request results to
		// UserGameHelper.
		realTimeShow = GameActHelper.realTimeShowBigAds();
	}

	// 检查本地是否还有缓存
	private void checkList() {
		if (realTimeShow) {
			UserApp.LogD(TAG, "checkList HW，直接返回");
			return;
		}
		// Checked before posting to the UI thread, so the cache is not refilled for an Activity
		// that is closing.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			UserApp.LogD(TAG, "checkList ctx为空");
			return;
		}

		if (type == null) {
			UserApp.LogD(TAG, "checkList type为空");
			return;

		}
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Counts cached ads still in UNKNOW status, that is, not yet shown.
				int countNum = 0;
				int size = feedAdsList.size();
				for (int i = 0; i < size; i++) {
					FeedAdsGameInfo item = feedAdsList.get(i);
					if (item != null
							&& item.status.ordinal() == GameAdsStatus.UNKNOW
									.ordinal()) {
						countNum++;
					}
				}
				int surplus = 0;// 保持最少剩余数
				// For the two OVER_SCENE types, the refill starts before the cache is empty. With
				// maxCount 3, surplus is 2, so a request starts once 2 or fewer ads are unshown.
				// Other types use surplus 0 and refill only when none remain.
				if (type.ordinal() == GameAdsBtnType.OVER_SCENE_BIG.ordinal()
						|| type.ordinal() == GameAdsBtnType.OVER_SCENE_VIDEO
								.ordinal()) {
					surplus = maxCount - 1;
				}
				UserApp.LogD(
						TAG,
						String.format(
								"%s位置核对广告,未展示%d条，保持最少:%d, 最大需要%d条,广告请求状态:%d",
								type.toString(), countNum, surplus, maxCount,
								requestReslut));
				if (countNum <= surplus) {
					// Skips the refill while an earlier request is still in flight.
					if (requestReslut != 1) {
						requestAds(false);
					}
				}

			}
		});

	}

	public static HWController getShowController() {
		return hwController;
	}

	/**
	 * Result codes: 1 means the cache holds ads after a request, 2 means failure or nothing
	 * usable.
	 */
	private void requestCallback(int state) {
		if (realTimeShow) {
			UserGameHelper.requestGameOverBigAdsCallback(state);
		}
	}

	// 点击广告
	public void addAdsClickListener(final FeedAdsGameInfo info,
			final ViewGroup bannerView, final ViewGroup track) {
		bannerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserApp.LogD(TAG, String.format("点击%d号广告", info.index));
				// trackClick takes the track view, not the clicked view.
				info.trackClick(track);
			}
		});
	}

	// 是否有广告可以展示
	public int canLoadAds(int index, int gameAdsId) {
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			UserApp.LogD(TAG, "ctx为空");
			return 0;
		}
		// Rate limit from AdsManagerHelper. It returns before the cache is scanned, so no refill
		// is started.
		if (!AdsManagerHelper.getInstance().canShowNative(ctx)) {
			UserApp.LogD(TAG, "间隔时间不足，不展示广告");
			return 0;
		}

		int can = 0;
		List<FeedAdsGameInfo> tmp = feedAdsList;
		int size = tmp.size();
		// Takes the first unshown ad with the requested id whose showType is non-zero. That
		// showType is the return value.
		for (int i = 0; i < size; i++) {
			FeedAdsGameInfo info = tmp.get(i);
			if (info != null
					&& info.status.ordinal() == GameAdsStatus.UNKNOW.ordinal()
					&& info.gameAdsId == gameAdsId) {
				can = info.showType;
				if (can != 0) {
					// Stored for the next showAds call, which renders whatever ad was picked last.
					this.info = info;
					break;
				}
			}
		}
		// A return of 0 also starts a refill check.
		if (can == 0) {
			checkList();
		}
		return can;
	}

	// 实时展示
	private FeedAdsGameInfo info;
	private boolean realTimeShow = false;

	// 显示广告
	public void showAds(final int index, final ViewGroup bannerView,
			FeedAdsGameRectUtils rectUtils, FeedAdsGameColorUtil adsColorUtil) {
		// info is only set by a canLoadAds call that returned non-zero, so showAds must follow
		// such a call.
		if (info == null) {
			UserApp.LogE(TAG, "游戏load返回0时，不能addView");
			return;
		}
		UserApp.LogD(TAG, "即将展示" + info.gameAdsId + "号广告");
		BaseController controller = null;

		// DATA_VIEW_ADMOB is split by company name, compared without regard to case, and any other
		// company falls back to AdmobController. Any other type leaves controller null, and
		// nothing is shown.
		if (info.type.equals(FeedAdsType.DATA)) {
			controller = new DataController();
		} else if (info.type.equals(FeedAdsType.DATA_VIEW_ADMOB)) {
			if (info.company.equalsIgnoreCase("adtiming")) {
				controller = new AdtimingController();
			} else if (info.company.equalsIgnoreCase("huawei")) {
				controller = new HWController();
				// Published through getShowController so other code can reach the Huawei
				// controller.
				hwController = (HWController) controller;
			} else {
				controller = new AdmobController();
			}
		} else if (info.type.equals(FeedAdsType.DATA_VIEW)) {
			controller = new DataViewController();
		}

		if (controller != null) {
			controller.showAds(ctx, bannerView, info, rectUtils, adsColorUtil);
		}

	}

	// 移除广告
	public void removeAds(int gameAdsId, ViewGroup bannerView) {
		UserApp.LogD(TAG, String.format("移除%d号广告", gameAdsId));
		// Ids of 0 or below skip removal and only run the refill check.
		if (gameAdsId > 0) {
			int index = feedAdsList.size();
			UserApp.LogD("ADV-Feed-Cocos2dxAdsView", " removeAds index:"
					+ index);
			for (int i = 0; i < index; i++) {
				UserApp.LogD("ADV-Feed-Cocos2dxAdsView", " feedInfo:"
						+ feedAdsList.get(i));
				UserApp.LogD("ADV-Feed-Cocos2dxAdsView", " feedInfo:"
						+ feedAdsList.get(i).status);
			}
			// The iterator is used so matching entries can be removed while walking the list.
			Iterator<FeedAdsGameInfo> it = feedAdsList.iterator();
			while (it.hasNext()) {
				FeedAdsGameInfo item = it.next();
				if (item != null
						&& (item.status.ordinal() != GameAdsStatus.UNKNOW
								.ordinal() || item.status.ordinal() != GameAdsStatus.CLOSE
								.ordinal())) {
					if (item.gameAdsId == gameAdsId) {
						it.remove();
						Log.d("ADV-FeedAdsGame", "removeAds: feedAdsList "
								+ feedAdsList.size());
						// A close event is sent only for ads that reached SHOW or CLICK.
						if (item.status.ordinal() == GameAdsStatus.SHOW
								.ordinal()
								|| item.status.ordinal() == GameAdsStatus.CLICK
										.ordinal()) {
							item.trackClose(bannerView);
						}
					}
				}
			}
		}

		// Runs even when nothing was removed, so every removal can start a refill.
		checkList();
	}

	/**
	 * 0 means never requested, 1 means a request is in flight, 2 means the last request finished,
	 * whether it succeeded or failed.
	 */
	private int requestReslut = 0;

	// 请求广告 clear:是否清除之前的缓存
	public void requestAds(boolean clear) {
		// Returns without calling requestCallback, unlike the other guards that follow.
		if (AdsManagerHelper.getInstance().isOpenRemoveAds()) {
			UserApp.LogD(TAG, "requestAds openRemoveAds");
			return;
		}
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			requestCallback(2);
			UserApp.LogD(TAG, "requestAds ctx为空或者正在finishing");
			return;
		}

		if (locationId == null || locationId.length() == 0) {
			requestCallback(2);
			UserApp.LogD(TAG, "requestAds locationId为空");
			return;
		}

		if (maxCount <= 0) {
			requestCallback(2);
			UserApp.LogD(TAG, "requestAds 请求条数小于等于0");
			return;
		}

		if (type == null) {
			requestCallback(2);
			UserApp.LogD(TAG, "requestAds type为空");
			return;

		}
		if (requestReslut == 1) {
			UserApp.LogD(TAG, "正在请求，不重复请求");
			return;
		}
		// With clear set, the cache is dropped before the new request, so only freshly fetched ads
		// stay.
		if (clear && feedAdsList.size() >= 1) {
			feedAdsList.clear();
			UserApp.LogD(TAG, "清除已缓存广告");
		}

		// Set before start so a checkList triggered meanwhile does not send a second request.
		requestReslut = 1;
		final long begin = System.currentTimeMillis();
		UserApp.LogD(TAG, "开始请求" + type.toString() + "广告,数量:" + maxCount);
		RequestFeedAdsGame reuestFeedAdsGame = new RequestFeedAdsGame(ctx);
		reuestFeedAdsGame.start(type, locationId, maxCount,
				new ReuqestFeedAdsGameDelegate() {

					@Override
					public void onRequestFeedAdFail(String msg, int status) {
						requestReslut = 2;
						requestCallback(2);
						UserApp.LogD(TAG, type.toString() + "广告请求失败,msg:"
								+ msg + ",code:" + status);

					}

					@Override
					public void onRequestFeedAdSuccess(
							List<FeedAdsGameInfo> listInfo) {
						// 丢弃已关闭的广告，避免再次展示
						Iterator<FeedAdsGameInfo> it = listInfo.iterator();
						while (it.hasNext()) {
							FeedAdsGameInfo item = it.next();
							if (item != null
									&& item.status.ordinal() == GameAdsStatus.CLOSE
											.ordinal()) {
								it.remove();
							}
						}
						for (int i = 0; i < listInfo.size(); i++) {
							UserApp.LogD(TAG, "onRequestFeedAdSuccess infoList: " + listInfo.get(i));
						}
						// New ads are appended after the cached ones, so canLoadAds still finds
						// the older ads first.
						feedAdsList.addAll(listInfo);
						requestReslut = 2;
						// Checks the whole cache, not just this batch, so an empty response still
						// reports 1 if older ads remain.
						if (feedAdsList.size() > 0) {
							requestCallback(1);
						} else {
							requestCallback(2);
						}

						UserApp.LogD(TAG, type.toString() + "广告请求成功"
								+ "，数量:" + listInfo.size() + ",耗时："
								+ (System.currentTimeMillis() - begin));
					}
				});

	}

}
