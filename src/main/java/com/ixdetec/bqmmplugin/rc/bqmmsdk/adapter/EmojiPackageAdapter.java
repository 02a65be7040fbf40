/*
 * Feeds a list view with emoji packages: each row shows a package's cover, loaded through
 * ImageLoader2 with a grey placeholder, and its name. Rows are recycled through a view holder kept
 * in the row's tag. Every list change (a removal, an insertion or a whole new list) goes through
 * notifyDataSetChanged so that the view redraws.
 */
package com.ixdetec.bqmmplugin.rc.bqmmsdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetec.bqmmplugin.rc.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.layout.PackageItemLayouts;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.utils.ImageLoader2;

import java.util.List;
import java.util.Map;

/**
 * 表情包适配器
 *
 */
public class EmojiPackageAdapter extends BaseAdapter {

    public List<EmojiPackage> getPackages() {
        return packages;
    }

    // 表情包集合
    private List<EmojiPackage> packages;
    // 上下文内容
    private Context context;
    // ViewHolder
    private PackageViewHolder holder;

    public EmojiPackageAdapter(List<EmojiPackage> packages, Context context) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 移除表情包
     */
    public void removePackage(int position) {
        // position must lie in 0..size-1, or List.remove throws.
        packages.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 添加表情包
     *
     * @param pkg      表情包
     * @param position 添加位置
     */
    public void insertPackage(EmojiPackage pkg, int position) {
        // position may range from 0 to size inclusive; passing size appends at the end.
        packages.add(position, pkg);
        notifyDataSetChanged();
    }

    /**
     * 替换表情包结合
     *
     * @param packages 表情包集合
     */
    public void setPackages(List<EmojiPackage> packages) {
        this.packages = packages;
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder is filled only on the inflate path; on the recycle path it is replaced by
        // the one stored in the row's tag.
        holder = new PackageViewHolder();
        // 得到表情包对象
        EmojiPackage pkg = (EmojiPackage) getItem(position);

        // A freshly inflated row's tag holds a name-to-id map from PackageItemLayouts. The ids are
        // read from that map before the tag is overwritten with the holder, so on the recycle path
        // the tag holds a holder.
        if (convertView == null) {
            // 初始化view
            convertView = PackageItemLayouts.inflate(context);
            @SuppressWarnings("unchecked")
            Map<String, Integer> lay = (Map<String, Integer>) convertView.getTag();
            holder.coverImage = (ImageView) convertView.findViewById(lay.get("sortItemImageView"));
            holder.nameText = (TextView) convertView.findViewById(lay.get("sortItemTextViewName"));
            holder.sortImage = (ImageView) convertView.findViewById(lay.get("sortItemImagesort"));
            holder.splitLine = (TextView) convertView.findViewById(lay.get("sortItemSpliteline"));
            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }

        // 设置表情包封面
        ImageLoader2.with(holder.coverImage).placeholder("bqmm_ui_image_bg", 0xffcfcfcf).load((Object) pkg.getCover());

        // 设置表情包名称
        if (pkg.getName() != null)
            holder.nameText.setText(pkg.getName());

        return convertView;
    }

    /**
     * ViewHolder
     *
     */
    class PackageViewHolder {
        ImageView coverImage;

        ImageView sortImage;

        TextView nameText;

        TextView splitLine;
    }

}
