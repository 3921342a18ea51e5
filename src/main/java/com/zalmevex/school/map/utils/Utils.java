/*
 * Collects general helpers: unit conversion, screen measurements, phone-number and date checks,
 * coordinate parsing, point-in-circle geometry and resource bitmap loading. Instance methods are
 * reached through getInstance, which lazily creates one shared Utils; the static ones need no
 * instance. stringToBitMap resolves a resource name to an id. decodeSampledBitmapFromResource then
 * reads the image size first and uses calculateInSampleSize to shrink it before the real decode.
 */
package com.zalmevex.school.map.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Window;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Package: com.zalmevex.school.map.utils
 * Description：各种公用操作
 */
public class Utils {
    private static Utils utils;
    private File file;
    public static boolean isTouchable = true;


    public static Utils getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both passed the outer one from each creating an
        // instance.
        if (utils == null) {
            synchronized (Utils.class) {
                if (utils == null) {
                    utils = new Utils();
                }
            }
        }
        return utils;
    }


    public String changeDateTime(String beforeString) {
        String afterString;
        try {
            // Drops everything up to and including the first '-', then turns later dashes into
            // dots, so "ab-cd-ef" becomes "cd.ef". Text with no dash is returned unchanged because
            // indexOf gives -1. A null input is caught and returned as null.
            afterString = beforeString.substring(beforeString.indexOf("-") + 1, beforeString.length()).replaceAll("-", ".");
        } catch (Exception e) {
            afterString = beforeString;
            e.printStackTrace();
        }

        return afterString;
    }

    /**
     * 是否手机号
     */
    public static boolean isMobile(String mobileNumber) {
        // Eleven digits in total: a leading 1, a second digit from 3 to 9, then nine more digits.
        String pattern = "^[1][3456789][0-9]{9}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(mobileNumber);
        return m.matches();
    }

    /**
     * dp转换px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: density 2.0
        // and 10.3dp give 20.6 + 0.5 = 21.1, truncated to 21.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp转换px
     */
    public static int sp2px(Context context, float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 求两个点之间的距离
     */
    public double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    /**
     * 判断点是否在圆内
     *
     * @param pX     点的x
     * @param pY     点的y
     * @param circleX  圆形的中点X
     * @param circleY  圆形的中点Y
     * @param Radius 圆的半径
     */
    public boolean isInCircle(float pX, float pY, float circleX, float circleY, int Radius) {

        // The comparison is strict, so a point exactly on the edge, such as (3, 4) against a
        // circle at (0, 0) with radius 5, counts as outside.
        if (distance(pX, pY, circleX, circleY) < Radius) {
            return true;
        }
        return false;
    }

    /**
     * 获取标题栏的高度
     */
    public int getTopBarHeight(Activity activity) {
        return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    /**
     * 根据图片name找到该资源并转换为bitMap
     * @param name      图片名字
     * @param context   上下文对象
     * @return          bitmap对象
     */
    public Bitmap stringToBitMap(String name,String defType, Context context){
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resourceId = resources.getIdentifier(name, defType, packageName);
        Bitmap bitmap = decodeSampledBitmapFromResource(context,resourceId, 50, 60);
        return bitmap;
    }
    /**
     * 计算Optionj放大或缩小多少倍
     *
     * @return 返回放大或缩小多少倍, 返回1是原图
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Here width holds outHeight and is checked against reqHeight, while height holds outWidth
        // against reqWidth, so each dimension meets its own limit. A 400 by 300 image against 50
        // by 60 gives round(300/60)=5 and round(400/50)=8. The smaller value, 5, is kept, leaving
        // both sides at or above their limits.
        int width = options.outHeight;
        int height = options.outWidth;

        int inSampleSize = 1;// 放大或缩小多少倍

        if (width > reqHeight || height > reqWidth) {
            int widthRadio = Math.round((float) width / reqHeight);
            int heightRadio = Math.round((float) height / reqWidth);
            // Rounding can give 0 for a dimension well under its limit; BitmapFactory treats
            // values below 1 as 1.
            inSampleSize = Math.min(widthRadio, heightRadio);
        }

        return inSampleSize;
    }

    /**
     * 取得所需要的Bitmap
     */
    public Bitmap decodeSampledBitmapFromResource(Context res, int resId, int reqWidth,
                                                  int reqHeght) {

        // 得到Options
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels. The flag
        // must be cleared before the second decode, or that decode would again return no bitmap.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(res.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeght);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res.getResources(), resId, options);

    }
    /**
     * 坐标转换
     */
    public double[] stringToduble(String latlonString) {
        double[] latlon = new double[2];
        try {
            // Strips the first and last characters as brackets, so "[30.5,120.1]" gives {30.5,
            // 120.1}. A caught parse or index failure leaves the values not yet set at 0.
            latlon[0] = Double.valueOf(latlonString.substring(1, latlonString.length() - 1).split(",")[0]);
            latlon[1] = Double.valueOf(latlonString.substring(1, latlonString.length() - 1).split(",")[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return latlon;
    }

    public boolean CompareDate(String s1, String s2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(s1);
            Date dt2 = df.parse(s2);
            // Returns true when s1 falls on or before s2 and false when it is later. Unparsable
            // input also ends in false after the stack trace is printed.
            if (dt1.getTime() > dt2.getTime()) {

                return false;
            } else if (dt1.getTime() < dt2.getTime()) {
                return true;
            } else {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        int statusBarHeight = 0;
        // Looks up the system status_bar_height dimension; an id of 0 means it was not found, and
        // nothing is subtracted.
        int statusBarHeightId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        }

        return outMetrics.heightPixels - statusBarHeight;
    }


    public static String getTime(Long time){
        // Formats in the device's default time zone and locale; a null Long fails when it is
        // unboxed.
        SimpleDateFormat format =  new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String d = format.format(new Date(time));
        return d;
    }

    /**
     * 将日期转换成自定义格式
     *
     * @return String
     */
    public static String getTime(Date timestamp){
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String d = format.format(timestamp);
        return d;
    }


    public static String getTime2(Date timestamp){
        SimpleDateFormat format =  new SimpleDateFormat("HH:mm");
        String d = format.format(timestamp);
        return d;
    }
 }
