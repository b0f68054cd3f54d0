/*
 * Builds the large_item rows of a RecyclerView, each showing a movie's title, release date and
 * poster, with a backdrop drawn as the row's background. setItem replaces the list and stores the
 * context. onBindViewHolder binds a row and sets a click listener that opens MovieDetail with a
 * Movie holding only the id and type. Both images come from TMDB URLs built from stored paths, the
 * poster at the w154 size and the backdrop at w300. Each holder remembers its backdrop request, so
 * a recycled row can cancel the previous one before starting the next.
 */
package com.miderex.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.miderex.movie.R;
import com.miderex.movie.entity.Movie;
import com.miderex.movie.ui.detail.MovieDetail;

import java.util.ArrayList;

public class LargeAdapter extends RecyclerView.Adapter<LargeAdapter.LargeViewHolder> {

    private ArrayList<Movie> data = new ArrayList<>();
    private Context context;

    /**
     * The list is copied, so the caller's list can change afterwards without affecting the rows.
     * The context stored here is the one the click listener later starts MovieDetail from.
     */
    public void setItem(ArrayList<Movie> data, Context context){
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
        this.context = context;
    }

    @NonNull
    @Override
    public LargeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.large_item, parent, false);
        return new LargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LargeViewHolder holder, final int position) {
        Movie movie = data.get(position);
        holder.bind(movie);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id and type travel to MovieDetail, read from the position captured when
                // this row was last bound.
                Intent intent = new Intent(context, MovieDetail.class);

                Movie movie = new Movie();
                movie.setId(data.get(position).getId());
                movie.setType(data.get(position).getType());
                intent.putExtra(MovieDetail.MOVIE, movie);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class LargeViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvReleaseDate;
        ImageView poster;
        View view;
        RelativeLayout backdrop;
        /**
         * Holds the last backdrop request for this holder. It is null until the first bind and is
         * replaced on each bind, so clear always targets the request made for the previous movie.
         */
        CustomTarget<Drawable> backdropTarget;
        public LargeViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            tvTitle = itemView.findViewById(R.id.tvTitleLarge);
            tvReleaseDate = itemView.findViewById(R.id.tvReleaseDateLarge);
            poster = itemView.findViewById(R.id.img_poster);
            backdrop = itemView.findViewById(R.id.backdrop_bg);

            poster.setClipToOutline(true);
        }


        void bind(final Movie movie){
            tvTitle.setText(movie.getTitle());
            tvReleaseDate.setText(movie.getReleaseDate());

            final String url = "https://image.tmdb.org/t/p/w154" + movie.getPoster();
            String urlBackdrop = "https://image.tmdb.org/t/p/w300" + movie.getBackdropPath();
            Glide.with(view.getContext())
                    .load(url)
                    .into(poster);

            // A CustomTarget is used because the image becomes the RelativeLayout background, not
            // an ImageView source. Glide.with(view) ties the request to that view. The request for
            // the movie this row showed before is cleared first, so its backdrop never lands here.
            Glide.with(view).clear(backdropTarget);
            backdropTarget = Glide.with(view)
                    .asDrawable()
                    .load(urlBackdrop)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                            backdrop.setBackground(resource);
                        }

                        // Glide may recycle the cleared backdrop, so it stops being the background.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            backdrop.setBackground(placeholder);
                        }
                    });


        }
    }
}
