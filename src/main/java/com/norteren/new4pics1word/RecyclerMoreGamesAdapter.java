/*
 * Binds the list of other games to rows that show each game's name; a tap hands the game's link to
 * whatever app views that URI. Each holder looks up its TextView once per row, and binding only
 * copies the name and sets a fresh tap listener.
 */
package com.norteren.new4pics1word;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norteren.new4pics1word.model.MoreGame;

import java.util.List;

/**
 * One row per game with its name; a tap opens the game's link.
 */
public class RecyclerMoreGamesAdapter extends RecyclerView.Adapter<RecyclerMoreGamesAdapter.ViewHolder> {
    private Context context;
    private List<MoreGame.Game> games;

    public RecyclerMoreGamesAdapter(Context context, List<MoreGame.Game> games) {
        this.context = context;
        this.games = games;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so that the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_game, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MoreGame.Game game = games.get(position);
        holder.text_game_name.setText(game.getName());
        // The listener is set again on every bind, so a recycled row opens the game it now shows,
        // which is the one captured in game.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is the application's, which starts an activity only in a new task.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.getLink()))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_game_name;

        ViewHolder(View itemView) {
            super(itemView);
            text_game_name = (TextView) itemView.findViewById(R.id.text_game_name);
        }
    }
}
