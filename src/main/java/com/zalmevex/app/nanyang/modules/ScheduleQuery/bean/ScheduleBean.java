/*
 * Holder for one week of timetable data: a status, the week number returned and a list of course
 * slots. Every value, even the day and section numbers, stays a string, so any numeric use needs
 * parsing first, and a range such as "3-4" must be split into first and last section.
 */
package com.zalmevex.app.nanyang.modules.ScheduleQuery.bean;

import java.util.List;

/**
 * 周课表: {"status":"true","weeks":"9","courseinfoView":[{"classes":"3-4","week":"1","classroom":"A201","courseName":"数据结构"}]}
 * weeks 为本次返回的周次(未指定周次时为当前周)
 */
public class ScheduleBean {
    /**
     * The sample payload sends "true" as a string, not as a JSON boolean.
     */
    private String status;
    private String weeks;
    /**
     * Null until set or filled from a payload that contains it, so check it before iterating.
     */
    private List<CourseinfoView> courseinfoView;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public List<CourseinfoView> getCourseinfoView() {
        return courseinfoView;
    }

    public void setCourseinfoView(List<CourseinfoView> courseinfoView) {
        this.courseinfoView = courseinfoView;
    }

    /**
     * One course slot; classes holds either one section such as "5" or a dash range such as "3-4",
     * so a parser must accept both forms.
     */
    public static class CourseinfoView {
        /** 节次 "3-4" 或 "5" */
        private String classes;
        /** 星期几 1-7 */
        private String week;
        private String classroom;
        private String courseName;

        public String getClasses() {
            return classes;
        }

        public void setClasses(String classes) {
            this.classes = classes;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getClassroom() {
            return classroom;
        }

        public void setClassroom(String classroom) {
            this.classroom = classroom;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }
}
