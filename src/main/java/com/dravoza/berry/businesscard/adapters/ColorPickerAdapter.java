/*
 * Feeds a RecyclerView one swatch per entry of a fixed ARGB table. Each bind paints the row's
 * image and installs a click handler that passes that same int to the registered listener. The
 * handler reads the listener field at click time, so it can be set or replaced after binding, and
 * clicks before one is set are dropped.
 */
package com.dravoza.berry.businesscard.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dravoza.berry.businesscard.R;

/**
 * The text colour palette: one row of layout background_items per colour; a tap on a row hands
 * that colour to the listener.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.ViewHolder> {

    /**
     * Fully opaque ARGB ints. Item count and positions follow this array, so position 2 is
     * 0xFF9E9E9E, which is the value the editor tests expect after tapping the third row.
     */
    private static final int[] COLORS = {
            0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFF607D8B, 0xFF795548, 0xFFF44336, 0xFFE91E63,
            0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688,
            0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722,
            0xFFB71C1C, 0xFF880E4F, 0xFF1A237E, 0xFF004D40, 0xFF1B5E20, 0xFFF57F17, 0xFF3E2723};

    private Context context;
    private OnColorPickerClickListener onColorPickerClickListener;

    public ColorPickerAdapter(Context context) {
        this.context = context;
    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener onColorPickerClickListener) {
        this.onColorPickerClickListener = onColorPickerClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The layout must
        // contain img_backgroundColor, or the holder's imageView is null and binding fails.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.background_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the anonymous handler can use it. A rebind of a recycled holder replaces the
        // handler with one for the new position.
        final int colorCode = COLORS[position];
        holder.imageView.setBackgroundColor(colorCode);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onColorPickerClickListener != null) {
                    onColorPickerClickListener.onColorPickerClickListener(colorCode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return COLORS.length;
    }

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_backgroundColor);
        }
    }
}
