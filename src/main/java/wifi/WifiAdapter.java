/*
 * RecyclerView adapter whose rows follow items in order. Each bind fills the row's texts, turns
 * the signal bucket into bars and installs a fresh click listener; subclasses supply onItemClick.
 * The item list is stored as given, so after changing it the caller must notify the adapter.
 */
package wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ouhang.zhiqihe.R;

import java.util.List;

/**
 * Rows of the Wi-Fi list, one per WifiItem: name, security and signal bars. A click on a row's
 * top_view goes to onItemClick with the row position and its item.
 */
public abstract class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.Holder> {
    public final Context context;
    public final List<ScanResult> scanResults;
    public final List<WifiItem> items;

    public WifiAdapter(Context context, List<ScanResult> scanResults, List<WifiItem> items) {
        this.context = context;
        this.scanResults = scanResults;
        this.items = items;
    }

    public abstract void onItemClick(int position, View view, Object item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.net_item_wifi, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final WifiItem item = items.get(position);
        holder.name.setText(item.name);
        holder.security.setText(item.security);
        // A missing or non-numeric signal keeps level 4, which shows one bar.
        int level = 4;
        try {
            level = Integer.parseInt(item.signal);
        } catch (NumberFormatException ignored) {
        }
        // Bucket 1 is the strongest signal, so it gets four bars.
        holder.signal.setText("▮▮▮▮".substring(0, Math.max(1, 5 - level)));
        holder.topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it reflects moves since binding, while
                // item is the one captured when the row was bound.
                onItemClick(holder.getAdapterPosition(), v, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final View topView;
        public final TextView name;
        public final TextView security;
        public final TextView signal;

        public Holder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across binds.
            topView = itemView.findViewById(R.id.top_view);
            name = itemView.findViewById(R.id.net_wifi_name);
            security = itemView.findViewById(R.id.net_wifi_security);
            signal = itemView.findViewById(R.id.net_wifi_signal);
        }
    }
}
