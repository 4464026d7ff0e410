/*
 * Picks a shared text model file and a per-voice model file for a voice type. Each is copied from
 * the APK assets into a baiduTTS folder under the app's files directory, and the getters return
 * their absolute paths. The constructor resolves that folder and runs the copy straight away, so
 * both getters are filled once construction succeeds. A static map, shared by every instance,
 * records which asset names were already handled in this process. The first request for a file in
 * a process therefore overwrites it, while later requests copy only when it is missing on disk.
 */
package com.synetec.handscanner.util.baidu_speak.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 离线语音合成的资源文件：把 assets 中的文字模型、声音模型复制到应用的文件目录，给出其路径。
 * voiceType：M 男声、F 女声、X 情感男声、Y 情感儿童声。assets 中没有该文件时抛出 IOException。
 */
public class OfflineResource {

    public static final String VOICE_FEMALE = "F";
    public static final String VOICE_MALE = "M";
    public static final String VOICE_DUYY = "Y";
    public static final String VOICE_DUXY = "X";

    private static final String SAMPLE_DIR = "baiduTTS";

    private final AssetManager assets;
    private final String destPath;
    private String textFilename;
    private String modelFilename;

    /**
     * Keyed by asset name; the value is set to true once a file has been copied or found present
     * in this process.
     */
    private static final HashMap<String, Boolean> mapInitied = new HashMap<String, Boolean>();

    public OfflineResource(Context context, String voiceType) throws IOException {
        context = context.getApplicationContext();
        this.assets = context.getAssets();
        this.destPath = new File(context.getFilesDir(), SAMPLE_DIR).getAbsolutePath();
        setOfflineVoiceType(voiceType);
    }

    public String getModelFilename() {
        return modelFilename;
    }

    public String getTextFilename() {
        return textFilename;
    }

    /**
     * An unknown or null type throws a RuntimeException before any copying, so the earlier
     * filenames stay as they were. For example, "M" copies bd_etts_text.dat plus the m15 model.
     */
    public void setOfflineVoiceType(String voiceType) throws IOException {
        String text = "bd_etts_text.dat";
        String model;
        if (VOICE_MALE.equals(voiceType)) {
            model = "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";
        } else if (VOICE_FEMALE.equals(voiceType)) {
            model = "bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";
        } else if (VOICE_DUXY.equals(voiceType)) {
            model = "bd_etts_common_speech_yyjw_mand_eng_high_am-mix_v3.0.0_20170512.dat";
        } else if (VOICE_DUYY.equals(voiceType)) {
            model = "bd_etts_common_speech_as_mand_eng_high_am_v3.0.0_20170516.dat";
        } else {
            throw new RuntimeException("voice type is not in list");
        }
        textFilename = copyAssetsFile(text);
        modelFilename = copyAssetsFile(model);
    }

    private String copyAssetsFile(String sourceFilename) throws IOException {
        String destFilename = destPath + "/" + sourceFilename;
        boolean recover = false;
        Boolean existed = mapInitied.get(sourceFilename);
        // A missing entry or a false value forces a copy even if the file is already on disk.
        if (existed == null || !existed) {
            recover = true;
        }
        File dest = new File(destFilename);
        // For example, the first call in a process rewrites an existing file from assets, and a
        // second call skips the copy unless the file was deleted.
        if (recover || !dest.exists()) {
            File dir = dest.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            InputStream is = assets.open(sourceFilename);
            try {
                FileOutputStream fos = new FileOutputStream(dest);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, which ends the loop. With an 8192-byte
                    // buffer it does not return 0 mid-stream.
                    while ((n = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, n);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
        }
        // This is reached only when open and copy did not throw, so a failed copy is retried on
        // the next request.
        mapInitied.put(sourceFilename, true);
        return destFilename;
    }
}
