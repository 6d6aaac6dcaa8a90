/*
 * RecyclerView adapter whose rows are app sections: each row shows the section's letter and a
 * three-column GridView bound to that section's own AllAppGridAdapter. The item count stays zero
 * until notifySkipFinished sets a flag, so sections can be handed over before the loading
 * animation ends and appear only afterwards. Grid adapters are created lazily and stored on each
 * AllAppBean. That lets notifyCommonAppsChanged refresh every section's checkmarks when one grid
 * edits the common-app list.
 */
package com.welrevel.app.ui.view.allappview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.welrevel.app.R;
import com.welrevel.app.vo.allappview.AllAppBean;
import com.welrevel.app.vo.allappview.AppInfo;

import java.util.List;

/**
 * 全部应用列表：每行是一个分组，上面是首字母，下面是三列的应用网格。
 * 加载动画结束（notifySkipFinished）之前列表是空的。
 */
public class AllAppAdapter extends RecyclerView.Adapter<AllAppAdapter.SectionHolder> {

    private static final int COLUMNS = 3;
    /** 与 AllAppBean 计算网格高度时用的行距一致 */
    private static final int ROW_SPACING = 20;

    private final Context context;
    private final List<AllAppBean> sections;
    /**
     * Stays false until notifySkipFinished; getItemCount reports 0 while it is false.
     */
    private boolean skipFinished;

    public AllAppAdapter(Context context, List<AllAppBean> sections) {
        this.context = context;
        this.sections = sections;
    }

    public void notifySkipFinished() {
        skipFinished = true;
        notifyDataSetChanged();
    }

    /**
     * 释放图标并清空列表
     */
    public void clear() {
        for (AllAppBean section : sections) {
            if (section.getData() != null) {
                for (AppInfo app : section.getData()) {
                    // Each AppInfo is cleared before the lists are emptied, so icons are released
                    // while still reachable.
                    app.clear();
                }
                section.getData().clear();
            }
        }
        sections.clear();
        notifyDataSetChanged();
    }

    /**
     * 常用应用变了，所有网格重画勾
     */
    void notifyCommonAppsChanged() {
        for (AllAppBean section : sections) {
            // Sections never bound have no grid adapter yet and are skipped; they read the current
            // list when first bound.
            if (section.getAdapter() != null) {
                section.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return skipFinished ? sections.size() : 0;
    }

    @Override
    public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_app_listview_item, parent, false);
        return new SectionHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        AllAppBean section = sections.get(position);
        holder.signView.setText(section.getSign());
        holder.signView.setVisibility(TextUtils.isEmpty(section.getSign()) ? View.GONE : View.VISIBLE);
        // The grid adapter lives on the bean, so rebinding a recycled row reuses it instead of
        // creating a new one.
        if (section.getAdapter() == null) {
            section.setAdapter(new AllAppGridAdapter(context, section.getData(), this));
        }
        holder.gridView.setNumColumns(COLUMNS);
        holder.gridView.setVerticalSpacing(ROW_SPACING);
        holder.gridView.setAdapter(section.getAdapter());
        holder.gridView.setOnItemClickListener(section.getAdapter());
        ViewGroup.LayoutParams params = holder.gridView.getLayoutParams();
        // The grid height is taken from the bean rather than measured from the grid's contents.
        params.height = section.getHeith();
        holder.gridView.setLayoutParams(params);
        // Only the last section shows the footer space; with 4 sections that is position 3.
        holder.footerSpace.setVisibility(position == sections.size() - 1 ? View.VISIBLE : View.GONE);
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView signView;
        final GridView gridView;
        final View footerSpace;

        SectionHolder(View itemView) {
            super(itemView);
            signView = (TextView) itemView.findViewById(R.id.tv_sign);
            gridView = (GridView) itemView.findViewById(R.id.gv_app);
            footerSpace = itemView.findViewById(R.id.all_app_footer_space);
        }
    }
}
