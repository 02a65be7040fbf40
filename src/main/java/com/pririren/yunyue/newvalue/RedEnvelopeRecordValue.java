/*
 * Groups a statistics summary, a Page, an error string and a list of per-entry records into one
 * holder with no logic of its own. Each nested type is a static class, so a StatisticsBean or
 * RedDetailListBean can be created without an outer instance. Each entry's red field leads to a
 * RedBean and from there to a SendUserBean, giving a three-level chain that a reader walks
 * downward. Nothing is checked or given a default: object fields start as null and int fields as
 * zero until their setters run.
 */
package com.pririren.yunyue.newvalue;

import com.pririren.yunyue.business.values.Page;

import java.util.List;

public class RedEnvelopeRecordValue {

    private StatisticsBean statistics;
    private Page page;
    private String error;
    /**
     * The setter stores the list reference as given and the getter returns it, with no copy, so
     * changes a caller makes through either reference are seen through the other.
     */
    private List<RedDetailListBean> redDetailList;

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<RedDetailListBean> getRedDetailList() {
        return redDetailList;
    }

    public void setRedDetailList(List<RedDetailListBean> redDetailList) {
        this.redDetailList = redDetailList;
    }

    public static class StatisticsBean {

        /**
         * The total is held as a String while the two counts are ints, so summing or comparing
         * totals needs parsing by the caller.
         */
        private String amountMoney;
        private int amountCount;
        private int luckyCount;


        public String getAmountMoney() {
            return amountMoney;
        }

        public void setAmountMoney(String amountMoney) {
            this.amountMoney = amountMoney;
        }

        public int getAmountCount() {
            return amountCount;
        }

        public void setAmountCount(int amountCount) {
            this.amountCount = amountCount;
        }

        public int getLuckyCount() {
            return luckyCount;
        }

        public void setLuckyCount(int luckyCount) {
            this.luckyCount = luckyCount;
        }
    }

    public static class RedDetailListBean {

        private int id;
        /**
         * The per-entry amount is also a String, while create_time and get_luck_red are plain ints
         * with no range checks here.
         */
        private String get_red_price;
        private int create_time;
        private int get_luck_red;
        private RedBean red;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * The getter and setter names keep the field's underscores, so bean-style tools see this
         * property as get_red_price, and renaming either side changes that property name.
         */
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

        public RedBean getRed() {
            return red;
        }

        public void setRed(RedBean red) {
            this.red = red;
        }

        /**
         * This is a different class from RedPacketValue.RedBean despite the same simple name, and
         * it carries only four of that class's fields, so code that uses both must qualify the
         * names.
         */
        public static class RedBean {

            private int id;
            private int bonus_type;
            private int red_way;
            private SendUserBean sendUser;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getBonus_type() {
                return bonus_type;
            }

            public void setBonus_type(int bonus_type) {
                this.bonus_type = bonus_type;
            }

            public int getRed_way() {
                return red_way;
            }

            public void setRed_way(int red_way) {
                this.red_way = red_way;
            }

            public SendUserBean getSendUser() {
                return sendUser;
            }

            public void setSendUser(SendUserBean sendUser) {
                this.sendUser = sendUser;
            }

            /**
             * It has the same three fields as RedPacketValue's SendUserBean but, unlike that
             * class, does not implement Serializable.
             */
            public static class SendUserBean {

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
}
