/*
 * Login response carried as one Serializable object. The status and user-type codes are strings
 * compared as text. The student and teacher lists hold StudentInfoBean and TeacherInfoBean, which
 * are Serializable too, so the whole object graph can go through Java serialization.
 */
package com.zalmevex.school.map.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回的用户信息：状态码("0000" 成功)、错误信息、用户类型("1" 学生, "2" 教师)及学生/教师资料
 */
public class LoginInfoBean implements Serializable {
    private String status;//状态码
    private String errorMsg;//错误信息
    private String usertype;//用户类型
    /**
     * Either list stays null if it is never set. The setters keep the list that is passed in, not
     * a copy.
     */
    private List<StudentInfoBean> studentdata;//学生资料
    private List<TeacherInfoBean> teacherdata;//教师资料

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public List<StudentInfoBean> getStudentdata() {
        return studentdata;
    }

    public void setStudentdata(List<StudentInfoBean> studentdata) {
        this.studentdata = studentdata;
    }

    public List<TeacherInfoBean> getTeacherdata() {
        return teacherdata;
    }

    public void setTeacherdata(List<TeacherInfoBean> teacherdata) {
        this.teacherdata = teacherdata;
    }
}
