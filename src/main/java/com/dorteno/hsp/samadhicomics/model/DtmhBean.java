/*
 * Models a three-level tree: a DtmhBean holds a list of FirstBean, each FirstBean holds a list of
 * SecondTypeBean in secondType, and each SecondTypeBean holds a list of VideoBean in videodetail.
 * The two nested levels reuse the same field names with different types, so code walking the tree
 * must use the types of the level it is on. Lists are stored and returned by reference and stay
 * null until set.
 */
package com.dorteno.hsp.samadhicomics.model;

import java.util.List;

public class DtmhBean {

    private List<FirstBean> first;

    public List<FirstBean> getFirst() {
        return first;
    }

    public void setFirst(List<FirstBean> first) {
        this.first = first;
    }

    /**
     * First level of the tree; its pid and videodetail are untyped Object values, so reading them
     * needs a cast by the caller.
     */
    public static class FirstBean {

        private int id;
        private Object pid;
        private String videotype;
        private String videourltop;
        private Object videodetail;
        /**
         * The only typed path from this level to the next; null until setSecondType is called.
         */
        private List<SecondTypeBean> secondType;

        public int getId() {
            return id;
        }

        public Object getPid() {
            return pid;
        }

        public String getVideotype() {
            return videotype;
        }

        public String getVideourltop() {
            return videourltop;
        }

        public Object getVideodetail() {
            return videodetail;
        }

        public List<SecondTypeBean> getSecondType() {
            return secondType;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPid(Object pid) {
            this.pid = pid;
        }

        public void setVideotype(String videotype) {
            this.videotype = videotype;
        }

        public void setVideourltop(String videourltop) {
            this.videourltop = videourltop;
        }

        public void setVideodetail(Object videodetail) {
            this.videodetail = videodetail;
        }

        public void setSecondType(List<SecondTypeBean> secondType) {
            this.secondType = secondType;
        }

        /**
         * Second level: here secondType is an untyped Object rather than a list, and videodetail
         * is the typed list of VideoBean that ends the tree.
         */
        public static class SecondTypeBean {

            private int id;
            private Object pid;
            private Object secondType;
            private String videotype;
            /**
             * videourltop is an Object here, while FirstBean keeps a field of the same name as a
             * String.
             */
            private Object videourltop;
            private List<VideoBean> videodetail;

            public int getId() {
                return id;
            }

            public Object getPid() {
                return pid;
            }

            public Object getSecondType() {
                return secondType;
            }

            public String getVideotype() {
                return videotype;
            }

            public Object getVideourltop() {
                return videourltop;
            }

            public List<VideoBean> getVideodetail() {
                return videodetail;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPid(Object pid) {
                this.pid = pid;
            }

            public void setSecondType(Object secondType) {
                this.secondType = secondType;
            }

            public void setVideotype(String videotype) {
                this.videotype = videotype;
            }

            public void setVideourltop(Object videourltop) {
                this.videourltop = videourltop;
            }

            public void setVideodetail(List<VideoBean> videodetail) {
                this.videodetail = videodetail;
            }

        }

    }

}
