/*
 * Holds a count and a list of LHelpBean entries, each entry holding four String values, with
 * getters and setters that pass values straight through. Unlike several sibling models, neither
 * class implements Serializable.
 */
package com.example.sanqing.model;

import java.util.List;

public final class AirdropModel {

    private List<LHelpBean> l_help;
    /**
     * Primitive int set on its own, never derived from or checked against the size of l_help; an
     * unset value reads as 0 rather than null.
     */
    private int nums;

    public final List<LHelpBean> getL_help() {
        return l_help;
    }

    public final int getNums() {
        return this.nums;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getL_help; null is accepted.
     */
    public final void setL_help(List<LHelpBean> l_help) {
        this.l_help = l_help;
    }

    public final void setNums(int nums) {
        this.nums = nums;
    }

    public static final class LHelpBean {

        private String createdate;
        private String describe;
        private String id;
        private String title;

        public final String getCreatedate() {
            return createdate;
        }

        public final String getDescribe() {
            return describe;
        }

        public final String getId() {
            return id;
        }

        public final String getTitle() {
            return title;
        }

        public final void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public final void setDescribe(String describe) {
            this.describe = describe;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setTitle(String title) {
            this.title = title;
        }
    }
}
