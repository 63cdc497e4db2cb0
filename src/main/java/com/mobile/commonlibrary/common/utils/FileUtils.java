/*
 * Reads text from assets and local files, and wraps utilcode's file operations for existence,
 * size, copy, delete, filtered listing and unzip. The read methods report failure as an empty
 * string rather than null or an exception, while unzipFile lets IOException through.
 * readAssetConfig builds the assets path and hands it to readAssetContent.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 文件工具：assets 配置读取，本地文件的读取、复制、删除、解压（本地文件操作用 utilcode）
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    //assets中配置文件的目录
    private static final String ASSET_CONFIG_DIR = "config/";

    /**
     * 读取 assets/config/{name}.json
     *
     * @return 文件内容，不存在时为空串
     */
    public static String readAssetConfig(Context context, String name) {
        // For name "area" the path is config/area.json.
        return readAssetContent(context, ASSET_CONFIG_DIR + name + ".json");
    }

    /**
     * 读取 assets 中的文件
     *
     * @return 文件内容，不存在时为空串
     */
    public static String readAssetContent(Context context, String fileName) {
        if (context == null) {
            BCLLog.e(TAG, "context == null");
            return "";
        }
        try (InputStream is = context.getAssets().open(fileName)) {
            // All bytes are collected first and decoded as UTF-8 once, so a multibyte character
            // split across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = is.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            BCLLog.e(TAG, "readAssetContent " + fileName + " " + e.getMessage());
            // A missing asset and an empty asset both come back as an empty string.
            return "";
        }
    }

    /**
     * 读取本地文件
     *
     * @return 文件内容，读取失败时为空串
     */
    public static String readSDContent(Context context, File file) {
        // The context is not used; a null result from utilcode becomes an empty string.
        String content = FileIOUtils.readFile2String(file);
        return content == null ? "" : content;
    }

    public static boolean isFileExists(String path) {
        // Fully qualified because this class has the same simple name as utilcode's FileUtils.
        return com.blankj.utilcode.util.FileUtils.isFileExists(path);
    }

    /**
     * @return 文件大小（字节），文件不存在时为-1
     */
    public static long getFileSize(String path) {
        return com.blankj.utilcode.util.FileUtils.getFileLength(path);
    }

    /**
     * 复制文件，目标文件夹不存在时创建
     */
    public static boolean copyFile(File src, File dest) {
        return com.blankj.utilcode.util.FileUtils.copy(src, dest);
    }

    /**
     * 删除文件或文件夹（含其中的全部内容）
     */
    public static boolean deleteFiles(String path) {
        return com.blankj.utilcode.util.FileUtils.delete(path);
    }

    /**
     * 删除文件夹中名字以设备id开头的文件（设备的通道图片）
     */
    public static void deleteHostFile(String dirPath, final String hostId) {
        List<File> files = com.blankj.utilcode.util.FileUtils.listFilesInDirWithFilter(dirPath, new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Matching is by prefix only and does not recurse (the false flag), so hostId "12"
                // also removes files whose names start with "123".
                return file.getName().startsWith(hostId);
            }
        }, false);
        for (File file : files) {
            com.blankj.utilcode.util.FileUtils.delete(file);
        }
    }

    /**
     * 文件夹中（含子文件夹）扩展名为 suffix 的文件
     */
    public static List<File> getAllFileByDir(String dirPath, final String suffix) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDirWithFilter(dirPath, new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Recurses into subfolders (the true flag). The suffix is given without a dot and
                // compared case-sensitively, so "jpg" matches a.jpg but not a.JPG.
                return file.isFile() && file.getName().endsWith("." + suffix);
            }
        }, true);
    }

    /**
     * 解压zip到目标文件夹
     */
    public static void unzipFile(String zipPath, String destDir) throws IOException {
        ZipUtils.unzipFile(zipPath, destDir);
    }
}
