/*
 * Models one order's detail as nested read-only objects: summary strings, invoice, car, traveller
 * list, hotel list, and three priced groups for tickets, guides and insurance. The getters for the
 * traveller list and the three priced groups create an empty object on first call and store it, so
 * they never return null and later calls return the same instance. The hotel list and the other
 * objects are returned as they are and may be null. The priced groups share PricedList and
 * PricedItem, and each item subclass names itself as the generic parameter so setType returns the
 * concrete type.
 */
package com.pelbenix.izijia.dfyli.drive.bean.order;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情（orderinfo.php）：订单信息、车辆、酒店、门票/导游/保险、出行人、联系人和发票。
 * 列表项的 type 只用于页面插入的分组标题行，接口返回的项 type 为空
 */
public class OrderDetailBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String goods_name;
        private String crnum;
        private String etnum;
        private String order_sn;
        /**
         * Amounts are strings, not numbers, so they display as received; any arithmetic needs
         * parsing first.
         */
        private String all_amount;
        /**
         * status is text and ostatus is an int that reads 0 when never assigned; the two are
         * stored independently.
         */
        private String status;
        private int ostatus;
        private String goods_amount;
        private String dao_fee;
        private String piao_fee;
        private String xian_fee;
        private String consignee;
        private String sex;
        private String mobile;
        /**
         * The invoice and car objects have no lazy default and may be null.
         */
        private FpBean fp;
        private CarBean car;
        private ArrayList<YoukeBean> youke;
        /**
         * Unlike youke and the priced groups, this list has no lazy default and may be null.
         */
        private ArrayList<HotelListBean> hotel_list;
        private PiaoListBean piao_list;
        private DaoListBean dao_list;
        private XianListBean xian_list;

        public String getGoods_name() {
            return goods_name;
        }

        public String getCrnum() {
            return crnum;
        }

        public String getEtnum() {
            return etnum;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getAll_amount() {
            return all_amount;
        }

        public String getStatus() {
            return status;
        }

        public int getOstatus() {
            return ostatus;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getDao_fee() {
            return dao_fee;
        }

        public String getPiao_fee() {
            return piao_fee;
        }

        public String getXian_fee() {
            return xian_fee;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public FpBean getFp() {
            return fp;
        }

        public CarBean getCar() {
            return car;
        }

        /**
         * 出行人；接口没有返回时为空列表
         */
        public ArrayList<YoukeBean> getYouke() {
            // The new list is stored in the field, so items added through the returned list stay
            // on this bean and are seen by later calls and by serialization.
            if (youke == null) {
                youke = new ArrayList<>();
            }
            return youke;
        }

        /**
         * Returns the field directly, so a caller iterating it must handle null.
         */
        public ArrayList<HotelListBean> getHotel_list() {
            return hotel_list;
        }

        public PiaoListBean getPiao_list() {
            // An order without tickets gets an empty PiaoListBean with money 0.0 and an empty
            // list, so getPiao_list().getList() needs no null checks.
            if (piao_list == null) {
                piao_list = new PiaoListBean();
            }
            return piao_list;
        }

        public DaoListBean getDao_list() {
            // Uses the same lazy default as the ticket group.
            if (dao_list == null) {
                dao_list = new DaoListBean();
            }
            return dao_list;
        }

        public XianListBean getXian_list() {
            if (xian_list == null) {
                xian_list = new XianListBean();
            }
            return xian_list;
        }

        /**
         * 发票：name 为空表示不开发票
         */
        public static class FpBean implements Serializable {
            private String name;
            private String title;
            private String nsrsbh;

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            public String getNsrsbh() {
                return nsrsbh;
            }
        }

        /**
         * A read-only group of eight string fields with no defaults; any of them may be null.
         */
        public static class CarBean implements Serializable {
            private String cfrq;
            private String jsrq;
            private String cyday;
            private String goods_name;
            private String goods_brief;
            private String address;
            private String goods_appimg;
            private String map;

            public String getCfrq() {
                return cfrq;
            }

            public String getJsrq() {
                return jsrq;
            }

            public String getCyday() {
                return cyday;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_brief() {
                return goods_brief;
            }

            public String getAddress() {
                return address;
            }

            public String getGoods_appimg() {
                return goods_appimg;
            }

            public String getMap() {
                return map;
            }
        }

        public static class YoukeBean implements Serializable {
            private String type;
            private String consignee;
            private String zjhm;

            public String getType() {
                return type;
            }

            /**
             * Returns this, so a header row can be created and tagged in one expression, e.g. new
             * YoukeBean().setType(title).
             */
            public YoukeBean setType(String type) {
                this.type = type;
                return this;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getZjhm() {
                return zjhm;
            }
        }

        public static class HotelListBean implements Serializable {
            private String goods_name;
            private String starttime;
            private String endtime;
            private String zhu;
            private String area;
            private String fx;
            private String goods_brief;
            private String goods_appimg;
            private String zuobiao;

            public String getGoods_name() {
                return goods_name;
            }

            public String getStarttime() {
                return starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getZhu() {
                return zhu;
            }

            public String getArea() {
                return area;
            }

            public String getFx() {
                return fx;
            }

            public String getGoods_brief() {
                return goods_brief;
            }

            public String getGoods_appimg() {
                return goods_appimg;
            }

            public String getZuobiao() {
                return zuobiao;
            }
        }

        /**
         * 门票、导游、保险共用的形状：money 为合计，list 为所选的项
         */
        public static class PricedList<T> implements Serializable {
            /**
             * A primitive double, so a group where nothing was set reports 0.0.
             */
            private double money;
            private ArrayList<T> list;

            public double getMoney() {
                return money;
            }

            public ArrayList<T> getList() {
                // Created lazily and stored, like the outer getters, so the returned list is the
                // live one held by this object.
                if (list == null) {
                    list = new ArrayList<>();
                }
                return list;
            }
        }

        /**
         * 门票、导游、保险的一项；setType 返回该项本身，便于插入分组标题
         */
        public static class PricedItem<S extends PricedItem<S>> implements Serializable {
            private String type;
            private String goods_name;
            /**
             * Price and count are strings, so nothing here multiplies them; the numeric figure
             * lives in money on the enclosing list.
             */
            private String shop_price;
            private String num;

            public String getType() {
                return type;
            }

            /**
             * The unchecked cast to S holds only when S is the subclass itself. ListBean,
             * ListBeanXX and ListBeanX all follow that rule, so setType called on a ListBeanX
             * returns a ListBeanX.
             */
            @SuppressWarnings("unchecked")
            public S setType(String type) {
                this.type = type;
                return (S) this;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getNum() {
                return num;
            }
        }

        /**
         * 门票
         */
        public static class PiaoListBean extends PricedList<PiaoListBean.ListBean> {
            /**
             * An empty subclass that only fixes the item type, so getList() returns
             * ArrayList<ListBean> and setType returns ListBean.
             */
            public static class ListBean extends PricedItem<ListBean> {
            }
        }

        /**
         * 导游
         */
        public static class DaoListBean extends PricedList<DaoListBean.ListBeanXX> {
            /**
             * Follows the same pattern as the ticket item, giving the guide group its own item
             * type.
             */
            public static class ListBeanXX extends PricedItem<ListBeanXX> {
            }
        }

        /**
         * 保险
         */
        public static class XianListBean extends PricedList<XianListBean.ListBeanX> {
            /**
             * Follows the same pattern, for insurance items.
             */
            public static class ListBeanX extends PricedItem<ListBeanX> {
            }
        }
    }
}
