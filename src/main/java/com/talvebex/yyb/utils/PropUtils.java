/*
 * Reads channel settings into ConfigData. getConfigFromApk opens the installed APK as a zip, finds
 * the mch.properties entry under META-INF, reads it with readContent and parses the text as JSON.
 * Both ConfigData readers start from a default of promote id "0" with a fixed account text. They
 * return that default when no entry is found or reading fails. loadConfig separately loads a Java
 * properties file from a path.
 */
package com.talvebex.yyb.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.fastjson.JSON;
import com.talvebex.yyb.MyApp;
import com.talvebex.yyb.entity.response.ConfigData;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PropUtils {


    /**
     * The context argument is not used. Any exception, including a missing file or a malformed
     * file, gives null instead of an empty Properties object, so callers must check for null.
     */
    public static Properties loadConfig(Context context, String file) {
        Properties properties = new Properties();
        try {
            FileInputStream s = new FileInputStream(file);
            properties.load(s);
        } catch (Exception e) {
            e.printStackTrace();
            properties = null;
        }
        return properties;
    }

    /**
     * Reads the APK at the application's sourceDir, so MyApp.getContext() must already be
     * available when this is called.
     */
    public static ConfigData getConfigFromApk() {
        ConfigData configData = new ConfigData();
        configData.setPromote_id("0");
        configData.setPromote_account("自然注册");
        ApplicationInfo appinfo = MyApp.getContext().getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String sFindChannelFileStartName = "META-INF/mch.properties";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            ZipEntry iChannelEntry = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Matches by prefix and stops at the first entry in zip order, so an entry such as
                // "META-INF/mch.properties.bak" would also match if it came first.
                if (entryName.startsWith(sFindChannelFileStartName)) {
                    iChannelEntry = entry;
                    break;
                }
            }
            // With no matching entry the defaults are returned; the finally block still closes the
            // zip.
            if (iChannelEntry == null) {
                return configData;
            }
            InputStream is = zipfile.getInputStream(iChannelEntry);
            String content = readContent(is);
            // The entry is parsed as JSON, not as key=value properties. On success the parsed
            // object replaces the defaults entirely, so default values survive only when the entry
            // cannot be read.
            configData = JSON.parseObject(content, ConfigData.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return configData;
    }



    /**
     * Only exceptions fall back to the defaults; a successful parse replaces them as in
     * getConfigFromApk.
     */
    public static ConfigData readConfig() {
        ConfigData configData = new ConfigData();
        configData.setPromote_id("0");
        configData.setPromote_account("自然注册");
        try {
            FileInputStream fis = new FileInputStream("apk-rootpath" + "/" + "META-INF/mch.properties");
            String content = readContent(fis);
            configData = JSON.parseObject(content, ConfigData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configData;
    }


    /**
     * Reads line by line and appends "\n" after each line, so "a\r\nb" becomes "a\nb\n", and an
     * empty stream gives "". The stream is read with the platform default charset.
     */
    public static String readContent(InputStream ins) throws IOException {
        InputStreamReader isr = new InputStreamReader(ins);
        BufferedReader br = new BufferedReader(isr);
        StringBuffer content = new StringBuffer("");
        String line = null;
        while ((line = br.readLine()) != null) {
            content.append(line);
            content.append("\n");
        }
        return content.toString();
    }


}
