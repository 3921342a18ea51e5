/*
 * Staff record carried in LoginInfoBean's teacherdata list, Serializable for the same reason as
 * the student record. It has four string fields with plain getters and setters, none of them
 * checked.
 */
package com.zalmevex.school.map.bean;

import java.io.Serializable;

/**
 * 教职工资料
 */
public class TeacherInfoBean implements Serializable {
    /**
     * Kept as a string, so a code with leading zeros is not altered.
     */
    private String teachercode;//工号
    private String teachername;//姓名
    private String department;//部门
    private String photo;//头像相对路径

    public String getTeachercode() {
        return teachercode;
    }

    public void setTeachercode(String teachercode) {
        this.teachercode = teachercode;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
