/*
 * Lazy singleton over one private SharedPreferences file, built from BaseApplication.context on
 * the first call to getInstance, so it needs the application's onCreate to have run. Plain values
 * pass straight through. putBean stores an object as Base64 text of its Java serialization, and
 * getBean reverses this, returning null for an empty entry or on any failure. Writes use apply, so
 * they reach disk asynchronously but are visible in memory at once.
 */
package com.leo.library.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地存储。对象以序列化后的 Base64 文本保存；存入 null 或空字符串即清除该对象。
 */
public class BaseSharePreference {
    private static final String NAME = "house_preference";
    private static BaseSharePreference instance;
    private final SharedPreferences preferences;

    private BaseSharePreference(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized BaseSharePreference getInstance() {
        if (instance == null) {
            instance = new BaseSharePreference(BaseApplication.context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBean(String key, Object bean) {
        // An empty string is stored instead of removing the key, and getBean treats that empty
        // text as no object.
        if (bean == null || "".equals(bean)) {
            preferences.edit().putString(key, "").apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // The object and everything it references must be Serializable. Otherwise writeObject
            // throws, and the catch leaves the previously stored value unchanged.
            out.writeObject(bean);
            out.close();
            preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(String key) {
        String value = preferences.getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object bean = in.readObject();
            in.close();
            // The cast is unchecked, so a stored type that differs from T fails later, with
            // ClassCastException, in the caller.
            return (T) bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
