/*
 * Serializable bean for one group of the address list. It holds a department code and name, the
 * users in that department, a need_click flag, a click_type string and an isInfo flag. The adapter
 * compares need_click with CAN_CLICK to pick the child row layout.
 */
package com.zalmevex.app.nanyang.modules.adress.bean;

import java.io.Serializable;
import java.util.List;

public class MailListBean implements Serializable {
    private String dept_code;
    private String dept_name;
    private String need_click;
    private List<MailListUserBean> data;
    private String click_type;
    /**
     * The adapter takes its own isInfo through its constructor, not from this field.
     */
    private boolean isInfo;

    //点击地址  类型String
    public static final String FIRST_URL = "firstUrl";
    public static final String SEARCH_URL = "searchUrl";
    public static final String SECOND_URL = "secondUrl";

    //need_click 的取值
    public static final String NO_CLICK = "00";
    /**
     * Only CAN_CLICK is checked by the adapter, so any other need_click value, NO_CLICK included,
     * gets the contact card layout.
     */
    public static final String CAN_CLICK ="01";



    public boolean isInfo() {
        return isInfo;
    }

    public void setInfo(boolean info) {
        isInfo = info;
    }

    public String getDept_code() {
        return dept_code;
    }

    public void setDept_code(String dept_code) {
        this.dept_code = dept_code;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getNeed_click() {
        return need_click;
    }

    public void setNeed_click(String need_click) {
        this.need_click = need_click;
    }

    public List<MailListUserBean> getData() {
        return data;
    }

    public void setData(List<MailListUserBean> data) {
        this.data = data;
    }

    public String getClick_type() {
        return click_type;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }
}
