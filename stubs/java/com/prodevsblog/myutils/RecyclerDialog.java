// Stand-in for the myutils library's RecyclerDialog (not served by any registry): a dialog listing
// RecyclerItems with an optional search box, sorting, camel-case display and a fast scroller; a pick
// calls the listener and closes the dialog. Setters work before and after show().
package com.prodevsblog.myutils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prodevsblog.myutils.small.Convert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RecyclerDialog extends Dialog {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerItem item, int position);
    }

    private final List<RecyclerItem> items;
    private final List<RecyclerItem> shown = new ArrayList<>();
    private final TextView txtTitle;
    private final RecyclerView list;
    private final Scroller scroller;
    private Sort sort;
    private boolean ascending, camelCase;
    private String query = "";
    private OnItemClickListener listener;

    /**
     * searchable shows a search box that filters the list by its texts.
     */
    public RecyclerDialog(Context context, List<RecyclerItem> items, boolean searchable) {
        super(context);
        this.items = items;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        txtTitle = new TextView(context);
        txtTitle.setTextSize(18);
        txtTitle.setTextColor(Color.BLACK);
        root.addView(txtTitle);
        if (searchable) {
            EditText edtSearch = new EditText(context);
            edtSearch.setHint("Search");
            edtSearch.setSingleLine(true);
            edtSearch.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    query = s.toString().trim().toLowerCase(Locale.ROOT);
                    refresh();
                }
            });
            root.addView(edtSearch);
        }
        FrameLayout frame = new FrameLayout(context);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new Adapter());
        frame.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scroller = new Scroller(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = android.view.Gravity.END;
        frame.addView(scroller, lp);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                scroller.invalidate();
            }
        });
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (getWindow() != null) {
            int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.8f);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        refresh();
    }

    @Override
    public void setTitle(CharSequence title) {
        txtTitle.setText(title);
    }

    public void setSortList(Sort sort, boolean ascending) {
        this.sort = sort;
        this.ascending = ascending;
        refresh();
    }

    /**
     * Only the shown text is camel-cased; the items keep their values.
     */
    public void setCamelCase(boolean camelCase) {
        this.camelCase = camelCase;
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public Scroller getScroller() {
        return scroller;
    }

    private void refresh() {
        shown.clear();
        for (RecyclerItem item : items) {
            String second = item.getSecondTextValue() == null ? "" : " " + item.getSecondTextValue();
            String text = (item.getFirstTextValue() + second).toLowerCase(Locale.ROOT);
            if (query.isEmpty() || text.contains(query)) shown.add(item);
        }
        if (sort == Sort.FIRST_TEXT_VALUE) {
            Comparator<RecyclerItem> byFirst = (a, b) -> String.valueOf(a.getFirstTextValue()).compareToIgnoreCase(String.valueOf(b.getFirstTextValue()));
            Collections.sort(shown, ascending ? byFirst : Collections.reverseOrder(byFirst));
        }
        list.getAdapter().notifyDataSetChanged();
        scroller.invalidate();
    }

    private String display(RecyclerItem item) {
        String first = item.getFirstTextValue();
        return camelCase ? Convert.toCamelCase(first) : first;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding(dp(8), dp(12), dp(48), dp(12));
            row.setTextSize(16);
            row.setTextColor(Color.BLACK);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RecyclerItem item = shown.get(position);
            String second = item.getSecondTextValue();
            ((TextView) holder.itemView).setText(second == null ? display(item) : display(item) + "\n" + second);
            holder.itemView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onItemClick(v, item, items.indexOf(item));
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }

    /**
     * Fast scroller at the list's right edge: a handle that follows the list and can be dragged,
     * with a bubble showing the first letter of the item reached while dragging.
     */
    public class Scroller extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int bubbleColor = Color.GRAY, handleColor = Color.DKGRAY;
        private float touchY = -1;

        Scroller(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(dp(16));
        }

        public void setBubbleColor(int color) {
            bubbleColor = color;
            invalidate();
        }

        public void setHandleColor(int color) {
            handleColor = color;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int range = list.computeVerticalScrollRange(), extent = list.computeVerticalScrollExtent();
            if (range <= extent || shown.isEmpty()) return;
            int w = getWidth(), h = getHeight(), handleW = dp(6);
            int handleH = Math.max(dp(24), h * extent / range);
            float top = (h - handleH) * list.computeVerticalScrollOffset() / (float) (range - extent);
            paint.setColor(handleColor);
            canvas.drawRect(w - handleW, top, w, top + handleH, paint);
            if (touchY >= 0) {
                float r = dp(16), cy = Math.max(r, Math.min(h - r, touchY));
                paint.setColor(bubbleColor);
                canvas.drawCircle(w - handleW - r - dp(2), cy, r, paint);
                String text = display(shown.get(positionAt(touchY)));
                paint.setColor(Color.WHITE);
                canvas.drawText(text == null || text.isEmpty() ? "" : text.substring(0, 1), w - handleW - r - dp(2), cy + dp(6), paint);
            }
        }

        private int positionAt(float y) {
            int pos = Math.round(y / Math.max(1, getHeight()) * (shown.size() - 1));
            return Math.max(0, Math.min(shown.size() - 1, pos));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (list.computeVerticalScrollRange() <= list.computeVerticalScrollExtent() || shown.isEmpty()) return false;
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchY = -1;
            } else {
                touchY = event.getY();
                ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(positionAt(touchY), 0);
            }
            invalidate();
            return true;
        }
    }
}
