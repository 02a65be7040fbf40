/*
 * Holds a RedBean, a single RedDetailBean and an error string, with no logic beyond getters and
 * setters. The outer class and every nested class implement Serializable, which Java object
 * serialization needs. Writing a RedPacketValue also writes each non-null field it reaches, and
 * any reached object whose class is not Serializable makes the write fail with
 * NotSerializableException. RedBean fans out to a SendUserBean and a list of RedDetailListBean
 * entries, and each entry holds a UserBean.
 */
package com.pririren.yunyue.newvalue;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * fields changes that value, and bytes written before the change then fail to read back.
 */
public class RedPacketValue implements Serializable {

    /**
     * All three fields start as null, so a reader must check for null before walking into red or
     * redDetail.
     */
    private RedBean red;
    private String error;
    private RedDetailBean redDetail;

    public RedDetailBean getRedDetail() {
        return redDetail;
    }

    public void setRedDetail(RedDetailBean redDetail) {
        this.redDetail = redDetail;
    }

    public RedBean getRed() {
        return red;
    }

    public void setRed(RedBean red) {
        this.red = red;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public static class RedBean implements Serializable {

        private int id;
        private int send_user;
        private String send_money;
        private int bonus_type;
        private int bonus_status;
        private String red_title;
        private int num;
        /**
         * Declared as Object, so any value fits, but for the holder to serialize, whatever is
         * stored here at run time must itself be Serializable.
         */
        private Object red_password;
        /**
         * This is the only floating-point field here; a float keeps about seven significant
         * decimal digits, so values with more digits are rounded when set.
         */
        private float extra;
        private int red_way;
        private String single;
        /**
         * end_time is an int like the create_time fields in the detail classes, so any value here
         * must fit in 32 bits, at most 2147483647.
         */
        private int end_time;
        private int is_refund;
        private SendUserBean sendUser;
        /**
         * The List interface is not itself Serializable, so serialization works only if the list
         * actually assigned is, as java.util.ArrayList is. The setter stores that reference
         * without copying it.
         */
        private List<RedDetailListBean> redDetailList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSend_user() {
            return send_user;
        }

        public void setSend_user(int send_user) {
            this.send_user = send_user;
        }

        public String getSend_money() {
            return send_money;
        }

        public void setSend_money(String send_money) {
            this.send_money = send_money;
        }

        public int getBonus_type() {
            return bonus_type;
        }

        public void setBonus_type(int bonus_type) {
            this.bonus_type = bonus_type;
        }

        public int getBonus_status() {
            return bonus_status;
        }

        public void setBonus_status(int bonus_status) {
            this.bonus_status = bonus_status;
        }

        public String getRed_title() {
            return red_title;
        }

        public void setRed_title(String red_title) {
            this.red_title = red_title;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public Object getRed_password() {
            return red_password;
        }

        public void setRed_password(Object red_password) {
            this.red_password = red_password;
        }

        public float getExtra() {
            return extra;
        }

        public void setExtra(float extra) {
            this.extra = extra;
        }

        public int getRed_way() {
            return red_way;
        }

        public void setRed_way(int red_way) {
            this.red_way = red_way;
        }

        public String getSingle() {
            return single;
        }

        public void setSingle(String single) {
            this.single = single;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public int getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(int is_refund) {
            this.is_refund = is_refund;
        }

        public SendUserBean getSendUser() {
            return sendUser;
        }

        public void setSendUser(SendUserBean sendUser) {
            this.sendUser = sendUser;
        }

        public List<RedDetailListBean> getRedDetailList() {
            return redDetailList;
        }

        public void setRedDetailList(List<RedDetailListBean> redDetailList) {
            this.redDetailList = redDetailList;
        }

        /**
         * Because it is static, it serializes without pulling in an outer RedBean; a non-static
         * inner class would hold a hidden reference to its enclosing instance.
         */
        public static class SendUserBean implements Serializable {

            private int user_id;
            private String user_nick_name;
            private String user_logo;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getUser_nick_name() {
                return user_nick_name;
            }

            public void setUser_nick_name(String user_nick_name) {
                this.user_nick_name = user_nick_name;
            }

            public String getUser_logo() {
                return user_logo;
            }

            public void setUser_logo(String user_logo) {
                this.user_logo = user_logo;
            }

        }

        /**
         * Each entry names its receiver twice, once as the int get_user_id and once inside user,
         * and nothing here keeps the two in step.
         */
        public static class RedDetailListBean implements Serializable  {

            private int id;
            private int get_user_id;
            private String get_red_price;
            private int create_time;
            private int get_luck_red;
            private UserBean user;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getGet_user_id() {
                return get_user_id;
            }

            public void setGet_user_id(int get_user_id) {
                this.get_user_id = get_user_id;
            }

            public String getGet_red_price() {
                return get_red_price;
            }

            public void setGet_red_price(String get_red_price) {
                this.get_red_price = get_red_price;
            }

            public int getCreate_time() {
                return create_time;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public int getGet_luck_red() {
                return get_luck_red;
            }

            public void setGet_luck_red(int get_luck_red) {
                this.get_luck_red = get_luck_red;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * It has the same three fields as SendUserBean but is a separate class, so values can
             * only move between the two by copying field by field.
             */
            public static class UserBean implements Serializable {

                private int user_id;
                private String user_nick_name;
                private String user_logo;

                public int getUser_id() {
                    return user_id;
                }

                public void setUser_id(int user_id) {
                    this.user_id = user_id;
                }

                public String getUser_nick_name() {
                    return user_nick_name;
                }

                public void setUser_nick_name(String user_nick_name) {
                    this.user_nick_name = user_nick_name;
                }

                public String getUser_logo() {
                    return user_logo;
                }

                public void setUser_logo(String user_logo) {
                    this.user_logo = user_logo;
                }

            }
        }
    }

    /**
     * Holds red_id as a plain int rather than a reference to a RedBean, so it pairs with
     * RedBean.id only by matching values.
     */
    public static class RedDetailBean implements Serializable{

        private int id;
        private int red_id;
        private String get_red_price;
        private int create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRed_id() {
            return red_id;
        }

        public void setRed_id(int red_id) {
            this.red_id = red_id;
        }

        public String getGet_red_price() {
            return get_red_price;
        }

        public void setGet_red_price(String get_red_price) {
            this.get_red_price = get_red_price;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

    }
}
