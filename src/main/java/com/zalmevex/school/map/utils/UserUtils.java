/*
 * Reads and writes the signed-in user's data through the preference store: a user code, a
 * password, a login bean saved as JSON, a library id and borrow data. Most getters go through
 * getUserBean, which reparses the stored JSON into a LoginInfoBean on every call. Name and photo
 * lookups then pick the first student or teacher record according to the user type.
 */
package com.zalmevex.school.map.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalmevex.school.map.bean.LoginInfoBean;
import com.zalmevex.school.map.bean.StudentInfoBean;
import com.zalmevex.school.map.bean.TeacherInfoBean;

/**
 * Package: com.zalmevex.school.map.utils
 */
public class UserUtils {
    public static String getUserCode(Context mcontext) {
        return (String) PreferenceImpl.getPreference(mcontext).get("user_code", IPreference.DataType.STRING);
    }

    public static String getUserType(Context mcontext) {
        LoginInfoBean userBean = getUserBean(mcontext);
        // Requires a saved userBean. When none is stored, getUserBean returns null and this call
        // throws NullPointerException, as do the other bean-based getters.
        return userBean.getUsertype();
    }

    public static String getUserName(Context mcontext) {
        LoginInfoBean userBean = getUserBean(mcontext);
        // User type "1" selects the student record; any other value, including an unexpected one,
        // falls through to the teacher record.
        if (userBean.getUsertype().equals("1")) {
            return getStudentInfo(mcontext).getStudentname();
        } else {
            return getTeacherInfoBean(mcontext).getTeachername();
        }
    }

    public static String getHeadImg(Context mcontext) {
        LoginInfoBean userBean = getUserBean(mcontext);
        if (userBean.getUsertype().equals("1")) {
            return getStudentInfo(mcontext).getPhoto();
        } else {
            return getTeacherInfoBean(mcontext).getPhoto();
        }
    }

    public static StudentInfoBean getStudentInfo(Context mcontext) {
        // Only the first entry of studentdata is used, so the list must be non-empty.
        // getTeacherInfoBean follows the same rule for teacherdata.
        return getUserBean(mcontext).getStudentdata().get(0);

    }

    public static void clearUser(Context mcontext) {
        // Only the code and password are removed; the stored bean, library id and borrow data
        // remain.
        PreferenceImpl.getPreference(mcontext).remove("user_code");
        PreferenceImpl.getPreference(mcontext).remove("pass_word");

    }

    public static TeacherInfoBean getTeacherInfoBean(Context mcontext) {
        return getUserBean(mcontext).getTeacherdata().get(0);
    }


    public static void saveUserCode(Context mcontext, String usercode) {
        PreferenceImpl.getPreference(mcontext).put("user_code", usercode);
    }

    public static void saveUserBean(Context mcontext, String userBean) {
        PreferenceImpl.getPreference(mcontext).put("userBean", userBean);
    }

    public static LoginInfoBean getUserBean(Context mcontext) {
        LoginInfoBean mbean = null;
        // A null from the store means nothing was saved, so null is returned without parsing.
        if (PreferenceImpl.getPreference(mcontext).get("userBean", IPreference.DataType.STRING) == null) {
            return mbean;
        }
        String json = (String) PreferenceImpl.getPreference(mcontext).get("userBean", IPreference.DataType.STRING);
        mbean = JSON.parseObject(json, LoginInfoBean.class);
        return mbean;
    }

    public static void savePassWord(Context mcontext, String passWord) {
        PreferenceImpl.getPreference(mcontext).put("pass_word", passWord);
    }

    public static String getPassWord(Context mcontext) {
        return (String) PreferenceImpl.getPreference(mcontext).get("pass_word", IPreference.DataType.STRING);
    }

    public static void saveLibId(Context mcontext, String libId) {
        PreferenceImpl.getPreference(mcontext).put("lib_id", libId);
    }

    public static String getLinId(Context mcontext) {
        String data = (String) PreferenceImpl.getPreference(mcontext).get("lib_id", IPreference.DataType.STRING);

        // Falls back to "0" when no library id was saved; otherwise the key is read a second time
        // and that value is returned.
        if (data == null) {
            data = "0";
        } else {
            data = (String) PreferenceImpl.getPreference(mcontext).get("lib_id", IPreference.DataType.STRING);
        }
        return data;
    }

    /**
     * 待还数据保存
     */
    public static void saveBorrowInquiry(Context mcontext, String data) {
        PreferenceImpl.getPreference(mcontext).put("borrow_data", data);
    }

    public static String getBorrowInquiry(Context mcontext) {
        return (String) PreferenceImpl.getPreference(mcontext).get("borrow_data", IPreference.DataType.STRING);
    }
}
