/*
 * Wraps the Baidu SpeechSynthesizer in one shared object that callers reach through getInstence.
 * initTTs must run before speak: it resolves the offline model paths through
 * createOfflineResource, sets the app context, listener and credentials, checks authorization, and
 * only then sets the voice parameters and starts the engine in ttsMode. speak does nothing while
 * mSpeechSynthesizer is null. onDestroy releases the engine and clears the cached offline resource
 * and listener, so a later initTTs builds them again.
 */
package com.synetec.handscanner.util.baidu_speak.utils;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.synetec.handscanner.AppContext;
import com.synetec.handscanner.util.ToastUtil;
import com.synetec.handscanner.util.baidu_speak.MessageListener;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;

public class BaiduSpeakUtils {
	protected String appId = "YOUR_APP_ID";// 这里修改为自己申请的授权
	protected String appKey = "YOUR_API_KEY";
	protected String secretKey = "YOUR_SECRET_KEY";
	// 选择在线合成/离线合成
	private TtsMode ttsMode = TtsMode.ONLINE;

	// 文字模型文件路径 (离线引擎使用)
	private String textFilename = "";
	// 声音模型文件路径 (离线引擎使用)
	private String modelFilename = "";

	public static BaiduSpeakUtils baidu_speakUtils;

	protected SpeechSynthesizer mSpeechSynthesizer;

	OfflineResource offlineResource = null;
	protected String offlineVoice = "F";
	SpeechSynthesizerListener mListener;

	/**
	 * Creates the object on the first call; every later call returns the same static field.
	 */
	public static BaiduSpeakUtils getInstence() {
		if (baidu_speakUtils == null) {
			synchronized (SpeechSynthesizer.class) {
				baidu_speakUtils = new BaiduSpeakUtils();
			}
		}
		return baidu_speakUtils;
	}

	public void initTTs() {
		// 初始化tts
		LoggerProxy.printable(false); // 不在logcat中打印日志

		// 集成离线
		OfflineResource offlineResource = createOfflineResource(offlineVoice);
		// createOfflineResource returns null when copying the assets throws IOException, and then
		// the model file paths keep their previous values.
		if (offlineResource != null) {
			textFilename = offlineResource.getTextFilename();
			modelFilename = offlineResource.getModelFilename();
		}

		if (mListener == null) {
			mListener = new MessageListener();
		}

		mSpeechSynthesizer = SpeechSynthesizer.getInstance();
		mSpeechSynthesizer.setContext(AppContext.getInstance());
		mSpeechSynthesizer.setSpeechSynthesizerListener(mListener);
		mSpeechSynthesizer.setAppId(appId); // 需要在网站上申请的appId
		mSpeechSynthesizer.setApiKey(appKey, secretKey); // 在线语音合成授权，需要填入从百度语音官网申请的注册了语音合成的appKey和secretKey

		// A failed auth leaves the engine created and stored but without parameters or initTts,
		// and speak still forwards text to it because mSpeechSynthesizer is non-null.
		if (!checkAuth())
			return;

		// 文本模型文件路径 (离线引擎使用)
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, textFilename);
		// 声音模型文件路径 (离线引擎使用)
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, modelFilename);
		// 设置语音发声人
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
		// 音量
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
		// 语速
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "6");

		// 音调
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
		// 在线/离线混合策略
		mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
		// Runs last so that the engine starts with all of the parameters set above.
		mSpeechSynthesizer.initTts(ttsMode);
	}

	/**
	 * <b>校验离线语音合成的资源文件是否完整</b>
	 *
	 * @return <b>true</b> 合成资源文件完整 <b>false</b> 合成资源文件不完整
	 */
	private boolean checkOfflineResources() {
		// Returns false at the first path that File cannot read, so both the text and the speech
		// model must be readable for true.
		String[] filenames = { textFilename, modelFilename };
		for (String path : filenames) {
			File f = new File(path);
			if (!f.canRead()) {
				Log.e("离线文件不可读");
				return false;
			}
		}
		return true;
	}

	private boolean checkAuth() {
		if (!mSpeechSynthesizer.auth(ttsMode).isSuccess()) {
			return false;
		}
		return true;
	}

	/**
	 * 播放语音
	 *
	 * @param text
	 *            要播放的文字
	 */
	public void speak(String text) {
		if (mSpeechSynthesizer == null) {
			return;
		}
		mSpeechSynthesizer.speak(text);
	}

	protected OfflineResource createOfflineResource(String voiceType) {
		OfflineResource offlineResource = null;
		try {
			// The field caches the resource, so repeated initTTs calls reuse one instance until
			// onDestroy sets the field back to null.
			if (this.offlineResource == null) {
				offlineResource = new OfflineResource(AppContext.getInstance(), voiceType);
				this.offlineResource = offlineResource;
			} else {
				offlineResource = this.offlineResource;
			}
		} catch (IOException e) {
			// On IOException the local stays null and the cached field is left as it was; the
			// toast shows the exception message.
			e.printStackTrace();
			ToastUtil.showToast("【error】:copy files from assets failed." + e.getMessage());
		}
		return offlineResource;
	}

	public void onDestroy() {
		if (mSpeechSynthesizer == null) {
			return;
		}
		// 释放SpeechSynthesizer唯一实例资源
		mSpeechSynthesizer.stop();
		mSpeechSynthesizer.release();
		// Nulling the reference makes speak and any second onDestroy return early instead of using
		// a released engine.
		mSpeechSynthesizer = null;
		offlineResource = null;
		mListener = null;
	}
}
