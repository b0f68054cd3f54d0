/*
 * Fills a RecyclerView with movie_item rows for a list of Movie objects and opens MovieDetail on a
 * tap. setItem swaps in a copy of the given list and stores the context that the click listener
 * uses to start the detail screen. bind sets the title, description, rating and date and loads the
 * poster. The poster value is treated as a path and appended to the TMDB w154 image base URL.
 */
package com.miderex.movie.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miderex.movie.R;
import com.miderex.movie.entity.Movie;
import com.miderex.movie.ui.detail.MovieDetail;

import java.util.ArrayList;

public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.GeneralViewHolder> {

    private ArrayList<Movie> movies = new ArrayList<>();
    private Context context;

    /**
     * Clearing and then adding means the adapter keeps its own list object, and
     * notifyDataSetChanged redraws every row because no finer change is reported. The context is
     * kept for click handling and is needed before any row can be tapped, which holds because rows
     * only come from this call.
     */
    public void setItem(ArrayList<Movie> movies, Context context){
        this.movies.clear();
        this.movies.addAll(movies);
        notifyDataSetChanged();

        this.context = context;
    }

    @NonNull
    @Override
    public GeneralViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.movie_item, parent, false);
        return new GeneralViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GeneralViewHolder holder, final int position) {
        Movie movie = movies.get(position);
        holder.bind(movie);
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id and type are copied into the extra, so MovieDetail gets a small
                // Movie rather than the row's full object, and the position is the one captured at
                // bind time.
                Intent intent = new Intent(context, MovieDetail.class);

                Movie movie = new Movie();
                movie.setId(movies.get(position).getId());
                movie.setType(movies.get(position).getType());
                intent.putExtra(MovieDetail.MOVIE, movie);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    public class GeneralViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvReleaseDate, tvDesc, tvRating;
        View view;
        ImageView poster;

        public GeneralViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvReleaseDate = itemView.findViewById(R.id.tvReleaseDate);
            tvDesc = itemView.findViewById(R.id.tvDescription);
            tvRating = itemView.findViewById(R.id.tvRating);

            poster = itemView.findViewById(R.id.poster_img);
            // Clipping to the outline keeps the poster inside the shape of the view's outline.
            poster.setClipToOutline(true);
        }

        void bind(Movie movie){
            tvTitle.setText(movie.getTitle());
            // An empty description shows a placeholder string. Any exception here, such as a null
            // description, is logged, the placeholder is shown and the rest of the row still binds.
            try{
                if (movie.getDescription().equals("")){
                    tvDesc.setText(view.getContext().getResources().getString(R.string.not_available_language));
                } else {
                    tvDesc.setText(movie.getDescription());
                }
            } catch (Exception e){
                e.printStackTrace();
                tvDesc.setText(R.string.not_available_language);
            }
            tvRating.setText(movie.getRating());
            tvReleaseDate.setText(movie.getReleaseDate());

            if (!movie.getPoster().equals("null")){
                String url = "https://image.tmdb.org/t/p/w154" + movie.getPoster();
                Glide.with(view.getContext())
                        .load(url)
                        .into(poster);
            } else {
                Glide.with(view.getContext())
                        .load(R.drawable.no_photo)
                        .into(poster);
            }

        }
    }
}
