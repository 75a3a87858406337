/*
 * Carries a list of person entries through Android's Parcelable mechanism. writeToParcel on the
 * outer bean writes only the data list with writeTypedList, and the Parcel constructor rebuilds it
 * with createTypedArrayList using DataBean.CREATOR. Each DataBean in turn writes seven strings and
 * one byte in a fixed order that its own constructor reads back in the same order. The CREATOR
 * fields are what the platform uses to recreate instances, so they must stay public static final
 * and keep that name.
 */
package com.pelbenix.izijia.dfyli.drive.bean.chose;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbenix.izijia.dfyli.drive.base.adapter.BaseAdapterData;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

import java.util.ArrayList;

public class PersonChoseBean extends BaseBean implements Parcelable {

    private ArrayList<DataBean> data;

    /**
     * The only declared constructor, so Java supplies no no-argument one. A null data list,
     * written by writeTypedList as -1, comes back from createTypedArrayList as null.
     */
    protected PersonChoseBean(Parcel in) {
        data = in.createTypedArrayList(DataBean.CREATOR);
    }



    public static final Creator<PersonChoseBean> CREATOR = new Creator<PersonChoseBean>() {
        @Override
        public PersonChoseBean createFromParcel(Parcel in) {
            return new PersonChoseBean(in);
        }

        @Override
        public PersonChoseBean[] newArray(int size) {
            return new PersonChoseBean[size];
        }
    };

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes nothing but data, so any other state on this object is lost in a parcel round
        // trip; the flags argument i is ignored.
        parcel.writeTypedList(data);
    }

    public static class DataBean  extends BaseAdapterData implements Parcelable {

        private String address_id;
        private String consignee;
        private String mobile;
        private String sex;
        private String zjlx;
        private String zjhm;
        private String pic;
        private boolean checked;

        /**
         * Reads must match writeToParcel field for field: swapping two readString calls would
         * silently put, say, the mobile value into sex, since every string is read the same way.
         * Adding a field means adding it at the same position in both.
         */
        protected DataBean(Parcel in) {
            address_id = in.readString();
            consignee = in.readString();
            mobile = in.readString();
            sex = in.readString();
            zjlx = in.readString();
            zjhm = in.readString();
            pic = in.readString();
            // checked travels as one byte: true is written as 1, and any non-zero byte reads back
            // as true.
            checked = in.readByte() != 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getAddress_id() {
            return address_id;
        }

        public DataBean setAddress_id(String address_id) {
            this.address_id = address_id;
            return this;
        }

        public String getConsignee() {
            return consignee;
        }

        public DataBean setConsignee(String consignee) {
            this.consignee = consignee;
            return this;
        }

        public String getMobile() {
            return mobile;
        }

        public DataBean setMobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public String getSex() {
            return sex;
        }

        public DataBean setSex(String sex) {
            this.sex = sex;
            return this;
        }

        public String getZjlx() {
            return zjlx;
        }

        public DataBean setZjlx(String zjlx) {
            this.zjlx = zjlx;
            return this;
        }

        public String getZjhm() {
            return zjhm;
        }

        public DataBean setZjhm(String zjhm) {
            this.zjhm = zjhm;
            return this;
        }

        public String getPic() {
            return pic;
        }

        public DataBean setPic(String pic) {
            this.pic = pic;
            return this;
        }

        public boolean isChecked() {
            return checked;
        }

        public DataBean setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(address_id);
            parcel.writeString(consignee);
            parcel.writeString(mobile);
            parcel.writeString(sex);
            parcel.writeString(zjlx);
            parcel.writeString(zjhm);
            parcel.writeString(pic);
            parcel.writeByte((byte) (checked ? 1 : 0));
        }
    }
}
