/*
 * Models a booking response as one object tree: the outer bean holds a single DataBean, which
 * carries a CarBean, text fields, a double goods_price and five lists of item beans (dao, hotel,
 * piao, xian, youhui). Every class in the tree implements Serializable, so the whole tree can be
 * written with Java serialization. The list item classes extend the empty BaseAdapterData, while
 * CarBean and MapBean don't. Each list item class and CarBean carries an isChange flag that
 * callers set and read. None of the classes computes or validates anything, so every rule about
 * the data rests on the callers.
 */
package com.pelbenix.izijia.dfyli.drive.bean.chose;

import com.pelbenix.izijia.dfyli.drive.base.adapter.BaseAdapterData;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChoseDateBean extends BaseBean implements Serializable {

    /**
     * Null until setData, and getData returns this same object, so getData().getCar() throws
     * NullPointerException when nothing was set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Root of the payload: object, list and String fields start null and goods_price starts at
     * 0.0. Each getter returns the stored reference, so edits to a returned list are seen through
     * this bean.
     */
    public static class DataBean implements Serializable {

        /**
         * car holds one CarBean, not a list, and is null until setCar.
         */
        private CarBean car;
        /**
         * cfrq, crnum, etnum and jsrq are kept as plain Strings with no format check; whatever
         * text is set is returned unchanged.
         */
        private String cfrq;
        private String crnum;
        private String etnum;
        private String goods_id;
        private String goods_name;
        /**
         * goods_price is a double, but several item classes below keep shop_price as a String, so
         * combining them needs a parse step.
         */
        private double goods_price;
        private String jsrq;
        private String cyday;
        private String goods_brief;

        public String getCyday() {
            return cyday;
        }

        /**
         * setCyday and setGoods_brief return this for chaining; the other DataBean setters are
         * void, so a chain has to end before them.
         */
        public DataBean setCyday(String cyday) {
            this.cyday = cyday;
            return this;
        }

        public String getGoods_brief() {
            return goods_brief;
        }

        public DataBean setGoods_brief(String goods_brief) {
            this.goods_brief = goods_brief;
            return this;
        }

        /**
         * Each list is null until set and no setter swaps in an empty list, so loops over them
         * need a null check first.
         */
        private ArrayList<DaoListBean> dao_list;
        /**
         * hotel_list holds HotelListBean items, each carrying its own nested MapBean list, so the
         * tree runs DataBean, HotelListBean, MapBean.
         */
        private ArrayList<HotelListBean> hotel_list;
        private ArrayList<PiaoListBean> piao_list;
        private ArrayList<XianListBean> xian_list;
        private ArrayList<YouhuiListBean> youhui_list;

        public CarBean getCar() {
            return car;
        }

        public void setCar(CarBean car) {
            this.car = car;
        }

        public String getCfrq() {
            return cfrq;
        }

        public void setCfrq(String cfrq) {
            this.cfrq = cfrq;
        }

        public String getCrnum() {
            return crnum;
        }

        public void setCrnum(String crnum) {
            this.crnum = crnum;
        }

        public String getEtnum() {
            return etnum;
        }

        public void setEtnum(String etnum) {
            this.etnum = etnum;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public double getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(double goods_price) {
            this.goods_price = goods_price;
        }

        public String getJsrq() {
            return jsrq;
        }

        public void setJsrq(String jsrq) {
            this.jsrq = jsrq;
        }

        public ArrayList<DaoListBean> getDao_list() {
            return dao_list;
        }

        public void setDao_list(ArrayList<DaoListBean> dao_list) {
            this.dao_list = dao_list;
        }

        public ArrayList<HotelListBean> getHotel_list() {
            return hotel_list;
        }

        public void setHotel_list(ArrayList<HotelListBean> hotel_list) {
            this.hotel_list = hotel_list;
        }

        public ArrayList<PiaoListBean> getPiao_list() {
            return piao_list;
        }

        public void setPiao_list(ArrayList<PiaoListBean> piao_list) {
            this.piao_list = piao_list;
        }

        public ArrayList<XianListBean> getXian_list() {
            return xian_list;
        }

        public void setXian_list(ArrayList<XianListBean> xian_list) {
            this.xian_list = xian_list;
        }

        public ArrayList<YouhuiListBean> getYouhui_list() {
            return youhui_list;
        }

        public void setYouhui_list(ArrayList<YouhuiListBean> youhui_list) {
            this.youhui_list = youhui_list;
        }

        /**
         * Extends the empty BaseAdapterData, which adds no state, so it can be passed where that
         * base type is expected. Its shop_price is a String, whereas XianListBean and DaoListBean
         * use double.
         */
        public static class YouhuiListBean extends BaseAdapterData implements Serializable {

            private String name;
            private String goods_id;
            private String goods_name;
            private String shop_price;
            /**
             * The field is isChange but the accessors are isChange() and setChange(), so under
             * JavaBeans naming the property is change; tools that go by field name and tools that
             * go by accessor name see different keys. The same pattern repeats in every class here
             * that has isChange.
             */
            private boolean isChange;

            public boolean isChange() {
                return isChange;
            }

            public void setChange(boolean change) {
                isChange = change;
            }

            public String getName() {
                return name;
            }

            /**
             * Only setName chains here; the goods_* setters return void.
             */
            public YouhuiListBean setName(String name) {
                this.name = name;
                return this;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }
        }

        /**
         * Holds checked and isChange as two independent booleans; neither setter touches the
         * other, and both start false.
         */
        public static class XianListBean extends BaseAdapterData implements Serializable {

            private String goods_id;
            private String goods_name;
            /**
             * A double, 0.0 until set, so amounts here can be added without parsing.
             */
            private double shop_price;
            private boolean checked;
            private boolean isChange;

            public boolean isChange() {
                return isChange;
            }

            public void setChange(boolean change) {
                isChange = change;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * setChecked and setName return this; setChange and the goods_* setters are void.
             */
            public XianListBean setChecked(boolean checked) {
                this.checked = checked;
                return this;
            }

            public String getName() {
                return name;
            }

            public XianListBean setName(String name) {
                this.name = name;
                return this;
            }

            /**
             * Declared after its accessors; Java resolves fields regardless of position, and with
             * no initializer it stays null until setName.
             */
            private String name;


            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public double getShop_price() {
                return shop_price;
            }

            public void setShop_price(double shop_price) {
                this.shop_price = shop_price;
            }

        }

        /**
         * Adds a num count to the same name, goods and isChange fields as YouhuiListBean, and like
         * it keeps shop_price as a String.
         */
        public static class PiaoListBean extends BaseAdapterData implements Serializable {
            private boolean isChange;

            public boolean isChange() {
                return isChange;
            }

            public void setChange(boolean change) {
                isChange = change;
            }



            /**
             * getNum and setNum come before the num field's declaration; the field's initializer
             * still runs at construction.
             */
            public int getNum() {
                return num;
            }

            /**
             * Returns this, as setName does; the goods_* setters and setChange are void.
             */
            public PiaoListBean setNum(int num) {
                this.num = num;
                return this;
            }

            public String getName() {
                return name;
            }

            public PiaoListBean setName(String name) {
                this.name = name;
                return this;
            }

            /**
             * Starts at 0, while HotelListBean.num starts at 1, so a new PiaoListBean reports
             * getNum() 0 and a new HotelListBean reports 1. setNum stores any int, including
             * negatives.
             */
            private int num=0;

            private String name;
            private String goods_id;
            private String goods_name;
            private String shop_price;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }
        }

        /**
         * The largest item type holds text fields for the room and goods, a double price, a num,
         * start and end time strings, a thumbnail, and a list of MapBean entries beside its own
         * area and zuobiao. Fields and accessors are interleaved, and only setRoom_thumb,
         * setContent, setPrice, setNum and setArea return this.
         */
        public static class HotelListBean extends BaseAdapterData implements Serializable {

            public boolean isChange() {
                return isChange;
            }

            public String getGoods_address() {
                return goods_address;
            }

            public void setGoods_address(String goods_address) {
                this.goods_address = goods_address;
            }

            public String getZuobiao() {
                return zuobiao;
            }

            public void setZuobiao(String zuobiao) {
                this.zuobiao = zuobiao;
            }

            private String goods_address;
            private String zuobiao;
            private boolean isChange;

            public void setChange(boolean change) {
                isChange = change;
            }

            private String area;
            private String chi;
            private String day;
            private String fx;
            private String goods_brief;
            private String goods_desc;
            private String goods_name;
            private String hid;
            private String room_thumb;
            private String zhu;
            private String zr;
            /**
             * price is a double here, while HotelTypeChoseBean.DataBean keeps shop_price as a
             * String, so moving a value from that bean into this one needs a parse.
             */
            private double price;
            private String content;

            public String getRoom_thumb() {
                return room_thumb;
            }

            public HotelListBean setRoom_thumb(String room_thumb) {
                this.room_thumb = room_thumb;
                return this;
            }

            public String getContent() {
                return content;
            }

            public HotelListBean setContent(String content) {
                this.content = content;
                return this;
            }

            public double getPrice() {
                return price;
            }

            public HotelListBean setPrice(double price) {
                this.price = price;
                return this;
            }

            public int getNum() {
                return num;
            }

            public HotelListBean setNum(int num) {
                this.num = num;
                return this;
            }

            /**
             * The initializer runs on construction, so num is 1 before any setNum call; setNum
             * applies no bounds, so 0 or negative values are kept.
             */
            private int num=1;

            /**
             * setArea sits apart from getArea further down, but both use the same area field.
             */
            public HotelListBean setArea(String area) {
                this.area = area;
                return this;
            }


            private String starttime;
            private String endtime;
            private String goods_thumb;
            /**
             * Null until setMap. Each MapBean pairs one area with one zuobiao, and the list is
             * kept apart from this item's own area and zuobiao fields, which no method keeps in
             * step with it.
             */
            private ArrayList<MapBean> map;

            public String getArea() {
                return area;
            }

            public String getChi() {
                return chi;
            }

            public void setChi(String chi) {
                this.chi = chi;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getFx() {
                return fx;
            }

            public void setFx(String fx) {
                this.fx = fx;
            }

            public String getGoods_brief() {
                return goods_brief;
            }

            public void setGoods_brief(String goods_brief) {
                this.goods_brief = goods_brief;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public void setGoods_desc(String goods_desc) {
                this.goods_desc = goods_desc;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public String getHid() {
                return hid;
            }

            public void setHid(String hid) {
                this.hid = hid;
            }

            public String getStarttime() {
                return starttime;
            }

            public void setStarttime(String starttime) {
                this.starttime = starttime;
            }

            public String getZhu() {
                return zhu;
            }

            public void setZhu(String zhu) {
                this.zhu = zhu;
            }

            public String getZr() {
                return zr;
            }

            public void setZr(String zr) {
                this.zr = zr;
            }

            public ArrayList<MapBean> getMap() {
                return map;
            }

            public void setMap(ArrayList<MapBean> map) {
                this.map = map;
            }

            /**
             * Serializable so it is written along with its HotelListBean; unlike the list items it
             * does not extend BaseAdapterData.
             */
            public static class MapBean implements Serializable{

                private String area;
                private String zuobiao;

                public String getArea() {
                    return area;
                }

                public void setArea(String area) {
                    this.area = area;
                }

                public String getZuobiao() {
                    return zuobiao;
                }

                public void setZuobiao(String zuobiao) {
                    this.zuobiao = zuobiao;
                }
            }
        }

        /**
         * Has the same fields and chaining as XianListBean: checked, isChange, a double
         * shop_price, and chaining setChecked and setName. It is still a distinct type, so a list
         * of one can't be assigned to a field of the other.
         */
        public static class DaoListBean extends BaseAdapterData implements Serializable {

            public boolean isChange() {
                return isChange;
            }

            public void setChange(boolean change) {
                isChange = change;
            }

            /**
             * checked and isChange both default to false, and setting one leaves the other as it
             * was.
             */
            private boolean checked;
            private String goods_id;
            private String goods_name;
            private double shop_price;
            private boolean isChange;
            private String name;

            public boolean isChecked() {
                return checked;
            }

            public DaoListBean setChecked(boolean checked) {
                this.checked = checked;
                return this;
            }

            public String getName() {
                return name;
            }

            public DaoListBean setName(String name) {
                this.name = name;
                return this;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public double getShop_price() {
                return shop_price;
            }

            public void setShop_price(double shop_price) {
                this.shop_price = shop_price;
            }
        }

        /**
         * A single object rather than a list item, and not a BaseAdapterData. Every setter except
         * setChange returns this, so one can be built in a chain; for example, new
         * CarBean().setCid(a).setPrice(199.0) leaves price at 199.0 and the other text fields
         * null.
         */
        public static class CarBean implements Serializable {

            private String area;
            private String cid;
            private String goods_brief;
            private String goods_desc;
            private String goods_name;
            private String goods_thumb;
            private String m_cid;
            /**
             * note, like the other CarBean text fields, stays null until set; getters return null
             * rather than an empty string.
             */
            private String note;
            private boolean isChange;

            public boolean isChange() {
                return isChange;
            }

            public void setChange(boolean change) {
                isChange = change;
            }

            public String getNote() {
                return note;
            }

            public CarBean setNote(String note) {
                this.note = note;
                return this;
            }

            public double getPrice() {
                return price;
            }

            public CarBean setPrice(double price) {
                this.price = price;
                return this;
            }

            /**
             * Declared after its accessors; as a double it reads 0.0 until setPrice is called.
             */
            private double price;

            public String getArea() {
                return area;
            }

            public CarBean setArea(String area) {
                this.area = area;
                return this;
            }

            public String getCid() {
                return cid;
            }

            public CarBean setCid(String cid) {
                this.cid = cid;
                return this;
            }

            public String getGoods_brief() {
                return goods_brief;
            }

            public CarBean setGoods_brief(String goods_brief) {
                this.goods_brief = goods_brief;
                return this;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public CarBean setGoods_desc(String goods_desc) {
                this.goods_desc = goods_desc;
                return this;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public CarBean setGoods_name(String goods_name) {
                this.goods_name = goods_name;
                return this;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public CarBean setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
                return this;
            }

            public String getM_cid() {
                return m_cid;
            }

            public CarBean setM_cid(String m_cid) {
                this.m_cid = m_cid;
                return this;
            }
        }
    }
}
