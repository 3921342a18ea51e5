/*
 * Student record that arrives in LoginInfoBean's studentdata list. It is Serializable so that the
 * login result stays serializable as a whole. All fields are strings with plain getters and
 * setters.
 */
package com.zalmevex.school.map.bean;

import java.io.Serializable;

/**
 * 学生资料
 */
public class StudentInfoBean implements Serializable {
    /**
     * A string, so leading zeros in the number survive.
     */
    private String studentno;//学号
    private String studentname;//姓名
    private String acadamey;//学院
    private String classname;//班级
    private String photo;//头像相对路径

    public String getStudentno() {
        return studentno;
    }

    public void setStudentno(String studentno) {
        this.studentno = studentno;
    }

    public String getStudentname() {
        return studentname;
    }

    public void setStudentname(String studentname) {
        this.studentname = studentname;
    }

    public String getAcadamey() {
        return acadamey;
    }

    public void setAcadamey(String acadamey) {
        this.acadamey = acadamey;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
