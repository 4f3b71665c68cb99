package com.obtenix.credit.app.cities.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bravirel.app.common.Marker;

import java.util.List;

/**
 * city/list response: the cities grouped by the first letter of their name, and the hot cities.
 */
public class Cities implements Marker {

    public Words words;

    public List<City> hot;

    public static class Words implements Marker {
        public List<City> A;
        public List<City> B;
        public List<City> C;
        public List<City> D;
        public List<City> E;
        public List<City> F;
        public List<City> G;
        public List<City> H;
        public List<City> I;
        public List<City> J;
        public List<City> K;
        public List<City> L;
        public List<City> M;
        public List<City> N;
        public List<City> O;
        public List<City> P;
        public List<City> Q;
        public List<City> R;
        public List<City> S;
        public List<City> T;
        public List<City> U;
        public List<City> V;
        public List<City> W;
        public List<City> X;
        public List<City> Y;
        public List<City> Z;
    }

    public static class City implements Parcelable, Marker {

        public static final Creator<City> CREATOR = new CityCreator();

        public String id;
        public String name;

        public City() {
        }

        protected City(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
        }
    }
}
