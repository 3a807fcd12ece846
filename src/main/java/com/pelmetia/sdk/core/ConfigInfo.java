/*
 * Loads sy_config.properties from the app's assets into one shared Properties object, which other
 * code reads through getConfigInfo(), for example server_url for HTTP requests.
 */
package com.pelmetia.sdk.core;

import android.content.Context;

import com.pelmetia.sdk.core.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * assets下的配置：channel_param（app_id,login_key,pay_key）与server_url（SDK服务端地址）
 */
public class ConfigInfo {
    private static final String TAG = "ConfigInfo";
    private static final String CONFIG_FILE = "sy_config.properties";
    private static final ConfigInfo instance = new ConfigInfo();

    private final Properties configInfo = new Properties();

    public static ConfigInfo getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A missing or unreadable asset is only logged, so later getProperty calls return null for
        // keys that were never loaded; a repeated load overwrites keys of the same name.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            configInfo.load(in);
        } catch (IOException e) {
            LogUtils.e(TAG, "读取配置文件失败", e);
        }
    }

    /**
     * Returns the live object, so changes made through it, like the tests' new server_url, affect
     * every later reader.
     */
    public Properties getConfigInfo() {
        return configInfo;
    }
}
