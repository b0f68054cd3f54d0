package com.miderex.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A search handed from the Movies or TV tab to SearchActivity: the text and the type ("movie" or
 * "tv") to look up.
 */
public class Query implements Parcelable {
    private String query, type;

    public Query() {
    }

    private Query(Parcel in) {
        query = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(query);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Query> CREATOR = new Creator<Query>() {
        @Override
        public Query createFromParcel(Parcel in) {
            return new Query(in);
        }

        @Override
        public Query[] newArray(int size) {
            return new Query[size];
        }
    };

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
