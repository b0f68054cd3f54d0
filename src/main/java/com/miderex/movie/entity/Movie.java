/*
 * Holds one title's fields and moves them between screens as a Parcelable, for instance as the
 * Movie extra a detail screen is started with. Parcel reading and writing go field by field in one
 * fixed order, while the setters let MovieHelper.getFavorite fill a Movie from a cursor row.
 */
package com.miderex.movie.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie or TV show as the lists, the detail screen and the favourites store know it. type is
 * "movie" or "tv", and "error" on the one-item list that marks a failed search.
 */
public class Movie implements Parcelable {
    private int id;
    private String title, description, releaseDate, rating, poster, backdropPath, type;

    public Movie() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: id, title, description,
     * releaseDate, rating, poster, backdropPath, type. A new field must go at the same position in
     * both, or every later field comes back shifted.
     */
    private Movie(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        releaseDate = in.readString();
        rating = in.readString();
        poster = in.readString();
        backdropPath = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(releaseDate);
        dest.writeString(rating);
        dest.writeString(poster);
        dest.writeString(backdropPath);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * Android rebuilds Movies from a parcel through this field, e.g. when getParcelableExtra reads
     * a detail intent, so it must stay public, static and named CREATOR.
     */
    public static final Creator<Movie> CREATOR = new Creator<Movie>() {
        @Override
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        @Override
        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getBackdropPath() {
        return backdropPath;
    }

    public void setBackdropPath(String backdropPath) {
        this.backdropPath = backdropPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
