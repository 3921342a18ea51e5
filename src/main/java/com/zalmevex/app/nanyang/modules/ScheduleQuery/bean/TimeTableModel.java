/*
 * Read-only timetable block for ScheduleTableView: day of week, inclusive section range and cell
 * text; the constructor takes ten values but keeps only these four.
 */
package com.zalmevex.app.nanyang.modules.ScheduleQuery.bean;

/**
 * 课表中的一门课: 星期几、起止节次和格子里的文字
 */
public class TimeTableModel {
    /**
     * Inclusive range: startnum 3 and endnum 4 fill two cells.
     */
    private int startnum;
    private int endnum;
    private int week;
    private String name;

    /**
     * 课表只画星期、节次和文字; id、起止时间、周次文字、教师和类型不显示
     */
    public TimeTableModel(int id, int startnum, int endnum, int week, String starttime, String endtime,
                          String weekStr, String teacher, String name, String type) {
        this.startnum = startnum;
        this.endnum = endnum;
        this.week = week;
        this.name = name;
    }

    public int getStartnum() {
        return startnum;
    }

    public int getEndnum() {
        return endnum;
    }

    public int getWeek() {
        return week;
    }

    public String getName() {
        return name;
    }
}
