/*
 * Opens the Umeng share board limited to five platforms. When the user picks one, it shares the
 * given link to that platform with fixed text, title and a bundled image. A single listener
 * reports success, failure or cancel as short toasts. An empty link shows a toast and opens
 * nothing.
 */
package com.synetec.handscanner.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.synetec.wmsboard.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 自定义分享面板
 */
public class UmengShareUtil {
	// 自定义的回调
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * The listener above is initialized before this field is set in the constructor, but it only
	 * reads context when a callback fires.
	 */
	private Activity context;

	public UmengShareUtil(Activity context) {
		this.context = context;
	}

	public void shareH5(final String url) {
		if(StringUtil.isEmpty(url)) {
			ToastUtil.showToast(context,"分享链接不能为空");
			return;
		}
		// displaylist is declared further down, but as an instance field it is filled at
		// construction, before this method can run.
		new ShareAction(context).setDisplayList(displaylist).setListenerList(umShareListener).setShareboardclickCallback(new ShareBoardlistener() {

			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				// Shares only to the platform chosen on the board; the image is decoded from
				// resources on each click.
				new ShareAction(context).withTargetUrl(url).withText("网页分享").withTitle("示例平台").withMedia(new UMImage(context,
						   BitmapFactory.decodeResource(context.getResources(), R.mipmap.qpy))).setPlatform(share_media).setCallback(umShareListener).share();
			}
		}).open();
	}

	// 显示的平台
	private final SHARE_MEDIA displaylist[] = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE ,SHARE_MEDIA.SMS};
}
