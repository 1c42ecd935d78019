/*
 * Maps the getUserInfo answer: a rows list whose entries carry a numeric id, a name and an avatar.
 */
package com.evvovik.environment.bean;

import java.util.List;

/**
 * The lecture API's getUserInfo answer: {"rows":[{"id":..,"name":..,"avatar":..}]}.
 */
public class MemberBean {
    /**
     * Stays null unless set, so an answer without rows gives null, not an empty list.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() { return rows; }
    public void setRows(List<RowsBean> rows) { this.rows = rows; }

    public static class RowsBean {
        private int id;
        private String name;
        private String avatar;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
    }
}
