/*
 * Wraps Glide: the three loaders differ only in what they show while loading or on failure, and
 * the cache helpers measure Glide's default disk cache folder by walking it on disk and clear it
 * through Glide.
 */
package com.zalmevex.app.nanyang.modules.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.util.Locale;

/**
 * Glide 图片加载与磁盘缓存
 */
public class GlideUtils {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImageViewError(Context context, String url, ImageView imageView) {
        // Only the failure case gets a light-gray fill; nothing is shown while loading.
        Glide.with(context).load(url).error(new ColorDrawable(Color.LTGRAY)).into(imageView);
    }

    public static void loadHeadImage(Context context, String url, ImageView imageView) {
        // Gray fill both while loading and on failure, so the slot is never left empty.
        Glide.with(context).load(url).placeholder(new ColorDrawable(Color.GRAY))
                .error(new ColorDrawable(Color.GRAY)).into(imageView);
    }

    /**
     * 磁盘缓存大小, 如 "1.5MB"
     */
    public static String getCacheSize(Context context) {
        // Walks the cache folder on the calling thread; a missing folder counts as 0 bytes.
        double size = folderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR));
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches GB: 1,572,864 bytes →
        // 1536 KB → 1.5 → "1.5MB"; 500 bytes stays "500B".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Bytes print as a whole number, while larger units keep one decimal with a dot because of
        // Locale.US.
        return unit == 0 ? (int) size + units[0] : String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    /**
     * 清除磁盘缓存, 须在子线程调用
     */
    public static void GuideClearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    /**
     * Sums file lengths recursively; listFiles returns null for a missing or unreadable folder,
     * which then adds nothing.
     */
    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }
}
