package com.gallebex.house.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.leo.library.net.house.HouseBaseResponse;

import java.io.Serializable;

/**
 * 生活缴费说明与缴费类型
 */
public class StatementModel extends HouseBaseResponse {

    private PayOrder data;

    public PayOrder getData() {
        return data;
    }

    public void setData(PayOrder data) {
        this.data = data;
    }

    public static class PayOrder implements Serializable {

        public Company tel;
        public Company ele;
        public String ggText;
    }

    public static class Company implements Serializable {

        public String name;
    }

    public static class PayType implements Serializable, Parcelable {

        public String operat;
        public int sale;

        public PayType() {
        }

        protected PayType(Parcel in) {
            operat = in.readString();
            sale = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(operat);
            dest.writeInt(sale);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PayType> CREATOR = new Creator<PayType>() {
            @Override
            public PayType createFromParcel(Parcel in) {
                return new PayType(in);
            }

            @Override
            public PayType[] newArray(int size) {
                return new PayType[size];
            }
        };
    }
}
